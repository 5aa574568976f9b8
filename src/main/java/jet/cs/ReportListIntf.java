package jet.cs;

import java.awt.Frame;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The report server's services that the schedule editor uses: choosing
 * folders, catalogs and reports, what a report offers (parameters,
 * languages, style groups, versions), the server's printers, and submitting
 * a task.
 */
public interface ReportListIntf {

	/** Submits a task (a table of jrs.* values); returns its id, or null. */
	public String submit(Hashtable props) throws Exception;

	/** Lets the user choose a catalog, starting in a folder; null when cancelled. */
	public String findCatalog(String folder);

	/** Lets the user choose a folder; null when cancelled. */
	public String findDir();

	public String getLogonUser();

	public InputStream getParamfile(String user, String catalog, String report) throws Exception;

	public Vector getBooleanNames(String user, String catalog, String report) throws Exception;

	public int getMaxVersionLimit(String user, String catalog, String report) throws Exception;

	public boolean hasPageSecurity(String user, String catalog, String report) throws Exception;

	public Vector getAvailableLanguages(String user, String catalog, String report, String language) throws Exception;

	public Vector getStyleGroupDisplayNames(String user, String catalog, String report) throws Exception;

	/** Shows the parameter values of a scheduled task. */
	public void showParams(Frame frame, String user, String catalog, String taskId);

	public Vector getPrintersOfServer(String user);

	public Hashtable getMediaTray();

	public String[] getPaperList();

	public String getJDKVersionOfServer();

	public Vector getCatVector(String dir);

	/** The versions ("Report" or "Catalog") of a resource, as VersionRecordForDisplay. */
	public Vector getVersions(String module, String name);

	public String selCatalog(String path, String name);

	/** Lets the user choose a report; null when cancelled. */
	public String getReport(String path);

	/** Lets the user choose a catalog; null when cancelled. */
	public String getCatalog(String path);

	public Vector getReports(String parentFolder);

	public Vector getCatalogs(String parentFolder);

	public String getFolderPath(String path);

	public boolean canExportDhtmlResult(Hashtable props);

	public String getServerURL();
}
