package jet.client.api;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.InvalidReportURLException;
import jet.cs.ParamCanceledException;
import jet.cs.ParseParamValuesException;
import jet.cs.RptSheet;
import jet.cs.api.CompletedPublishRecord;
import jet.cs.api.CompletedResultRecord;
import jet.cs.ui.ChangePasswordIntf;

/**
 * The library's client of the report server. Every call sends one command
 * (<code>jrs.cmd</code> with its <code>jrs.*</code> values) by HTTP to the
 * URL it is given: a server URL, a servlet URL or a report URL (servlet URL
 * + the report's resource path). The user signs in with HTTP Basic
 * authentication: a URL may name the user and password
 * ("http://user:password@host:port/..."), otherwise the user is asked for
 * them; the signed-in user is kept until {@link #logout}. The server answers
 * in <code>java.util.Properties</code> form (lists as numbered keys and a
 * "count"); a refused or failed command answers another status than 200
 * with its message, which is raised as a {@link JRResponseException}.
 */
public class JRClient {

	private static String user;
	private static String password;
	/** The server (host:port) the user is signed in to. */
	private static String server;
	private static boolean authenticatorSet;

	/** Used on the library's own requests, which carry their credentials themselves. */
	private static final Authenticator NO_AUTHENTICATION = new Authenticator() {
	};

	private static ChangePasswordIntf auth = new ChangePasswordIntf() {
		public void changePassword(Frame owner, String account, String userName, String oldPwd, String newPwd,
				String confirmPwd) throws Exception {
			if (newPwd == null || !newPwd.equals(confirmPwd))
				throw new Exception("The new password and its confirmation differ.");
			Hashtable p = new Hashtable();
			p.put("jrs.new_pswd", newPwd);
			send(account, "jrs.change_password", p, userName, oldPwd);
			synchronized (JRClient.class) {
				if (userName.equals(user))
					password = newPwd;
			}
		}
	};

	public JRClient() {
	}

	// ----------------------------------------------------------------- sign-in and user

	/**
	 * Signs in to the server of <code>url</code>, asking for the user and
	 * password when none is known yet.
	 */
	public static void login(Frame parent, String url) throws IOException, JRResponseException {
		request(parent, url, "jrs.login", null);
	}

	/** Ends the session on the server and forgets the user. */
	public static void logout(String url) throws IOException, JRResponseException {
		try {
			if (user != null)
				request(null, url, "jrs.logout", null);
		} finally {
			synchronized (JRClient.class) {
				user = null;
				password = null;
			}
		}
	}

	/** The signed-in user, or "" when nobody is. */
	public static String getUser() {
		return user == null ? "" : user;
	}

	/** The user signed in to the server of <code>url</code>, signing in when needed; "" when that fails. */
	public static String getCurrentUser(Frame parent, String url) {
		if (user == null || userInfo(url) != null) {
			try {
				login(parent, url);
			} catch (Exception e) {
				return "";
			}
		}
		return getUser();
	}

	/** The object that changes a user's password on the server. */
	public static ChangePasswordIntf getJRAuth() {
		return auth;
	}

	// ----------------------------------------------------------------- browsing and paths

