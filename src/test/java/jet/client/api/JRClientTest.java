/*
 * Drives JRClient's static calls against the server of the StandInServer rule, with the user
 * chosen through the URL the rule builds. It checks sign-in, browsing, error answers, report
 * information, runs, parameter prompts, value parsing and URL helpers. A parameter prompt opens a
 * dialog, so prompt runs getParamValues on its own thread while SwingDriver answers the dialog,
 * and answer collects what the call gave or threw.
 */
package jet.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.cs.ParseParamValuesException;
import jet.cs.RptSheet;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;

public class JRClientTest {

	@Rule
	public StandInServer stand = new StandInServer();

	/**
	 * Renders a listing as one comma list, marking the folder itself with "self:" and subfolders
	 * with "dir:". A root listing, for example, gives "self:/,dir:SampleReports".
	 */
	private static String names(Vector nodes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nodes.size(); i++) {
			NodeInfo n = (NodeInfo) nodes.elementAt(i);
			sb.append(i > 0 ? "," : "").append(n.isSelf() ? "self:" : n.isDir() ? "dir:" : "").append(n.getName());
		}
		return sb.toString();
	}

	@Test
	public void signInBrowseAndResolve() throws Exception {
		String url = stand.url("jane");
		// After login, both the client's stored user and the server's current user match the name
		// in the URL.
		JRClient.login(null, url);
		assertEquals("jane", JRClient.getUser());
		assertEquals("jane", JRClient.getCurrentUser(null, url));
		// jane may not see /Finance.
		assertEquals("self:/,dir:SampleReports", names(JRClient.getSubNodesInfo(null, url, "/")));
		Vector sample = JRClient.getSubNodesInfo(null, url, "/SampleReports");
		assertEquals("self:SampleReports,Invoice.cls,dir:Sales,Sample.cat,Welcome.cls", names(sample));
		// Index 1, because index 0 is the folder itself.
		NodeInfo invoice = (NodeInfo) sample.elementAt(1);
		assertTrue(invoice.isReport());
		assertEquals("Invoices of one region and year", invoice.getDescription());
		assertTrue(((NodeInfo) sample.elementAt(3)).isCatalog());

		// From one report path the server derives the servlet path, the catalog one folder up, and
		// the report path itself.
		ResourcePathInfo info = JRClient.getResourcePathInfo(null, url + "/SampleReports/Sales/Quarter.cls");
		assertEquals("/jrserver", info.getServletPath());
		assertEquals("/SampleReports/Sample.cat", info.getCatalog());
		assertEquals("/SampleReports/Sales/Quarter.cls", info.getReport());
		assertEquals("/jrserver", JRClient.getServletPath(null, url));
		// Write permission is granted on the Sales subfolder but refused on its parent.
		assertTrue(JRClient.checkPermission(null, url, "jane", "/SampleReports/Sales", "jrs.write"));
		assertFalse(JRClient.checkPermission(null, url, "jane", "/SampleReports", "jrs.write"));
	}

	@Test
	public void errorAnswersBecomeResponseExceptions() throws Exception {
		String url = stand.url("jane");
		try {
			JRClient.getSubNodesInfo(null, url, "/NoSuchFolder");
			fail();
		} catch (JRResponseException e) {
			assertEquals("The folder /NoSuchFolder does not exist.", e.getMessage());
		}
		try {
			JRClient.getSubNodesInfo(null, url, "/Finance");
			fail();
		} catch (JRResponseException e) {
			assertEquals("You may not see the folder /Finance.", e.getMessage());
		}
		try {
			// Swapping the password in the URL's user info makes the server refuse the sign-in.
			JRClient.login(null, url.replace("jane:jane", "jane:wrong"));
			fail();
		} catch (JRResponseException e) {
			assertEquals("Invalid user name or password.", e.getMessage());
		}
		// The refused sign-in is forgotten.
		assertEquals("", JRClient.getUser());
	}

	@Test
	public void reportInformationComesFromTheServersFiles() throws Exception {
		String url = stand.url("admin");
		Hashtable report = new Hashtable();
		report.put("jrs.report", "/SampleReports/Invoice.cls");
		report.put("jrs.catalog", "/SampleReports/Sample.cat");
		Properties desc = new Properties();
		// The parameter description arrives as a stream of UTF-8 properties.
		desc.load(new InputStreamReader(JRClient.getParamDescStream(null, url + "/SampleReports/Invoice.cls", null), "UTF-8"));
		assertEquals("Integer", desc.getProperty("param.Year.type"));
		assertEquals("East", desc.getProperty("param.Region.default"));
		assertEquals("[ShowDetail]", JRClient.getBooleanNames(null, url, report).toString());
		assertEquals("[en_US, fr_FR]", JRClient.getAvailableLanguages(null, url, "admin", report).toString());
		assertEquals("[Default, Printable]", JRClient.getStyleGroupDisplayNames(null, url, "admin", report).toString());
		// Index 1 is the Detail sheet, whose display name differs from its name.
		Vector sheets = JRClient.getReportSheets(null, url, "admin", report);
		assertEquals("Detail", ((RptSheet) sheets.elementAt(1)).getName());
		assertEquals("Invoice lines", ((RptSheet) sheets.elementAt(1)).getDisplayName());
		assertEquals(5, JRClient.getResultMaxVersionLimit(null, url, "admin", report));
		assertTrue(JRClient.hasPageSecurity(null, url, "/SampleReports/Sales/Quarter.cls", null));
		assertTrue(JRClient.canExportDhtmlResult(null, url, report));
		assertTrue(JRClient.getPrintersOfServer(null, url).contains("Office Laser"));
		assertEquals("[Tray 1, Tray 2, Manual]", JRClient.getMediaTray(null, url).get("Office Laser").toString());
		assertEquals("Legal", JRClient.getPaperList(null, url)[2]);
		assertEquals(System.getProperty("java.version"), JRClient.getJDKVersionOfServer(null, url));
	}

	@Test
	public void runAReportWithParameterValues() throws Exception {
		String url = stand.url("jane") + "/SampleReports/Invoice.cls";
		Hashtable params = new Hashtable();
		params.put("jrs.param$Region", "North");
		params.put("jrs.param$Year", "2025");
		// The returned request id names the result file the run leaves under the rule's work
		// folder, results/<id>.rst.
		String id = JRClient.sendCmdRunAndViewEx(null, url, params);
		Properties result = new Properties();
		result.load(new InputStreamReader(new java.io.FileInputStream(new File(stand.work, "results/" + id + ".rst")), "UTF-8"));
		assertEquals("Invoices of region North, 2025", result.getProperty("page.0.0.text"));
		// ShowDetail was not passed, yet the result holds it as true.
		assertEquals("true", result.getProperty("param.ShowDetail"));
		assertEquals("jane", result.getProperty("user"));
		assertTrue(JRClient.makeViewTempResultURL(url, "Detail", id).endsWith("?jrs.cmd=jrs.get_view_rst&jrs.request_id=" + id + "&jrs.report_sheet=Detail"));
		// A version URL appends the get_ver_rst command, with the version number as jrs.file.
		assertEquals(url + "?jrs.cmd=jrs.get_ver_rst&jrs.file=7", JRClient.makeViewVersionURL(url, "7"));
	}

	/** Calls getParamValues in another thread, as the program would, and returns what it gave or threw. */
	private Object[] prompt(final String url, final Hashtable given) {
		// A one-element array lets the thread hand back its value. The caller gets the thread as
		// call[0] and this array as call[1].
		final Object[] out = new Object[1];
		Thread t = new Thread() {
			public void run() {
				try {
					// A failure is stored rather than thrown, so the test can check the
					// exception's type.
					out[0] = JRClient.getParamValues(null, url, null, Locale.US, given);
				} catch (Exception e) {
					out[0] = e;
				}
			}
		};
		t.start();
		return new Object[] { t, out };
	}

	/**
	 * Waits at most ten seconds. If the thread is still running, the slot is still null and the
	 * test's later checks fail.
	 */
	private static Object answer(Object[] call) throws InterruptedException {
		((Thread) call[0]).join(10000);
		return ((Object[]) call[1])[0];
	}

	@Test
	public void promptForParameterValues() throws Exception {
		String url = stand.url("jane") + "/SampleReports/Invoice.cls";
		Hashtable given = new Hashtable();
		given.put("jrs.param$Region", "South");
		Object[] call = prompt(url, given);
		java.awt.Dialog d = testutil.SwingDriver.dialog("/SampleReports/Invoice.cls");
		// Region shows the given value, Year the report's default.
		testutil.SwingDriver.type(d, null, "2024");
		testutil.SwingDriver.click(d, "OK");
		Hashtable values = (Hashtable) answer(call);
		assertEquals("South", values.get("jrs.param$Region"));
		assertEquals("2024", values.get("jrs.param$Year"));
		assertEquals("true", values.get("jrs.param$ShowDetail"));

		call = prompt(url, null);
		d = testutil.SwingDriver.dialog("/SampleReports/Invoice.cls");
		testutil.SwingDriver.type(d, null, "last year");
		testutil.SwingDriver.click(d, "OK");
		// Text that is no Integer for Year makes getParamValues throw ParseParamValuesException
		// instead of returning values.
		assertTrue(answer(call) instanceof ParseParamValuesException);

		call = prompt(url, null);
		testutil.SwingDriver.click(testutil.SwingDriver.dialog("/SampleReports/Invoice.cls"), "Cancel");
		// Cancel makes the call throw ParamCanceledException.
		assertTrue(answer(call) instanceof jet.cs.ParamCanceledException);
		// A report without parameters asks nothing.
		assertTrue(JRClient.getParamValues(null, stand.url("jane") + "/SampleReports/Welcome.cls", null, Locale.US, null).isEmpty());
	}

	@Test
	public void typedParameterValuesAreChecked() throws Exception {
		// Integer accepts the US grouping comma and drops it, so "1,200" gives "1200". Number
		// trims blanks, Boolean ignores case, and String keeps its blanks.
		assertEquals("1200", JRClient.parseParamValue("Year", "Integer", "1,200", Locale.US));
		assertEquals("2.5", JRClient.parseParamValue("Rate", "Number", " 2.5 ", Locale.US));
		assertEquals("true", JRClient.parseParamValue("Show", "Boolean", "TRUE", Locale.US));
		assertEquals("2026-02-28", JRClient.parseParamValue("Day", "Date", "2026-02-28", Locale.US));
		assertEquals(" as typed ", JRClient.parseParamValue("Text", "String", " as typed ", Locale.US));
		// Each bad value must be refused with a message naming its type: letters or a fraction for
		// Integer, "yes" for Boolean, an impossible day for Date, and an empty Number.
		String[][] bad = { { "Integer", "12x" }, { "Integer", "1.5" }, { "Boolean", "yes" }, { "Date", "2026-02-30" }, { "Number", "" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				JRClient.parseParamValue("P", bad[i][0], bad[i][1], Locale.US);
				fail(bad[i][1]);
			} catch (ParseParamValuesException e) {
				assertTrue(e.getMessage().contains(bad[i][0]));
			}
		}
	}

	@Test
	public void urlHelpers() throws Exception {
		assertEquals("http://h:8888", APIUtil.formatServerURL(" h:8888/ "));
		assertEquals("https://h", APIUtil.formatServerURL("https://h"));
		// getHostAndPath splits a URL into scheme with host and port, and path with query. It
		// gives null when there is no scheme.
		assertEquals("[http://h:1, /jrserver/a.cls?x=1]", java.util.Arrays.asList(APIUtil.getHostAndPath("http://h:1/jrserver/a.cls?x=1")).toString());
		assertEquals(null, APIUtil.getHostAndPath("no-scheme"));
		assertEquals("http://h/jrserver", APIUtil.addURLPath("http://h/", "jrserver"));
		assertEquals("http://h", APIUtil.addURLPath("http://h", null));
		// Blanks are escaped, while a path that is already escaped is left as is, so it is never
		// escaped twice.
		assertEquals("http://h/a%20b/c.cls", APIUtil.escapeURLPathWhenNeed("http://h/a b/c.cls"));
		assertEquals("http://h/a%20b/c.cls", APIUtil.escapeURLPathWhenNeed("http://h/a%20b/c.cls"));
		// parseReportURL drops the host and the query and keeps the path. A .cat path is refused
		// with InvalidReportURLException.
		assertEquals("/r/a.cls", APIUtil.parseReportURL("http://h/r/a.cls?jrs.cmd=x"));
		try {
			APIUtil.parseReportURL("http://h/r/a.cat");
			fail();
		} catch (jet.cs.InvalidReportURLException e) {
		}
	}
}
