package jet.client.api.gui;

import guitools.swing.dialog.ShowMessageDialog;
import guitools.toolkit.JDebug;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.client.api.APIUtil;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.ResourcePathInfo;
import jet.client.api.misc.CliActiveListPanel;
import jet.client.api.misc.CliCompletedListPanel;
import jet.client.api.misc.CliScheduledListPanel;
import jet.client.api.misc.Parameters;
import jet.client.api.misc.VersionListDlg;
import jet.cs.CSUtil;
import jet.cs.InvalidReportURLException;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.ui.CSPasswordDlg;
import jet.cs.ui.ChangePassword;
import jet.cs.ui.ShowTextDlg;
import jet.util.LocaleUtil;

/**
*	JET Replet API
*
*/
public class JRClientGUI extends JRClient {

	/**
	 * Every entry point is static, so no instance is ever made.
	 */
	private JRClientGUI() {
	}

	/**
	 *	Show password dialog
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 */
	public static void changePasswordByDialog(Frame parent, String url){
		// This shows the dialog right away, using the current user and authorization from
		// JRClient.
		new CSPasswordDlg(parent, APIUtil.formatServerURL(url), JRClient.getUser(), JRClient.getJRAuth()).show();
	}

	/**
	 *	Show password dialog
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param	defaultClient	If you launch another Viewer application.
	 */
	public static void changePasswordByDialog(Frame parent, String url, boolean defaultClient){
		// This only constructs the dialog. Whether it is shown depends on ChangePassword itself.
		new ChangePassword(parent, APIUtil.formatServerURL(url), JRClient.getUser(), JRClient.getJRAuth(), defaultClient);
	}

