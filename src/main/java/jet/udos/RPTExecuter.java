/*
 * Opens the report behind a clicked hyperlink. A link that starts with "http" in any case is split
 * into its path and its query, and the query's jrs.cmd value chooses between viewing a result
 * version, showing a version list dialog, or a plain report view that gets only the jrs.param$
 * entries of the query. Any other link opens as a local result. Any Throwable, including one from
 * a null href, becomes the returned error string, and null means success.
 */
package jet.udos;

import guitools.GuiUtil;
import guitools.toolkit.HyperLinkExecutable;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.client.api.APIUtil;
import jet.client.api.gui.JRClientGUI;
import jet.cs.CSUtil;
import jet.log.JRLogger;

/**
 * Executes drill through report
 */
public class RPTExecuter implements HyperLinkExecutable {

	private static JRLogger logger = JRLogger.getLogger(RPTExecuter.class.getName());

	/**
	 * execute Drill through report
	 * @param parent component used to find the parent frame
	 * @param path passed on to the report viewer
	 * @param href the report link
	 * @return the error message, or null on success
	 */
	public String execute(Component parent, String path, String href) {
		String errMsg = null;
		Hashtable ht = null;
		try {
			if (href.toLowerCase().startsWith("http")) {
				String noQueryHref = stripQuery(href);
				noQueryHref = APIUtil.escapeURLPathWhenNeed(noQueryHref);
				APIUtil.parseReportURL(noQueryHref);
                boolean isViewed = false;
                // The query is read from the original href, not from the escaped path.
                ht = parseQuery(href);
                if (ht != null) {
                    String action = (String) ht.get("jrs.cmd");
                    if (action != null) {
                        if (action.equalsIgnoreCase("jrs.get_ver_rst") ||
                            action.equalsIgnoreCase("jrs.get_view_rst_page") ||
                            action.equalsIgnoreCase("jrs.get_ver_rst_page")) {
                            isViewed = true;
                            String URL = (String) ht.get("jrs.file");
                            JRClientGUI.viewResultVersion(noQueryHref, URL, path);
                        }
                        else if (action.equalsIgnoreCase("jrs.get_rst_vers")) {
                            isViewed = true;
                            JRClientGUI.
                                    getVersionListDialog(GuiUtil.getFrame(parent),
                                                         noQueryHref,
                                                         path, true).show();
                        }
                    }
                }
				// Runs when jrs.cmd is missing, unknown, or there is no query at all; then
				// extractParams gets null.
				if (!isViewed) {
				    JRClientGUI.view(GuiUtil.getFrame(parent), noQueryHref, extractParams(ht), path);
				}
			} else {
				// The trimmed href is given as both arguments.
				JRClientGUI.viewLocalResult(href.trim(), href.trim());
			}
		} catch (Throwable th) {
			errMsg = th.toString();
		}
		return errMsg;
	}
	
    /**
     * Returns null when there is no '?' or when '?' is the first character.
     */
    private Hashtable parseQuery(String href) {
        Properties p = null;
        if (href != null) {
            href = href.trim();
            int start = href.indexOf("?");
            if (start > 0) {
                p = CSUtil.parseQuery(href.substring(start + 1));
            }
        }
        return p;
    }

	private String stripQuery(String href) {
		String url = null;
		if (href != null) {
			url = href.trim();
			int start = url.indexOf("?");
			if (start > 0) {
				url = url.substring(0, start); // exclude the query
			}
		}
		return url;
	}

    private Hashtable extractParams(Hashtable ht) {
        if (logger.isDebugEnabled()) {
            logger.debug("ht=o" + ht);
        }
        if (ht == null) {
            return null;
        }
        // The keys are removed from the clone while the original is walked, so the table being
        // enumerated is never changed.
        Hashtable newHT = (Hashtable) ht.clone();
        String prefix = "jrs.param$";
        int cnt = 0;
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            String k = (String) e.nextElement();
            if (k.startsWith(prefix)) {
                cnt++;
            } else {
                newHT.remove(k);
            }
        }
        // For example, {jrs.cmd=x, jrs.param$A=1} gives {jrs.param$A=1} with the prefix kept,
        // while a query with no jrs.param$ keys gives null.
        return (cnt > 0) ? newHT : null;
    }
}