	/**
	 * Lists a folder: a {@link NodeInfo} for the folder itself (its
	 * <code>isSelf</code> entry) and one for each folder, catalog, report and
	 * result in it that the user may see.
	 */
	public static Vector getSubNodesInfo(Frame parent, String url, String folderPath)
			throws MalformedURLException, IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_sub_nodes", params("jrs.path", folderPath));
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++) {
			String type = p.getProperty(i + ".type", "");
			NodeInfo node = new NodeInfo(folderPath, p.getProperty(i + ".name"), type.equals("self"),
					type.equals("folder"), true);
			node.lastModifiedTime = p.getProperty(i + ".modified", "");
			node.description = p.getProperty(i + ".description", "");
			v.addElement(node);
		}
		return v;
	}

	/** Splits a report URL into the servlet path, the report's catalog and the report. */
	public static ResourcePathInfo getResourcePathInfo(Frame parent, String reportURL)
			throws InvalidReportURLException, IOException, JRResponseException {
		Properties p = request(parent, reportURL, "jrs.get_path_info", null);
		String report = p.getProperty("report", "");
		if (report.length() == 0)
			throw new InvalidReportURLException(reportURL + " does not name a report.");
		return new ResourcePathInfo(p.getProperty("servlet_path"), p.getProperty("catalog"), report);
	}

	public static String getServletPath(Frame parent, String url) throws IOException, JRResponseException {
		return request(parent, url, "jrs.get_servlet_path", null).getProperty("value");
	}

	/** Whether <code>user</code> holds the permission (such as "jrs.write") on a folder. */
	public static boolean checkPermission(Frame parent, String url, String user, String folder, String perm)
			throws IOException, JRResponseException {
		Hashtable p = params("jrs.path", folder);
		p.put("jrs.user", user);
		p.put("jrs.permission", perm);
		return value(request(parent, url, "jrs.check_permission", p));
	}

	// ----------------------------------------------------------------- report information

	/** The description of a report's parameters (names, types, prompts, defaults). */
	public static InputStream getParamDescStream(Frame parent, String reportURL, Properties props)
			throws IOException, JRResponseException {
		return new ByteArrayInputStream(send(reportURL, "jrs.get_param_desc", props, signIn(parent, reportURL), password));
	}

	public static Vector getBooleanNames(Frame parent, String url, Hashtable report) throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_boolean_names", report));
	}

	public static int getResultMaxVersionLimit(Frame parent, String url, String uid, Hashtable report)
			throws IOException, JRResponseException {
		Hashtable p = (Hashtable) report.clone();
		if (uid != null)
			p.put("jrs.uid", uid);
		return CSUtil.parseInt(request(parent, url, "jrs.get_max_version_limit", p).getProperty("value"), 0);
	}

	public static boolean hasPageSecurity(Frame parent, String url, String report, String catalog)
			throws IOException, JRResponseException {
		Hashtable p = params("jrs.report", report);
		if (catalog != null)
			p.put("jrs.catalog", catalog);
		return value(request(parent, url, "jrs.has_page_security", p));
	}

	public static Vector getAvailableLanguages(Frame parent, String url, String uid, Hashtable report)
			throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_languages", report));
	}

	public static Vector getStyleGroupDisplayNames(Frame parent, String url, String uid, Hashtable report)
			throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_style_groups", report));
	}

	/** The reports (sheets) of a report set, as {@link RptSheet}s. */
	public static Vector getReportSheets(Frame parent, String url, String logonUser, Hashtable report)
			throws IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_report_sheets", report);
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(new RptSheet(p.getProperty(i + ".name"), p.getProperty(i + ".display")));
		return v;
	}

	public static boolean canExportDhtmlResult(Frame parent, String url, Hashtable task) throws IOException, JRResponseException {
		return value(request(parent, url, "jrs.can_export_dhtml", task));
	}

	// ----------------------------------------------------------------- server information

	public static Vector getPrintersOfServer(Frame parent, String url) throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_printers", null));
	}

	/** Each printer of the server with a Vector of its trays. */
	public static Hashtable getMediaTray(Frame parent, String url) throws IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_media_tray", null);
		Hashtable h = new Hashtable();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			h.put(p.getProperty(i + ".printer"), list(p, i + ".tray"));
		return h;
	}

	public static String[] getPaperList(Frame parent, String url) throws IOException, JRResponseException {
		Vector v = list(request(parent, url, "jrs.get_paper_list", null));
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	public static String getJDKVersionOfServer(Frame parent, String url) throws IOException, JRResponseException {
		return request(parent, url, "jrs.get_jdk_version", null).getProperty("value");
	}

	// ----------------------------------------------------------------- scheduled tasks

	/** The scheduled tasks the user may see, each a Properties of its jrs.* values. */
	public static Vector getScheduled(Frame parent, String url) throws IOException, JRResponseException {
		return getScheduledList(request(parent, url, "jrs.get_scheduled", null));
	}

	/** Submits a new task (a table of jrs.* values) and returns its id. */
	public static String submitTask(Frame parent, String url, Hashtable task) throws IOException, JRResponseException {
		return request(parent, url, "jrs.submit_task", task).getProperty("jrs.task_id");
	}

	public static void submitTasks(Frame parent, String url, Properties[] tasks) throws IOException, JRResponseException {
		for (int i = 0; i < tasks.length; i++)
			submitTask(parent, url, tasks[i]);
	}

	/** Runs a scheduled task now. */
	public static void runTask(Frame parent, String url, Properties task) throws IOException, JRResponseException {
		request(parent, url, "jrs.run_task", params("jrs.task_id", task.getProperty("jrs.task_id")));
	}

	public static void deleteScheduled(Frame parent, String url, String taskId) throws IOException, JRResponseException {
		request(parent, url, "jrs.delete_scheduled", params("jrs.task_id", taskId));
	}

	public static void enableScheduled(Frame parent, String url, String taskId) throws IOException, JRResponseException {
		request(parent, url, "jrs.enable_scheduled", params("jrs.task_id", taskId));
	}

	public static void disableScheduled(Frame parent, String url, String taskId) throws IOException, JRResponseException {
		request(parent, url, "jrs.disable_scheduled", params("jrs.task_id", taskId));
	}

	/** A script of the given tasks, from which {@link #getParseScrips} makes them again. */
	public static String getExportScripts(Frame parent, String url, String[] taskIds) throws IOException, JRResponseException {
		Hashtable p = new Hashtable();
		for (int i = 0; i < taskIds.length; i++)
			p.put("jrs.task_id" + i, taskIds[i]);
		return request(parent, url, "jrs.export_tasks", p).getProperty("value");
	}

	/** The tasks of a script that {@link #getExportScripts} wrote. */
	public static Properties[] getParseScrips(Frame parent, String url, String script) throws IOException, JRResponseException {
		Vector v = getScheduledList(request(parent, url, "jrs.parse_tasks", params("jrs.script", script)));
		Properties[] tasks = new Properties[v.size()];
		v.copyInto(tasks);
		return tasks;
	}

	private static Vector getScheduledList(Properties p) {
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(CSUtil.parseQuery(p.getProperty(String.valueOf(i))));
		return v;
	}

	/** The parameter values of a scheduled task, one "name = value" a line. */
	public static String getScheduleParamValuesString(Frame parent, String url, String scheduleID)
			throws IOException, JRResponseException {
		return request(parent, url, "jrs.get_task_param_values", params("jrs.task_id", scheduleID)).getProperty("value");
	}

	/** The users the user may name in permissions and notifications. */
	public static Vector getReferUsers(Frame parent, String url, String user) throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_refer_users", params("jrs.user", user)));
	}

	public static Vector getReferRoles(Frame parent, String url, String user) throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_refer_roles", params("jrs.user", user)));
	}

	public static Vector getReferGroups(Frame parent, String url, String user) throws IOException, JRResponseException {
		return list(request(parent, url, "jrs.get_refer_groups", params("jrs.user", user)));
	}

	/** Which kinds of principal the permission pages show: roles, users, groups. */
	public static boolean[] getEnableDisplayPermissions(Frame parent, String url) throws IOException, JRResponseException {
		return flags(request(parent, url, "jrs.get_display_permissions", null));
	}

	// ----------------------------------------------------------------- active tasks

	/** The tasks running now, as {@link Active}s. */
	public static Vector getActive(Frame parent, String url) throws IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_active", null);
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(new Active(p, i + "."));
		return v;
	}

	public static void stopActive(Frame parent, String url, String taskId) throws IOException, JRResponseException {
		request(parent, url, "jrs.stop_active", params("jrs.task_id", taskId));
	}

	public static String getActiveParamValuesString(Frame parent, String url, String resourceName, String taskID)
			throws IOException, JRResponseException {
		return request(parent, url, "jrs.get_task_param_values", params("jrs.task_id", taskID)).getProperty("value");
	}

	// ----------------------------------------------------------------- completed tasks

	/** The finished tasks, as {@link Completed}s. */
	public static Vector getCompleted(Frame parent, String url) throws IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_completed", null);
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(new Completed(p, i + "."));
		return v;
	}

	public static void deleteCompleted(Frame parent, String url, String completedID) throws IOException, JRResponseException {
		request(parent, url, "jrs.delete_completed", params("jrs.completed_id", completedID));
	}

	public static void deleteAllCompleted(Frame parent, String url) throws IOException, JRResponseException {
		request(parent, url, "jrs.delete_completed", null);
	}

	/** What a finished task published: each sheet's name with a Vector of {@link CompletedPublishRecord}s. */
	public static Hashtable getCompletedPublishRecords(Frame parent, String url, String completedID)
			throws IOException, JRResponseException {
		Properties p = request(parent, url, "jrs.get_publish_records", params("jrs.completed_id", completedID));
		Hashtable sheets = new Hashtable();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++) {
			String pre = i + ".";
			Vector results = new Vector();
			int m = CSUtil.parseInt(p.getProperty(pre + "result.count"), 0);
			for (int j = 0; j < m; j++) {
				String r = pre + "result." + j + ".";
				results.addElement(new CompletedResultRecord(p.getProperty(r + "type"),
						CSUtil.parseInt(p.getProperty(r + "status"), 0), p.getProperty(r + "detail", "")));
			}
			String sheet = p.getProperty(pre + "sheet");
			Vector records = (Vector) sheets.get(sheet);
			if (records == null)
				sheets.put(sheet, records = new Vector());
			records.addElement(new CompletedPublishRecord(p.getProperty(pre + "type"), results));
		}
		return sheets;
	}

	// ----------------------------------------------------------------- versions

	/** The stored versions of a report's result, as {@link VersionRecord}s. */
	public static Vector getReportVersions(Frame parent, String url, String reportPath) throws IOException, JRResponseException {
		return versions(request(parent, url, "jrs.get_versions", params("jrs.report", reportPath)));
	}

	public static Vector getCatalogVersions(Frame parent, String url, String catalogPath) throws IOException, JRResponseException {
		return versions(request(parent, url, "jrs.get_versions", params("jrs.catalog", catalogPath)));
	}

	private static Vector versions(Properties p) {
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty("count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(new VersionRecord(p.getProperty(i + ".number"), p.getProperty(i + ".created")));
		return v;
	}

	/** The parameter values a version was made with, one "name = value" a line. */
	public static String getVersionParamValuesString(Frame parent, String url, String versionID)
			throws MalformedURLException, IOException, JRResponseException {
		return request(parent, url, "jrs.get_version_param_values", params("jrs.file", versionID)).getProperty("value");
	}

	public static String getVersionParamValuesString(Frame parent, String url, String versionID, String cacheKey)
			throws IOException, JRResponseException {
		return getVersionParamValuesString(parent, url, versionID);
	}

	/** The same, for the version a task table names ("jrs.file"). */
	public static String getVersionParamValuesString(Frame parent, String url, Hashtable taskParams)
			throws IOException, JRResponseException {
		return request(parent, url, "jrs.get_version_param_values", taskParams).getProperty("value");
	}

	// ----------------------------------------------------------------- permissions

	/** Whether the user may edit the permissions of a resource: for roles, users, groups. */
	public static boolean[] getActionEditPermissions(Frame parent, String resourceURL) throws IOException, JRResponseException {
		return flags(request(parent, resourceURL, "jrs.get_edit_permissions", null));
	}

	/**
	 * The permissions set on a resource: for roles, users and groups, each
	 * principal's seven-character string (visible, read, write, execute,
	 * schedule, delete, grant).
	 */
	public static Hashtable[] getPermissions(Frame parent, String resourceURL, String groupsRef, int referUsers)
			throws IOException, JRResponseException {
		return permissions(request(parent, resourceURL, "jrs.get_permissions", null));
	}

	/** The permissions a resource inherits from the nearest folder above it that sets some. */
	public static Hashtable[] getInheritedPermissions(Frame parent, String resourceURL, String groupsRef, int referUsers)
			throws IOException, JRResponseException {
		return permissions(request(parent, resourceURL, "jrs.get_inherited_permissions", null));
	}

	private static Hashtable[] permissions(Properties p) {
		Hashtable[] set = { new Hashtable(), new Hashtable(), new Hashtable() };
		String[] kinds = { "role.", "user.", "group." };
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			for (int k = 0; k < 3; k++)
				if (key.startsWith(kinds[k]))
					set[k].put(key.substring(kinds[k].length()), p.getProperty(key));
		}
		return set;
	}

	private static boolean[] flags(Properties p) {
		return new boolean[] { CSUtil.getBoolean(p.getProperty("roles")), CSUtil.getBoolean(p.getProperty("users")),
				CSUtil.getBoolean(p.getProperty("groups")) };
	}

	// ----------------------------------------------------------------- triggers and FTP

	public static String[] getAllCoditionTrggersName(Frame parent, String url) throws IOException, JRResponseException {
		Vector v = list(request(parent, url, "jrs.get_triggers", null));
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	public static void createConditionTrigger(Frame parent, String url, String name, String description)
			throws IOException, JRResponseException {
		Hashtable p = params("jrs.trigger_name", name);
		p.put("jrs.trigger_description", description == null ? "" : description);
		request(parent, url, "jrs.create_trigger", p);
	}

	/**
	 * Asks the server to check FTP settings (a query of jrs.ftp* values):
	 * 200 usable, 100 host not reached, 300 log-in refused, 400 folder not usable.
	 */
	public static int checkValidation(Frame parent, String url, String query) throws IOException, JRResponseException {
		Properties q = CSUtil.parseQuery(query);
		q.remove("jrs.cmd");
		return CSUtil.parseInt(request(parent, url, "jrs.ftp_param_validation", q).getProperty("value"), -1);
	}

	// ----------------------------------------------------------------- running and viewing

	/**
	 * Asks the user for the values of a report's parameters, showing the
	 * values already in <code>params</code> (<code>jrs.param$&lt;name&gt;</code>,
	 * else <code>jrs.param_values</code>, "name = value" a line) or the
	 * report's defaults. Returns the values as
	 * <code>jrs.param$&lt;name&gt;</code> entries; an empty table when the
	 * report has none.
	 *
	 * @param dialogTitle the prompt's title, or null for the report's path
	 * @param locale the locale numbers are typed in
	 * @exception ParamCanceledException the user cancelled the prompt
	 * @exception ParseParamValuesException a value doesn't suit its parameter's type
	 */
	public static Hashtable getParamValues(Frame parent, String reportURL, String dialogTitle, Locale locale, Hashtable params)
			throws ParseParamValuesException, ParamCanceledException, MalformedURLException, IOException,
			JRResponseException {
		Properties desc = new Properties();
		desc.load(new InputStreamReader(getParamDescStream(parent, reportURL, null), "UTF-8"));
		Vector names = list(desc, "param");
		Hashtable ret = new Hashtable();
		if (names.isEmpty())
			return ret;
		JPanel panel = new JPanel(new GridLayout(0, 2, 6, 4));
		JComponent[] fields = new JComponent[names.size()];
		Properties values = paramValues(params == null ? null : (String) params.get("jrs.param_values"));
		for (int i = 0; i < fields.length; i++) {
			String name = (String) names.elementAt(i);
			String type = desc.getProperty("param." + name + ".type", "String");
			Object given = params == null ? null : params.get("jrs.param$" + name);
			if (given == null)
				given = values.getProperty(name);
			String value = given != null ? given.toString() : desc.getProperty("param." + name + ".default", "");
			if (type.equals("Boolean")) {
				JComboBox box = new JComboBox(new String[] { "true", "false" });
				box.setSelectedItem(value);
				fields[i] = box;
			} else
				fields[i] = new JTextField(value, 12);
			fields[i].setName(name);
			panel.add(new JLabel(desc.getProperty("param." + name + ".prompt", name) + ":"));
			panel.add(fields[i]);
		}
		int answer = JOptionPane.showConfirmDialog(parent, panel,
				dialogTitle != null ? dialogTitle : desc.getProperty("report", "Parameters"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION)
			throw new ParamCanceledException("The parameter prompt was cancelled.");
		for (int i = 0; i < fields.length; i++) {
			String name = (String) names.elementAt(i);
			String text = fields[i] instanceof JComboBox ? (String) ((JComboBox) fields[i]).getSelectedItem()
					: ((JTextField) fields[i]).getText();
			ret.put("jrs.param$" + name, parseParamValue(name, desc.getProperty("param." + name + ".type", "String"), text, locale));
		}
		return ret;
	}

	/** Parameter values given as text ("name = value" a line), by name. */
	private static Properties paramValues(String text) {
		Properties p = new Properties();
		String[] lines = text == null ? new String[0] : text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf(" = ");
			if (eq > 0)
				p.put(lines[i].substring(0, eq), lines[i].substring(eq + 3));
		}
		return p;
	}

	/**
	 * Checks a typed value against its parameter's type (String, Integer,
	 * Number, Boolean or Date as yyyy-MM-dd) and returns it in the form the
	 * server reads.
	 */
	static String parseParamValue(String name, String type, String text, Locale locale) throws ParseParamValuesException {
		String s = text == null ? "" : text.trim();
		if (type.equals("String"))
			return text == null ? "" : text;
		Object value = null;
		if (type.equals("Integer") || type.equals("Number")) {
			ParsePosition pos = new ParsePosition(0);
			NumberFormat f = NumberFormat.getInstance(locale == null ? Locale.getDefault() : locale);
			f.setParseIntegerOnly(type.equals("Integer"));
			Number n = f.parse(s, pos);
			if (n != null && pos.getIndex() == s.length())
				value = type.equals("Integer") ? (Object) Long.valueOf(n.longValue()) : (Object) Double.valueOf(n.doubleValue());
		} else if (type.equals("Boolean")) {
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
				value = s.toLowerCase();
		} else if (type.equals("Date")) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			if (f.parse(s, pos) != null && pos.getIndex() == s.length())
				value = s;
		}
		if (value == null)
			throw new ParseParamValuesException("\"" + text + "\" is not a valid " + type + " value of parameter " + name + ".");
		return value.toString();
	}

	/**
	 * Runs the report of <code>reportURL</code> now with the given
	 * <code>jrs.*</code> values and returns the id of its temporary result,
	 * null when nothing was run.
	 */
	public static String sendCmdRunAndViewEx(Frame parent, String reportURL, Hashtable params)
			throws MalformedURLException, IOException, JRResponseException {
		return request(parent, reportURL, "jrs.run_report", params).getProperty("jrs.request_id");
	}

	/** The URL that shows a sheet of a temporary result of the report. */
	public static String makeViewTempResultURL(String reportURI, String sheet, String requestId) {
		String url = makeViewTempResultURL(reportURI, requestId);
		return sheet == null ? url : url + "&jrs.report_sheet=" + encode(sheet);
	}

	public static String makeViewTempResultURL(String reportURI, String requestId) {
		return reportURI + "?jrs.cmd=jrs.get_view_rst&jrs.request_id=" + encode(requestId);
	}

	/** The URL that shows a version of a report's result. */
	public static String makeViewVersionURL(String resourceURI, String versionID) {
		return resourceURI + "?jrs.cmd=jrs.get_ver_rst&jrs.file=" + encode(versionID);
	}

	public static String makeViewVersionURL(String resourceURI, String versionID, String sheet) {
		String url = makeViewVersionURL(resourceURI, versionID);
		return sheet == null ? url : url + "&jrs.report_sheet=" + encode(sheet);
	}

	// ----------------------------------------------------------------- the protocol

	/** Sends a command as the signed-in user (signing in first when needed). */
	static Properties request(Frame parent, String url, String cmd, Hashtable params)
			throws MalformedURLException, IOException, JRResponseException {
		String u = signIn(parent, url);
		Properties p = new Properties();
		p.load(new InputStreamReader(new ByteArrayInputStream(send(url, cmd, params, u, password)), "UTF-8"));
		return p;
	}

	/** Makes sure a user is signed in, from the URL's user information or by asking; returns the user. */
	private static synchronized String signIn(Frame parent, String url) throws JRResponseException {
		String[] info = userInfo(url);
		if (info != null) {
			user = info[0];
			password = info[1];
		} else if (user == null) {
			if (GraphicsEnvironment.isHeadless())
				throw new JRResponseException("Sign-in needed: no user is given.");
			JTextField userField = new JTextField(12);
			JPasswordField passwordField = new JPasswordField(12);
			JPanel panel = new JPanel(new GridLayout(2, 2, 6, 4));
			panel.add(new JLabel("User:"));
			panel.add(userField);
			panel.add(new JLabel("Password:"));
			panel.add(passwordField);
			if (JOptionPane.showConfirmDialog(parent, panel, "Sign in", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
				throw new JRResponseException("Sign-in was cancelled.");
			user = userField.getText().trim();
			password = new String(passwordField.getPassword());
		}
		try {
			URL u = new URL(url);
			server = u.getHost() + ":" + u.getPort();
		} catch (MalformedURLException e) {
		}
		if (!authenticatorSet) {
			// Other readers of the server's answers in this program (such as the viewer reading a
			// result) sign in as the same user.
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					synchronized (JRClient.class) {
						if (user == null || getRequestorType() != RequestorType.SERVER
								|| !(getRequestingHost() + ":" + getRequestingPort()).equals(server))
							return null;
						return new PasswordAuthentication(user, (password == null ? "" : password).toCharArray());
					}
				}
			});
			authenticatorSet = true;
		}
		return user;
	}

	/** The user and password a URL names, or null. */
	private static String[] userInfo(String url) {
		try {
			String info = new URL(url).getUserInfo();
			if (info == null)
				return null;
			int colon = info.indexOf(':');
			return new String[] { URLDecoder.decode(colon < 0 ? info : info.substring(0, colon), "UTF-8"),
					colon < 0 ? "" : URLDecoder.decode(info.substring(colon + 1), "UTF-8") };
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Posts a command to <code>url</code> (its query, if any, is sent along)
	 * and returns the answer's body.
	 */
	private static byte[] send(String url, String cmd, Hashtable params, String userName, String pwd)
			throws MalformedURLException, IOException, JRResponseException {
		URL u = new URL(url);
		String query = u.getQuery();
		URL target = new URL(u.getProtocol(), u.getHost(), u.getPort(), u.getPath());
		StringBuffer body = new StringBuffer(query == null ? "" : query);
		if (params != null) {
			for (Enumeration e = params.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				Object value = params.get(key);
				if (value instanceof String)
					body.append(body.length() > 0 ? "&" : "").append(encode((String) key)).append('=')
							.append(encode((String) value));
			}
		}
		body.append(body.length() > 0 ? "&" : "").append("jrs.cmd=").append(encode(cmd));
		HttpURLConnection c = (HttpURLConnection) target.openConnection();
		c.setAuthenticator(NO_AUTHENTICATION);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (userName != null)
			c.setRequestProperty("Authorization", "Basic "
					+ Base64.getEncoder().encodeToString((userName + ":" + (pwd == null ? "" : pwd)).getBytes("UTF-8")));
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
		}
		if (status != HttpURLConnection.HTTP_OK) {
			if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
				synchronized (JRClient.class) {
					// Only the session's own credentials are forgotten: a refused other password
					// (a mistyped old one) leaves the session signed in.
					if (userName != null && userName.equals(user) && java.util.Objects.equals(pwd, password))
						user = password = null;
				}
			}
			String msg = new String(buf.toByteArray(), "UTF-8").trim();
			throw new JRResponseException(msg.length() > 0 ? msg : c.getResponseMessage());
		}
		return buf.toByteArray();
	}

	private static Hashtable params(String key, String value) {
		Hashtable h = new Hashtable();
		if (value != null)
			h.put(key, value);
		return h;
	}

	private static boolean value(Properties p) {
		return CSUtil.getBoolean(p.getProperty("value"));
	}

	/** The list of an answer: "count" and the entries "0", "1", .... */
	private static Vector list(Properties p) {
		return list(p, null);
	}

	/** A list under a prefix: "&lt;prefix&gt;.count" and "&lt;prefix&gt;.0", ...; no prefix for the answer's own list. */
	private static Vector list(Properties p, String prefix) {
		String pre = prefix == null ? "" : prefix + ".";
		Vector v = new Vector();
		int n = CSUtil.parseInt(p.getProperty(pre + "count"), 0);
		for (int i = 0; i < n; i++)
			v.addElement(p.getProperty(pre + i, ""));
		return v;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			return s;
		}
	}
}