	/* View methods ---------------------------------------------- */

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param     reportURI	report resource URI
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String reportURI)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		// This forwards with no parameter table and no database login, so the user is prompted for
		// values.
		return view(parent, servletURL, null, reportURI, null, null);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param     reportURI	report resource URI
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String reportURI, String dbUser, String dbPswd)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		return view(parent, servletURL, null, reportURI, dbUser, dbPswd);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		return view(parent, servletURL, paramTable, reportURI, null ,null);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param	dbUser	database user
	 *@param	dbPswd	database password
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
 	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
 		String dbUser,String dbPswd)
 		throws ParseParamValuesException, ParamCanceledException,
 				MalformedURLException, IOException, JRResponseException{
 		// This forwards with no web path and no named web path.
 		return view(parent, servletURL, paramTable, reportURI, null, null ,dbUser ,dbPswd);
 	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
 	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
 		String webPath,String namedWebPath, String dbUser,String dbPswd)
 		throws ParseParamValuesException, ParamCanceledException,
 				MalformedURLException, IOException, JRResponseException{
 		// This forwards with no web context.
 		return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, null, dbUser, dbPswd);
	}

    /**
     * Closure: view
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@exception ParseParamValuesException		unavailable parameters
     *@exception ParamCanceledException		cancelled
     *@returns last fetched viewer
     */
  	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd)
  		throws ParseParamValuesException, ParamCanceledException,
  				MalformedURLException, IOException, JRResponseException{
        // This forwards with no report language and no encoding.
        return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, null, null);
    }

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
  	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
  		String rptLanguage,String rptEncoding)
  		throws ParseParamValuesException, ParamCanceledException,
  				MalformedURLException, IOException, JRResponseException{
		// This forwards with no JDBC URL and no JDBC driver.
		return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, null, null, rptLanguage, rptEncoding);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param	jdbcUrl	JDBC URL
	 *@param jdbcDriver JDBC Driver class name
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
  	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
  		String jdbcUrl,String jdbcDriver,  String rptLanguage, String rptEncoding)
  		throws ParseParamValuesException, ParamCanceledException,
  				MalformedURLException, IOException, JRResponseException{
		// This forwards with the JDBC support-info flag set to false.
		return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, false, rptLanguage, rptEncoding);
	}

    /**
     * Closure: view
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@param	jdbcUrl	JDBC URL
     *@param jdbcDriver JDBC Driver class name
     *@param jdbcGetSupportInfo JDBC get support info flag
     *@param rptLanguage report language
     *@param rptEncoding localized display encoding
     *@exception ParseParamValuesException		unavailable parameters
     *@exception ParamCanceledException		cancelled
     *@returns last fetched viewer
     */
  	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
  		String jdbcUrl,String jdbcDriver,  boolean jdbcGetSupportInfo, String rptLanguage, String rptEncoding)
  		throws ParseParamValuesException, ParamCanceledException,
  				MalformedURLException, IOException, JRResponseException{
        // This forwards with no country. Note that the language moves ahead of the country in the
        // longer signature.
        return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, jdbcGetSupportInfo, rptLanguage, null, rptEncoding);
    }

    /**
     * Closure: view
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@param	jdbcUrl	JDBC URL
     *@param jdbcDriver JDBC Driver class name
     *@param jdbcGetSupportInfo JDBC get support info flag
     *@param rptLanguage report language
     *@param rptCountry report coutry
     *@param rptEncoding localized display encoding
     *@exception ParseParamValuesException		unavailable parameters
     *@exception ParamCanceledException		cancelled
     *@returns last fetched viewer
     */
      	public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
      		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
      		String jdbcUrl,String jdbcDriver,  boolean jdbcGetSupportInfo, String rptLanguage, String rptCountry, String rptEncoding)
      		throws ParseParamValuesException, ParamCanceledException,
      				MalformedURLException, IOException, JRResponseException{
        // This forwards with no style group.
        return view(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, jdbcGetSupportInfo, rptLanguage, rptCountry, rptEncoding, null);
    }

    /**
     * Closure: view
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@param	jdbcUrl	JDBC URL
     *@param jdbcDriver JDBC Driver class name
     *@param jdbcGetSupportInfo JDBC get support info flag
     *@param rptLanguage report language
     *@param rptCountry report coutry
     *@param rptEncoding localized display encoding
     *@param styleGroup output style group
     *@exception ParseParamValuesException		unavailable parameters
     *@exception ParamCanceledException		cancelled
     *@returns last fetched viewer
     */
    public static ViewerThread view(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
        String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
        String jdbcUrl,String jdbcDriver,  boolean jdbcGetSupportInfo, String rptLanguage, String rptCountry, String rptEncoding, String styleGroup)
        throws ParseParamValuesException, ParamCanceledException,
                MalformedURLException, IOException, JRResponseException{
        // A null table is replaced by an empty one, so it is never marked with jrs.param_file.
        if (paramTable == null) paramTable = new Hashtable();
        String TEMP_PARAMFILE_PARAM = "jrs.param_file";
  		// Only a table that arrives non-empty is marked with jrs.param_file, and viewEx then skips
  		// the parameter prompt. This check must stay ahead of the puts below:
  		// jrs.jdbc_get_support_info is always added, so after them the size would never be zero.
  		// The caller's table is changed in place.
  		if (paramTable.size() > 0) paramTable.put(TEMP_PARAMFILE_PARAM, "true");
  		if (webPath != null) paramTable.put("jrs.wp", webPath);
  		if (namedWebPath != null) paramTable.put("jrs.named_wp", namedWebPath);
        if (wc != null) paramTable.put("jrs.wc", wc);
  		if (dbUser != null) paramTable.put("jrs.db_user", dbUser);
  		if (dbPswd != null) paramTable.put("jrs.db_pswd", dbPswd);
        if (jdbcUrl != null) paramTable.put("jrs.jdbc_url", jdbcUrl);
        if (jdbcDriver != null) paramTable.put("jrs.jdbc_driver", jdbcDriver);
        // This entry is always written, as "true" or "false", even when the flag is false.
        paramTable.put("jrs.jdbc_get_support_info", String.valueOf(jdbcGetSupportInfo));
        if (rptLanguage != null) paramTable.put("jrs.rpt_language", rptLanguage);
        if (rptCountry != null) paramTable.put("jrs.rpt_country", rptCountry);
        if (rptEncoding != null) paramTable.put("jrs.rpt_encoding", rptEncoding);
        if (styleGroup != null) paramTable.put("jrs.style_group", styleGroup);
  		return viewEx(parent, servletURL, reportURI, paramTable);
  	}



	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	reportResourceURI	report resource URI
	 *@param    params  parameters
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread viewEx(Frame parent, String servletURL,
		String reportResourceURI, Hashtable params)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
    	String TEMP_PARAMFILE_PARAM = "jrs.param_file";
	    Hashtable parameters = null;
	    // A missing jrs.param_file counts as false, so the user is asked for parameter values. The
	    // answers are merged over the entries already in the table, so on the same key the
	    // prompted value wins.
	    if (!CSUtil.getBoolean((String)params.get(TEMP_PARAMFILE_PARAM),false)) {
	        String rptLanguage = (String) params.get("jrs.rpt_language");
	        // The prompt locale comes from jrs.rpt_language when it is set, otherwise from the JVM
	        // default. A null result from the prompt leaves the table as it is.
	        parameters = getParamValues(parent, servletURL, null, rptLanguage == null ? Locale.getDefault() : LocaleUtil.getLocalebyId(rptLanguage), params);
	        if (parameters != null) params.putAll(parameters);
	    }
  		String tempResultId = sendCmdRunAndViewEx(parent, servletURL, params);
	    // No request id means nothing was run, so no viewer is created or started and null is
	    // returned.
	    if (tempResultId == null) return null;
	    /* find report_sheet parameters */
        String sheet = null;
        // The sheet is taken from a key name, not from its value. For example,
        // "jrs.report_sheet_S1" gives "S1". When several keys match, the one the enumeration
        // yields last is kept, and Hashtable enumeration has no fixed order.
        for (Enumeration names = params.keys(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (name.startsWith("jrs.report_sheet")) {
                /* skips the prefix and the character after it */
                sheet = name.substring("jrs.report_sheet".length() + 1);
            }
        }
        // The window title is the resource URI with "%20" shown as a space. For example,
        // "/a%20b.cls" becomes "/a b.cls".
        String title = CSUtil.replaceSubstrings(reportResourceURI, "%20", " ");
	    // The escaped servlet URL, not the report URI, is what is passed on as the report URI for
	    // the temporary result.
	    String toViewReportURI = CSUtil.replWithEsc(servletURL, ".=_-|;&<>$/:?\"");
  		// A duration is read only when jrs.auto_cancel_task is true. Otherwise -1 is passed, and
  		// viewTempResult ignores any value that is not positive.
  		boolean isAutoCancel = CSUtil.getBoolean((String)params.get("jrs.auto_cancel_task"),false);
  		long duration = -1;
  		if (isAutoCancel) {
  			// A missing jrs.task_duration is passed on as the fallback -1.
  			duration = CSUtil.parseLong((String)params.get("jrs.task_duration"),-1);
  		}
        return viewTempResult(toViewReportURI, tempResultId, sheet, title, duration);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String paramValues, String reportURI,
		String webPath, String namedWebPath, String wc, String dbUser, String dbPswd)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		// This forwards with no JDBC settings, no language and no encoding.
		return view(parent, servletURL, paramValues, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, null, null, null, null);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param	jdbcUrl	JDBC URL
	 *@param jdbcDriver JDBC Driver class name
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String paramValues, String reportURI,
		String webPath, String namedWebPath, String wc, String dbUser, String dbPswd,
		String jdbcUrl, String jdbcDriver, String rptLanguage, String rptEncoding)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		// This forwards with the JDBC support-info flag set to false.
		return view(parent, servletURL, paramValues, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, false, rptLanguage, rptEncoding);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param	jdbcUrl	JDBC URL
	 *@param jdbcDriver JDBC Driver class name
	 *@param jdbcGetSupportInfo JDBC get support info flag
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String paramValues, String reportURI,
		String webPath, String namedWebPath, String wc, String dbUser, String dbPswd,
		String jdbcUrl, String jdbcDriver, boolean jdbcGetSupportInfo, String rptLanguage, String rptEncoding)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
		// This forwards with no style group.
		return view(parent, servletURL, paramValues, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, jdbcGetSupportInfo, rptLanguage, rptEncoding, null);
	}

	/**
	 * Closure: view
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param	jdbcUrl	JDBC URL
	 *@param jdbcDriver JDBC Driver class name
	 *@param jdbcGetSupportInfo JDBC get support info flag
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@param styleGroup output style group
	 *@exception ParseParamValuesException		unavailable parameters
	 *@exception ParamCanceledException		cancelled
	 *@returns last fetched viewer
	 */
	public static ViewerThread view(Frame parent, String servletURL, String paramValues, String reportURI,
		String webPath, String namedWebPath, String wc, String dbUser, String dbPswd,
		String jdbcUrl, String jdbcDriver, boolean jdbcGetSupportInfo, String rptLanguage, String rptEncoding, String styleGroup)
		throws ParseParamValuesException, ParamCanceledException,
				MalformedURLException, IOException, JRResponseException{
        // This path has no country argument, so jrs.rpt_country is never set.
        Hashtable params = new Hashtable();
        // An empty value string is treated the same as null and is not sent. No jrs.param_file
        // entry is set here, so viewEx always prompts for parameter values on this path.
        if (paramValues != null && paramValues.length() > 0) params.put("jrs.param_values", paramValues);
        if (webPath != null) params.put("jrs.wp", webPath);
        if (namedWebPath != null) params.put("jrs.named_wp", namedWebPath);
        if (wc != null) params.put("jrs.wc", wc);
        if (dbUser != null) params.put("jrs.db_user", dbUser);
        if (dbPswd != null) params.put("jrs.db_pswd", dbPswd);
        if (jdbcUrl != null) params.put("jrs.jdbc_url", jdbcUrl);
        if (jdbcDriver != null) params.put("jrs.jdbc_driver", jdbcDriver);
        params.put("jrs.jdbc_get_support_info", String.valueOf(jdbcGetSupportInfo));
        if (rptLanguage != null) params.put("jrs.rpt_language", rptLanguage);
        if (rptEncoding != null) params.put("jrs.rpt_encoding", rptEncoding);
        if (styleGroup != null) params.put("jrs.style_group", styleGroup);
		return viewEx(parent, servletURL, reportURI, params);
	}

	/**
	 * View result immediately
     * @param   reportURI   JRS Report URI
     * @param   requestId    JRS Report RequestID
     * @param   sheet    report sheet id (or null)
	 *@param	resourceName	shown name(if null, it use requestId)
	 *@param	duration	task duration in minutes(ignored when not positive)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewTempResult(String reportURI, String requestId, String sheet, String resourceName, long duration){
		// The thread is started only after its duration is set, so the limit is in place from the
		// start.
		ViewerThread vt = createViewResultThread(reportURI, requestId, sheet, resourceName);
		if (vt != null){
			if (duration > 0){
				// Minutes are converted to milliseconds in long arithmetic. For example, 5 becomes
				// 300000.
				vt.setDuration(duration * 60 * 1000);
			}
			vt.start();
		}
		return vt;
	}

	/**
	 * View result immediately
     * @param   reportURI   JRS Report URI
     * @param   requestId    JRS Report RequestID
     * @param   sheet    shown name(if null, it use requestId)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewTempResult(String reportURI, String requestId, String sheet){
		ViewerThread vt = createViewResultThread(reportURI, requestId, sheet);
		if (vt != null) vt.start();
		return vt;
	}

	/**
	 * View result immediately
	 *@param  viewReportURL   view JRS Report URL
	 *@param	resourceName	shown name(if null, it use viewReportURL)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewResult(String viewReportURL, String resourceName){
		ViewerThread vt = createViewResultThread(viewReportURL, resourceName);
		if (vt != null) vt.start();
		return vt;
	}

	/**
	 * View local result immediately
	 *@param  localURI   View JRS report URL
	 *@param	fileName	shown name(if null, it use localURI)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewLocalResult(String localURI, String fileName){
		// A local result uses the same viewer path as a server result, with fileName as the shown
		// name.
		ViewerThread vt = viewResult(localURI, fileName);
		return vt;
	}

	/**
	 * View version-resource immediately
	 *@param	resourceURI	JRS Resource URI
	 *@param    versionID     resourceURI's version ID
	 *@param	title	shown name(if null, it use versionID)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewResultVersion(String resourceURI, String versionID, String title){
		ViewerThread vt = createViewVersionThread(resourceURI, versionID, title);
		if (vt != null) vt.start();
		return vt;
	}

	/**
	 * View version-resource immediately
	 *@param	resourceURI	JRS Resource URI
	 *@param    versionID     resourceURI's version ID
	 *@param	title	shown name(if null, it use versionID)
	 *@param    sheet    report sheet id (or null)
	 *@returned last fetched ViewerThread
	 */
	public static ViewerThread viewResultVersion(String resourceURI, String versionID, String title,  String sheet){
		ViewerThread vt = createViewVersionThread(resourceURI, versionID, title, sheet);
		if (vt != null) vt.start();
		return vt;
	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns last fetched viewer
	 */
 	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI)
 		throws MalformedURLException, IOException, JRResponseException{
 		// This forwards with no database login.
 		return createViewResultThread(parent, servletURL, paramTable, reportURI, null, null);
 	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns last fetched viewer
	 */
 	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
 		String dbUser, String dbPswd)
 		throws MalformedURLException, IOException, JRResponseException{
 		// This forwards with no web path, no named web path and no web context.
 		return createViewResultThread(parent, servletURL, paramTable, reportURI, null, null, null ,dbUser ,dbPswd);
 	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns last fetched viewer
	 */
 	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
 		String webPath, String namedWebPath, String wc, String dbUser, String dbPswd)
 		throws MalformedURLException, IOException, JRResponseException{
 		// This forwards with no language and no encoding, going through the paramTable chain.
 		return createViewResultThread(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd,null, null);
 	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns thread object
	 */
 	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
 		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
 		String rptLanguage,String rptEncoding)
 		throws MalformedURLException, IOException, JRResponseException{
		// This forwards with no JDBC URL and no JDBC driver.
		return createViewResultThread(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, null, null, rptLanguage, rptEncoding);
 	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramTable	pamameter Hashtable
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param	jdbcUrl	JDBC URL
	 *@param jdbcDriver JDBC Driver class name
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns thread object
	 */
  	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
  		String jdbcUrl,String jdbcDriver,  String rptLanguage, String rptEncoding)
  		throws MalformedURLException, IOException, JRResponseException{
		// This forwards with the JDBC support-info flag set to false.
		return createViewResultThread(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, false, rptLanguage, rptEncoding);
  	}

    /**
     * Closure: createViewResultThread
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@param	jdbcUrl	JDBC URL
     *@param jdbcDriver JDBC Driver class name
     *@param jdbcGetSupportInfo JDBC get support info flag
     *@param rptLanguage report language
     *@param rptEncoding localized display encoding
     *@exception MalformedURLException JRS Servlet URL is invalid
     *@exception IOException an I/O error has occured
     *@returns thread object
     */
   	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
   		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
   		String jdbcUrl,String jdbcDriver,  boolean jdbcGetSupportInfo, String rptLanguage, String rptEncoding)
   		throws MalformedURLException, IOException, JRResponseException{
        // This forwards with no country and no style group.
        return createViewResultThread(parent, servletURL, paramTable, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, jdbcUrl, jdbcDriver, jdbcGetSupportInfo, rptLanguage, null, rptEncoding, null);
   	}

    /**
     * Closure: createViewResultThread
     *@param	parent	parent frame
     *@param	servletURL	JRS servlet URL
     *@param	paramTable	pamameter Hashtable
     *@param     reportURI	report resource URI
     *@param     webPath		report resource path
     *@param	namedWebPath named web path
     *@param wc Web context
     *@param	dbUser	database user(set jrs.db_user parameter)
     *@param	dbPswd	database password(set jrs.db_pswd parameter)
     *@param	jdbcUrl	JDBC URL
     *@param jdbcDriver JDBC Driver class name
     *@param jdbcGetSupportInfo JDBC get support info flag
     *@param rptLanguage report language
     *@param rptCountry report country
     *@param rptEncoding localized display encoding
     *@param styleGroup output style group
     *@exception MalformedURLException JRS Servlet URL is invalid
     *@exception IOException an I/O error has occured
     *@returns thread object
     */
       	public static ViewerThread createViewResultThread(Frame parent, String servletURL, Hashtable paramTable, String reportURI,
       		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,
       		String jdbcUrl,String jdbcDriver,  boolean jdbcGetSupportInfo, String rptLanguage, String rptCountry, String rptEncoding, String styleGroup)
       		throws MalformedURLException, IOException, JRResponseException{
            // A null table is replaced by an empty one, so it is never marked with jrs.param_file.
            if (paramTable == null) paramTable = new Hashtable();
            String TEMP_PARAMFILE_PARAM = "jrs.param_file";
      		// Unlike viewEx, createViewResultThreadEx never prompts for parameters, so here the
      		// flag only travels with the other entries.
      		if (paramTable.size() > 0) paramTable.put(TEMP_PARAMFILE_PARAM, "true");
      		if (webPath != null) paramTable.put("jrs.wp", webPath);
      		if (namedWebPath != null) paramTable.put("jrs.named_wp", namedWebPath);
            if (wc != null) paramTable.put("jrs.wc", wc);
      		if (dbUser != null) paramTable.put("jrs.db_user", dbUser);
      		if (dbPswd != null) paramTable.put("jrs.db_pswd", dbPswd);
            if (jdbcUrl != null) paramTable.put("jrs.jdbc_url", jdbcUrl);
            if (jdbcDriver != null) paramTable.put("jrs.jdbc_driver", jdbcDriver);
            // This entry is always written, as "true" or "false", even when the flag is false.
            paramTable.put("jrs.jdbc_get_support_info", String.valueOf(jdbcGetSupportInfo));
            if (rptLanguage != null) paramTable.put("jrs.rpt_language", rptLanguage);
            if (rptCountry != null) paramTable.put("jrs.rpt_country", rptCountry);
            if (rptEncoding != null) paramTable.put("jrs.rpt_encoding", rptEncoding);
            if (styleGroup != null) paramTable.put("jrs.style_group", styleGroup);
      		return createViewResultThreadEx(parent, servletURL, reportURI, paramTable);
      	}



	/**
	 * Closure: createViewResultThreadEx
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	reportURI	report resource URI
	 *@param    params  parameters
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns thread object
	 */
	public static ViewerThread createViewResultThreadEx(Frame parent, String servletURL, String reportURI, Hashtable params)
		throws MalformedURLException, IOException, JRResponseException{
  		// The returned thread is not started; the caller must start it. A null request id gives
  		// null.
  		String requestID = sendCmdRunAndViewEx(parent, servletURL, params);
  		if (requestID == null) return null;
	    // The report URI is passed as the shown name, so a null reportURI shows the request id
	    // instead.
	    return createViewResultThread(servletURL, requestID, reportURI);
	}

	/**
	 * Closure: createViewResultThread
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param     reportURI	report resource URI
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns thread object
	 */
  	public static ViewerThread createViewResultThread(Frame parent, String servletURL, String reportURI, String paramValues,
  		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd)
  		throws MalformedURLException, IOException, JRResponseException{
		// This overload takes reportURI before paramValues, and the call swaps them back into the
		// paramValues-first order of the overload below. Keep the two orders matched when editing
		// either signature.
		return createViewResultThread(parent, servletURL, paramValues, reportURI, webPath, namedWebPath, wc, dbUser, dbPswd, null, null);
	}

	/**
	 * Closure: createViewResultThread
	 * Get data at once
	 *@param	parent	parent frame
	 *@param	servletURL	JRS servlet URL
	 *@param	paramValues	parameter values(set jrs.param_values parameter)
	 *@param     reportURI	report resource URI
	 *@param     webPath		report resource path
	 *@param	namedWebPath named web path
	 *@param wc Web context
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 *@returns thread object
	 */
 	public static ViewerThread createViewResultThread(Frame parent, String servletURL, String paramValues, String reportURI,
 		String webPath,String namedWebPath, String wc, String dbUser,String dbPswd,  String rptLanguage, String rptEncoding)
 		throws MalformedURLException, IOException, JRResponseException{
        // Unlike the view counterpart, this path sets no JDBC entries and no
        // jrs.jdbc_get_support_info.
        Hashtable params = new Hashtable();
        if (paramValues != null && paramValues.length() > 0) params.put("jrs.param_values", paramValues);
        if (webPath != null) params.put("jrs.wp", webPath);
        if (namedWebPath != null) params.put("jrs.named_wp", namedWebPath);
        if (wc != null) params.put("jrs.wc", wc);
        if (dbUser != null) params.put("jrs.db_user", dbUser);
        if (dbPswd != null) params.put("jrs.db_pswd", dbPswd);
        if (rptLanguage != null) params.put("jrs.rpt_language", rptLanguage);
        if (rptEncoding != null) params.put("jrs.rpt_encoding", rptEncoding);
  		return createViewResultThreadEx(parent, servletURL, reportURI, params);
  	}

	/**
	 * Create result viewing thread
     * @param   reportURI   JRS Report URI
     * @param   requestId    JRS Report RequestID
     * @param   sheet    report sheet id (or null)
	 *@param	resourceName	shown name(if null, it use requestId)
	 *@returns thread object
	 */
	public static ViewerThread createViewResultThread(String reportURI, String requestId, String sheet, String resourceName){
		String viewReportURL = null;
		viewReportURL = JRClient.makeViewTempResultURL(reportURI, sheet, requestId);
		// When resourceName is null, the request id is shown as the name.
		return createViewResultThread(viewReportURL, resourceName == null ? requestId : resourceName);
	}

	/**
	 * Create result viewing thread
     * @param   reportURI   JRS Report URI
     * @param   requestId    JRS Report RequestID
	 *@param	resourceName	shown name(if null, it use requestId)
	 *@returns thread object
	 */
	public static ViewerThread createViewResultThread(String reportURI, String requestId, String resourceName){
		String viewReportURL = null;
		viewReportURL = JRClient.makeViewTempResultURL(reportURI, requestId);
		// When resourceName is null, the request id is shown as the name.
		return createViewResultThread(viewReportURL, resourceName == null ? requestId : resourceName);
	}

	/**
	 * Create result viewing thread
	 *@param  viewReportURL   Temp file access URL
	 *@param	resourceName	shown name(if null, it use viewReportURL)
	 *@returns thread object
	 */
	public static ViewerThread createViewResultThread(String viewReportURL, String resourceName){
		// When resourceName is null, the view URL itself is shown as the name.
		return new ViewerThread(viewReportURL, resourceName == null ? viewReportURL : resourceName);
	}

	/**
	 * Create thread
	 *@param	resourceURI	JRS Resource URI
	 *@param    versionID     resourceURI's version ID
	 *@param	title	shown name(if null, it use versionID)
	 *@returns thread object
	 */
	public static ViewerThread createViewVersionThread(String resourceURI, String versionID, String title){
		String viewReportURL = JRClient.makeViewVersionURL(resourceURI, versionID);
		// When title is null, the version id is shown as the name.
		return new ViewerThread(viewReportURL, title == null ? versionID : title);
	}

	/**
	 * Create thread
	 *@param	resourceURI	JRS Resource URI
	 *@param    versionID     resourceURI's version ID
	 *@param	title	shown name(if null, it use versionID)
	 *@param    sheet    report sheet id (or null)
	 *@returns thread object
	 */
	public static ViewerThread createViewVersionThread(String resourceURI, String versionID, String title, String sheet){
		String viewReportURL = JRClient.makeViewVersionURL(resourceURI, versionID, sheet);
		// When title is null, the version id is shown as the name.
		return new ViewerThread(viewReportURL, title == null ? versionID : title);
	}

	/**
	 * Closure: get version list dialog
	 *@param	parent	parent frame
	 *@param   reportURL	JRS Report URL
	 *@param    title     version resource title
	 *@exception IOException an I/O error has occured
	 *@exception InvalidReportURLException is not expected URL
	 *@returns dialog
	 */
	public static Dialog getVersionListDialog(Frame parent, String reportURL, String title)
		throws InvalidReportURLException, IOException, JRResponseException{
		return getVersionListDialog(parent, reportURL, title, true);
	}

	/**
	 * Closure: get version list dialog
	 *@param	parent	parent frame
	 *@param   reportURL	JRS Report URL
	 *@param    title     version resource title
	 *@param    getEnable when false, get button is disable.
	 *@exception InvalidReportURLException is not expected URL
	 *@exception IOException an I/O error has occured
	 *@returns dialog
	 */
	public static Dialog getVersionListDialog(Frame parent, String reportURL, String title, boolean getEnable)
		throws InvalidReportURLException, IOException, JRResponseException{
		// This forwards with no parameters, so none are set on the dialog.
		return getVersionListDialog(parent, reportURL, null, title, getEnable);
	}

	/**
	 * Get version list dialog
	 *@param	parent	parent frame
	 *@param	params	parameters
	 *@param   reportURL	JRS Report URL
	 *@param    title     verstion resource title
	 *@param    getEnable when false, get button is disable.
	 *@exception InvalidReportURLException is not expected URL
	 *@exception IOException an I/O error has occured
	 *@returns dialog
	 */
	public static Dialog getVersionListDialog(Frame parent, String reportURL, Hashtable params, String title , boolean getEnable)
		throws InvalidReportURLException, IOException, JRResponseException{
		// This forwards with no catalog, so it is looked up from reportURL.
		return getVersionListDialog(parent, reportURL, params,title, null,getEnable);
	}

	/**
	 * Get version list dialog
	 *@param	parent	parent frame
	 *@param	params	parameters
	 *@param   reportURL	JRS Report URL
	 *@param    title     verstion resource title
	 *@param    catalogUri when null, the catalog is looked up from reportURL.
	 *@param    getEnable when false, get button is disable.
	 *@exception InvalidReportURLException is not expected URL
	 *@exception IOException an I/O error has occured
	 *@returns dialog
	 */
	public static Dialog getVersionListDialog(Frame parent, String reportURL, Hashtable params, String title, String catalogUri, boolean getEnable)
		throws InvalidReportURLException, IOException, JRResponseException{
        String reportUri;
        String resolvedCatalogUri;
        if (catalogUri == null) {
            // Without a catalog, both the report and the catalog come from a server lookup on
            // reportURL. That lookup can raise the declared I/O and response exceptions.
            ResourcePathInfo pathInfo = getResourcePathInfo(parent, reportURL);
            reportUri = pathInfo.getReport();
            resolvedCatalogUri = pathInfo.getCatalog();
        } else {
            resolvedCatalogUri = catalogUri;
            // Given a catalog, the report URI is cut out of title, starting where the catalog's
            // folder appears. For example, catalog "/Sales/s.cat" and title "/Sales/q1.cls" give
            // "/Sales/q1.cls". So title must contain that folder path.
            reportUri = title.substring(title.indexOf(catalogUri.substring(0, catalogUri.lastIndexOf("/"))));
        }
        VersionListDlg dlg = new VersionListDlg(parent, reportURL, reportUri, resolvedCatalogUri, title, getEnable);
        // Parameters are set only when given, so a null table leaves the dialog's defaults as they
        // are.
        if (params != null) dlg.setParameters(params);
		return dlg.getDialog();
	}

	/**
	 * Closure: to get complete Schedule List panel
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@returns complete list holder
	 */
	public static TaskListHolder getScheduledListPanel(Frame parent, String url){
		// The server URL is formatted before the panel is built.
		return new TaskListHolder(new CliScheduledListPanel(parent, APIUtil.formatServerURL(url)));
	}


	/**
	 * get scheduled dialog
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@returns dialog	retorned scheudled dialog
	 */
	public static ScheduledDlg getNewScheduledDlg(Frame parent, String url, String reportURI){
		// The server URL is formatted before the dialog is built.
		return new ScheduledDlg(parent, APIUtil.formatServerURL(url), reportURI);
	}

	/**
	 * get scheduled dialog for report
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@returns dialog	retorned scheudled dialog
	 */
	public static ScheduledDlg getNewScheduledDlgForReport(Frame parent, String url, String reportURI){
		// This forwards with no database login.
		return getNewScheduledDlgForReport(parent, url, reportURI, null, null);
	}

	/**
	 * get scheduled dialog for report
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@returns dialog	retorned scheudled dialog
	 */
	public static ScheduledDlg getNewScheduledDlgForReport(Frame parent, String url, String reportURI, String dbUser, String dbPswd){
		// This forwards with no language, country, encoding or style group.
		return getNewScheduledDlgForReport(parent, url, reportURI, dbUser, dbPswd, null, null, null, null);
	}

	/**
	 * get scheduled dialog for report
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param rptLanguage report language
	 *@param rptEncoding localized display encoding
	 *@returns dialog	retorned scheudled dialog
	 */
    public static ScheduledDlg getNewScheduledDlgForReport(Frame parent, String url, String reportURI, String dbUser, String dbPswd, String rptLanguage, String rptEncoding){
        // This forwards with no country and no style group.
        return getNewScheduledDlgForReport(parent, url, reportURI, dbUser, dbPswd, rptLanguage, null, rptEncoding, null);
    }

	/**
	 * get scheduled dialog for report
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@param	dbUser	database user(set jrs.db_user parameter)
	 *@param	dbPswd	database password(set jrs.db_pswd parameter)
	 *@param rptLanguage report language
     *@param rptCountry report country
	 *@param rptEncoding localized display encoding
     *@param styleGroup output style group
	 *@returns dialog	retorned scheudled dialog
	 */
    public static ScheduledDlg getNewScheduledDlgForReport(Frame parent, String url, String reportURI, String dbUser, String dbPswd, String rptLanguage, String rptCountry, String rptEncoding, String styleGroup){

       Hashtable params = new Hashtable();
        String path = null;
        // Any failure from the path lookup to the archive destinations is printed and swallowed.
        // The dialog is still built from whatever entries were set before the failure, and path
        // may stay null.
        try {
            ResourcePathInfo pathInfo = JRClient.getResourcePathInfo(parent, url);
            path = pathInfo.getServletPath();
            String catalog = pathInfo.getCatalog();
            String report = pathInfo.getReport();
            if (report != null && report.length() > 0) {
                params.put("jrs.report", report);
            }
            if (catalog != null && catalog.length() > 0) {
                params.put("jrs.catalog", catalog);
            }
            if (report != null && report.length() > 0
               && catalog != null && catalog.length() > 0) {
                final String USERFOLDER = "/USERFOLDERPATH";
                if (report.startsWith(USERFOLDER)) {
                    // Inside a user folder, the "my" destination drops the folder prefix and the
                    // next path segment. For example, "/USERFOLDERPATH/u1/Sales/q1.cls" gives
                    // "/Sales/q1", and the public destination is the bare name "/q1". A report
                    // with no "." throws here, and the catch below leaves both destinations unset.
                    String myoutput = report.substring(report.indexOf("/", USERFOLDER.length() + 1), report.lastIndexOf("."));
                    params.put("jrs.archive_my_destination", myoutput);
                    params.put("jrs.archive_public_destination", report.substring(report.lastIndexOf("/"), report.lastIndexOf(".")));
                } else {
                    // Outside a user folder the two destinations swap roles. For example,
                    // "/Reports/Sales/q1.cls" gives "/q1" as the "my" destination and
                    // "/Reports/Sales/q1" as the public one.
                    params.put("jrs.archive_my_destination", report.substring(report.lastIndexOf("/"), report.lastIndexOf(".")));
                    params.put("jrs.archive_public_destination", report.substring(0, report.lastIndexOf(".")));
                }
            }
            // jrs.user is set only when every step above has succeeded.
            params.put("jrs.user", JRClient.getUser());
       } catch (Exception e) {
           e.printStackTrace();
       }

        if (dbUser != null) params.put("jrs.db_user", dbUser);
        if (dbPswd != null) params.put("jrs.db_pswd", dbPswd);
        if (rptLanguage != null) params.put("jrs.rpt_language", rptLanguage);
        if (rptCountry != null) params.put("jrs.rpt_country", rptCountry);
        if (rptEncoding != null) params.put("jrs.rpt_encoding", rptEncoding);
        if (styleGroup != null) params.put("jrs.style_group", styleGroup);

       // The servlet URL is rebuilt from the host part of url plus the servlet path found above.
       // If url cannot be split into host and path, it is used unchanged.
       String reportServletURL = url;
       String[] hostAndPath = APIUtil.getHostAndPath(url);
       if (hostAndPath != null) {
           reportServletURL = APIUtil.addURLPath(hostAndPath[0], path);
           }
       String user = JRClient.getUser();
       // jrs.uid is stored before the empty-user check below. Hashtable rejects null values, so
       // getUser must return a non-null value on this path.
       params.put("jrs.uid", user);
       if (user != null && user.length() > 0) {
           /* set users to params */
           try {
               // If the user or role lookup fails, the stack trace is printed and the dialog opens
               // without that list. The user never sees an error here.
               params.put("ALLUSERS", JRClient.getReferUsers(parent, reportServletURL, user));
               params.put("ALLROLES", JRClient.getReferRoles(parent, reportServletURL, user));
           } catch (MalformedURLException e) { /* ignored */
               e.printStackTrace();
           } catch (IOException e) { /* ignored */
               e.printStackTrace();
           } catch (JRResponseException e) { /* ignored */
               e.printStackTrace();
           }
       }
        return new ScheduledDlg(parent, reportServletURL, params, reportURI);
    }

    /**
	 * get scheduled dialog
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param     reportURI		report resource URI
	 *@param   params	task parameters
	 *@returns dialog	retorned scheudled dialog
	 */
	public static ScheduledDlg getNewScheduledDlgForReport(Frame parent, String url, String reportURI, Hashtable params){
        // The caller's params table is filled in place and passed on to the dialog, so it must not
        // be null.
        String path = null;
        try {
            path = JRClient.getResourcePathInfo(parent,url).getServletPath();
            String catalog = (String) params.get("jrs.catalog");
            String report = (String) params.get("jrs.report");
            if (report != null && report.length() > 0
               && catalog != null && catalog.length() > 0) {
                final String USERFOLDER = "/USERFOLDERPATH";
                if (report.startsWith(USERFOLDER)) {
                    // This follows the same destination rules as the report-only overload, but
                    // report and catalog are read from the caller's table instead of from the
                    // server path lookup.
                    String myoutput = report.substring(report.indexOf("/", USERFOLDER.length() + 1), report.lastIndexOf("."));
                    params.put("jrs.archive_my_destination", myoutput);
                    params.put("jrs.archive_public_destination", report.substring(report.lastIndexOf("/"), report.lastIndexOf(".")));
                } else {
                    params.put("jrs.archive_my_destination", report.substring(report.lastIndexOf("/"), report.lastIndexOf(".")));
                    params.put("jrs.archive_public_destination", report.substring(0, report.lastIndexOf(".")));
                }
            }
            params.put("jrs.user", JRClient.getUser());
       } catch (Exception e) {
           e.printStackTrace();
       }

       String reportServletURL = url;
       String[] hostAndPath = APIUtil.getHostAndPath(url);
       if (hostAndPath != null) {
           reportServletURL = APIUtil.addURLPath(hostAndPath[0], path);
           }
       String user = JRClient.getUser();
       params.put("jrs.uid", user);
       if (user != null && user.length() > 0) {
           /* set users to params */
           try {
               // The flags are read by position: index 1 loads users, 0 loads roles and 2 loads
               // groups. A lookup error is shown to the user, and the dialog is still returned
               // without the missing lists.
               boolean[] displayFlags = JRClient.getEnableDisplayPermissions(parent, reportServletURL);
               if (displayFlags[1]) {
                   params.put("ALLUSERS", JRClient.getReferUsers(parent, reportServletURL, user));
               }
               if (displayFlags[0]) {
                   params.put("ALLROLES", JRClient.getReferRoles(parent, reportServletURL, user));
               }
               if (displayFlags[2]) {
                   params.put("ALLGROUPS", JRClient.getReferGroups(parent, reportServletURL, user));
               }
            } catch(Exception e) {
                e.printStackTrace();
                JDebug.WARNING(e); /* throw ? */
                JOptionPane.showMessageDialog(
                    parent, e, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        return new ScheduledDlg(parent, reportServletURL, params, reportURI);
	}

	/**
	 * get scheduled dialog
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param   taskParams	task parameters
	 *@param     reportURI		report resource URI
	 *@returns dialog	retorned scheudled dialog
	 */
	public static ScheduledDlg getEditScheduledDlg(Frame parent, String url, Hashtable taskParams, String reportURI){
		// Unlike the new-report dialogs, this opens on the formatted URL as given and does no path
		// lookup.
		return new ScheduledDlg(parent, APIUtil.formatServerURL(url), taskParams, reportURI);
	}

	/**
	 * Closure: to get complete Active List panel
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@returns complete list holder
	 */
	public static TaskListHolder getActiveListPanel(Frame parent, String url){
		// The server URL is formatted before the panel is built.
		return new TaskListHolder(new CliActiveListPanel(parent, APIUtil.formatServerURL(url)));
	}
	/**
	 * Closure: to get complete List panel
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@returns complete list holder
	 */
	public static TaskListHolder getCompletedListPanel(Frame parent, String url){
		// The server URL is formatted before the panel is built.
		return new TaskListHolder(new CliCompletedListPanel(parent, APIUtil.formatServerURL(url)));
	}

	/**
	 * Closure: to show Version parameter values
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param    versionID     resourceURI's version ID
	 *@param	title		dialog title
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 */
	public static void showVersionParamValues(Frame parent, String url, String versionID, String title)
		throws MalformedURLException, IOException, JRResponseException{
		JDebug.INFO("showParam.versionID=" + versionID);
		// Lookup failures here propagate to the caller, unlike the cache-key overload, which shows
		// them in a dialog.
		INFO(parent, title, JRClient.getVersionParamValuesString(parent, url, versionID));
	}

	/**
	 * Closure: to show Version parameter values from cache
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param    versionID     resourceURI's version ID
	 *@param	title		dialog title
	 *@param    cacheKey     version information object's cache key
     * @exception IOException an I/O error has occured
	 */
	public static void showVersionParamValues(Frame parent, String url, String versionID, String title, String cacheKey)
		throws MalformedURLException, IOException, JRResponseException{
		JDebug.INFO("showParam.versionID=" + versionID);
		String result = null;
		try {
			// Every failure is reported in an error dialog and the method returns without showing
			// values. So, although the method declares exceptions, none escapes from this lookup.
			result = JRClient.getVersionParamValuesString(parent, url, versionID, cacheKey);
		} catch(Exception e) {
			e.printStackTrace();
			JDebug.WARNING(e); /* throw ? */
			JOptionPane.showMessageDialog(
				parent, e, "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		INFO(parent, title, result);
	}

    /**
     * Closure: to show Version parameter values from Server
     *@param	parent	parent frame
     *@param   url		JRS URL
     *@param    	title		dialog title
     *@param    taskParams     task parameters
     * @exception MalformedURLException URL exception
     * @exception IOException an I/O error has occured
     */
    public static void showVersionParamValues(Frame parent, String url, String title, Hashtable taskParams)
        throws MalformedURLException, IOException, JRResponseException{
        String result = null;
        try {
        	// Every failure is reported in an error dialog and the method returns without showing
        	// values. So, although the method declares exceptions, none escapes from this lookup.
        	result = JRClient.getVersionParamValuesString(parent, url, taskParams);
        } catch(Exception e) {
        	e.printStackTrace();
        	JDebug.WARNING(e); /* throw ? */
        	JOptionPane.showMessageDialog(
        		parent, e, "Error", JOptionPane.ERROR_MESSAGE);
        	return;
        }
        INFO(parent, title, result);
    }

	/**
	 * Closure: to show Schedule Param Values
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param    scheduleID     schedule infor ID
	 *@param	title		dialog title
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 */
	public static void showScheduledParamValues(Frame parent, String url, String scheduleID, String title)
		throws MalformedURLException, IOException, JRResponseException{
		JDebug.INFO("showParam.scheduleID=" + scheduleID);
		// Lookup failures propagate to the caller. An empty result shows the "no parameter"
		// message.
		INFO(parent, title, JRClient.getScheduleParamValuesString(parent, url, scheduleID));
	}


	/**
	 * Closure: to show Active Param Values
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param	resourceName	report resourceURI
	 *@param   taskID	task Id
	 *@param	title		dialog title
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 */
	public static void showActiveParamValues(Frame parent, String url, String resourceName, String taskID, String title)
		throws MalformedURLException, IOException, JRResponseException{
		JDebug.INFO("showParam.taskID=" + taskID);
		// Lookup failures propagate to the caller. An empty result shows the "no parameter"
		// message.
		INFO(parent, title, JRClient.getActiveParamValuesString(parent, url, resourceName, taskID));
	}


	/**
	 * Closure: to show Active Param Values
	 *@param	parent	parent frame
	 *@param   url		JRS URL
	 *@param	resourceName	report resourceURI
	 *@param   taskID	task Id
	 *@param	title		dialog title
	 *@param    loadable unused
	 *@exception MalformedURLException JRS Servlet URL is invalid
	 *@exception IOException an I/O error has occured
	 */
	public static void showActiveParamValues(Frame parent, String url, String resourceName, String taskID, String title, boolean loadable)
		throws MalformedURLException, IOException, JRResponseException{
		JDebug.INFO("showParam.taskID=" + taskID);
		String paramValues = JRClient.getActiveParamValuesString(parent, url, resourceName, taskID);
		// The values go to a Parameters window instead of the plain text dialog, and an empty
		// string is passed through unchanged.
		new  Parameters(title, paramValues);
	}



	/**
	 * show informations
	 *@param textOfInformation   information string
	 */
	private static void INFO(Frame parent, String title, String textOfInformation){
		// Null or empty text shows the shared "no parameter" message instead of an empty text
		// dialog.
		if (textOfInformation == null || textOfInformation.length() == 0) {
			String message = JCliResource.getMessage("Cli.noParam");
			Frame reserveFrame = parent;
			// With no parent, a temporary Frame owns the dialog and is disposed once the dialog
			// call returns. A caller's frame is never disposed.
			if (reserveFrame == null) reserveFrame = new Frame();
			ShowMessageDialog.showConfirmDialog(reserveFrame, message, (title == null ? "" : title), JOptionPane.OK_OPTION);
			if (parent == null){
				reserveFrame.dispose();
			}
		} else {
			Frame reserveFrame = parent;
			// With no parent, a temporary Frame owns the text dialog and is disposed once the
			// constructor returns. A caller's frame is never disposed.
			if (reserveFrame == null) reserveFrame = new Frame();
			new ShowTextDlg(reserveFrame, (title == null ? "": title), textOfInformation);
			if (parent == null){
				reserveFrame.dispose();
			}
		}
	}
}
