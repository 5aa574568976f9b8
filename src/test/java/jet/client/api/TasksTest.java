package jet.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.cs.api.CompletedPublishRecord;
import jet.cs.api.CompletedResultRecord;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;

public class TasksTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private static Properties task(String name, String report) {
		Properties t = new Properties();
		t.put("jrs.task_name", name);
		t.put("jrs.report", report);
		t.put("jrs.catalog", "/SampleReports/Sample.cat");
		t.put("jrs.launch_type", "0");
		return t;
	}

	private static Properties find(Vector tasks, String id) {
		for (int i = 0; i < tasks.size(); i++)
			if (id.equals(((Properties) tasks.elementAt(i)).get("jrs.task_id")))
				return (Properties) tasks.elementAt(i);
		return null;
	}

	private static Completed completedOf(String url, String taskId, long waitMillis) throws Exception {
		for (long end = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < end; Thread.sleep(250)) {
			Vector v = JRClient.getCompleted(null, url);
			for (int i = 0; i < v.size(); i++)
				if (taskId.equals(((Completed) v.elementAt(i)).getTaskID()))
					return (Completed) v.elementAt(i);
		}
		return null;
	}

	@Test
	public void aScheduledTaskRunsWhenItsTimeComes() throws Exception {
		String url = stand.url("jane");
		Properties every = task("every minute", "/SampleReports/Invoice.cls");
		every.put("jrs.launch_type", "8");
		every.put("jrs.days_id", "0");
		every.put("jrs.is_minutely", "true");
		every.put("jrs.minutes", "1");
		every.put("jrs.param$Region", "West");
		every.put("jrs.to_version", "true");
		every.put("jrs.to_version_pdf", "true");
		every.put("jrs.to_disk", "true");
		every.put("jrs.to_pdf", "true");
		every.put("jrs.pdf_dir", "out");
		every.put("jrs.pdf", "west.pdf");
		String id = JRClient.submitTask(null, url, every);
		String idle = JRClient.submitTask(null, url, every);
		JRClient.disableScheduled(null, url, idle);

		Properties listed = find(JRClient.getScheduled(null, url), id);
		assertEquals("every minute", listed.get("jrs.task_name"));
		long next = Long.parseLong((String) listed.get("jrs.next_exe_time"));
		GregorianCalendar c = new GregorianCalendar();
		c.setTimeInMillis(next);
		assertEquals(0, c.get(Calendar.SECOND));
		assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + 60000);
		assertEquals("false", find(JRClient.getScheduled(null, url), idle).get("jrs.is_enabled"));

		Completed done = completedOf(url, id, 70000);
		assertEquals("true", done.getIsSuccessful());
		assertEquals("Publish Report", done.getTaskType());
		assertTrue(done.getSuccessInfo().isToPdfVersionSuccessful());
		assertTrue(done.getSuccessInfo().isToPdfFileSuccessful());
		assertTrue(new File(stand.work, "disk/out/west.pdf").isFile());
		Hashtable records = JRClient.getCompletedPublishRecords(null, url, done.getCompletedID());
		Vector invoice = (Vector) records.get("Invoice");
		assertEquals("jrs.to_version", ((CompletedPublishRecord) invoice.elementAt(0)).getType());
		CompletedResultRecord disk = (CompletedResultRecord) ((CompletedPublishRecord) invoice.elementAt(1)).getResults().elementAt(0);
		assertEquals("jrs.to_pdf", disk.getType());
		assertEquals(1, disk.getStatus());
		Vector versions = JRClient.getReportVersions(null, url, "/SampleReports/Invoice.cls");
		assertEquals(1, versions.size());
		String number = ((VersionRecord) versions.elementAt(0)).getVersionNumber();
		assertEquals("Region = West\n", JRClient.getVersionParamValuesString(null, url, number));
		// The disabled task has not run, and the next run of the first is a minute later.
		assertNull(completedOf(url, idle, 500));
		assertEquals(next + 60000, Long.parseLong((String) find(JRClient.getScheduled(null, url), id).get("jrs.next_exe_time")));

		JRClient.disableScheduled(null, url, id);
		assertEquals("false", find(JRClient.getScheduled(null, url), id).get("jrs.is_enabled"));
		JRClient.deleteScheduled(null, url, id);
		assertNull(find(JRClient.getScheduled(null, url), id));
		JRClient.deleteAllCompleted(null, url);
		assertTrue(JRClient.getCompleted(null, url).isEmpty());
	}

	@Test
	public void aRunningTaskIsActiveUntilStopped() throws Exception {
		String url = stand.url("jane");
		Properties slow = task("year end", "/SampleReports/Sales/YearEnd.cls");
		slow.put("jrs.launch_type", "1");
		slow.put("jrs.exe_year", "2099");
		slow.put("jrs.param$Year", "2025");
		String id = JRClient.submitTask(null, url, slow);
		assertEquals("0", String.valueOf(JRClient.getActive(null, url).size()));
		JRClient.runTask(null, url, find(JRClient.getScheduled(null, url), id));
		Vector active = JRClient.getActive(null, url);
		assertEquals(1, active.size());
		assertEquals(id, ((Active) active.elementAt(0)).getTaskID());
		assertEquals("Year = 2025\n", JRClient.getActiveParamValuesString(null, url, "/SampleReports/Sales/YearEnd.cls", id));
		JRClient.stopActive(null, url, id);
		Completed done = completedOf(url, id, 5000);
		assertEquals("false", done.getIsSuccessful());
		assertEquals("The task was stopped.", done.getErrorMessage());
		assertTrue(JRClient.getActive(null, url).isEmpty());
	}

	@Test
	public void aFailedRunIsRecordedWithItsReason() throws Exception {
		String url = stand.url("jane");
		Properties mail = task("mail", "/SampleReports/Welcome.cls");
		mail.put("jrs.to_mail", "true");
		mail.put("jrs.jrmail0", "jrs.mailto=&jrs.mailsubject=Hello");
		Completed done = completedOf(url, JRClient.submitTask(null, url, mail), 5000);
		assertEquals("false", done.getIsSuccessful());
		assertTrue(done.getSuccessInfo().hasToMail());
		assertFalse(done.getSuccessInfo().isToMailSuccessful());
		CompletedPublishRecord rec = (CompletedPublishRecord) ((Vector) JRClient.getCompletedPublishRecords(null, url,
				done.getCompletedID()).get("Welcome")).elementAt(0);
		assertEquals("The mail names no address.", ((CompletedResultRecord) rec.getResults().elementAt(0)).getDetail());
		// A report that does not exist (any longer).
		done = completedOf(stand.url("admin"), JRClient.submitTask(null, stand.url("admin"), task("gone", "/SampleReports/Gone.cls")), 5000);
		assertEquals("false", done.getIsSuccessful());
		assertEquals("The report /SampleReports/Gone.cls does not exist.", done.getErrorMessage());
	}

	@Test
	public void permissionsAreInheritedFromTheFolder() throws Exception {
		String url = stand.url("admin");
		Hashtable[] sales = JRClient.getPermissions(null, url + "/SampleReports/Sales", null, 0);
		assertEquals("1111110", sales[0].get("Sales"));
		assertEquals("1111111", sales[1].get("jane"));
		Hashtable[] quarter = JRClient.getPermissions(null, url + "/SampleReports/Sales/Quarter.cls", null, 0);
		assertTrue(quarter[0].isEmpty() && quarter[1].isEmpty() && quarter[2].isEmpty());
		Hashtable[] inherited = JRClient.getInheritedPermissions(null, url + "/SampleReports/Sales/Quarter.cls", null, 0);
		assertEquals("1111110", inherited[0].get("Sales"));
		assertEquals("1101100", JRClient.getInheritedPermissions(null, url + "/SampleReports/Sales", null, 0)[0].get("Everyone"));
		// jane may write in Sales but not grant above it; the administrator may grant.
		assertTrue(JRClient.getActionEditPermissions(null, url + "/SampleReports")[0]);
		assertFalse(JRClient.getActionEditPermissions(null, stand.url("jane") + "/SampleReports")[1]);
		assertTrue(JRClient.getActionEditPermissions(null, stand.url("jane") + "/SampleReports/Sales/Quarter.cls")[1]);
		assertEquals("[admin, jane]", JRClient.getReferUsers(null, url, "admin").toString());
		assertEquals("[Managers, Staff]", JRClient.getReferGroups(null, url, "admin").toString());
		assertTrue(JRClient.getEnableDisplayPermissions(null, url)[2]);
	}

	@Test
	public void tasksGoToAScriptAndBack() throws Exception {
		String url = stand.url("jane");
		Properties a = task("first", "/SampleReports/Invoice.cls");
		a.put("jrs.launch_type", "1");
		a.put("jrs.exe_year", "2099");
		a.put("jrs.param$Region", "North & South");
		Properties b = task("second", "/SampleReports/Welcome.cls");
		b.putAll(a);
		b.put("jrs.task_name", "second");
		String[] ids = { JRClient.submitTask(null, url, a), JRClient.submitTask(null, url, b) };
		String script = JRClient.getExportScripts(null, url, ids);
		Properties[] back = JRClient.getParseScrips(null, url, script);
		assertEquals(2, back.length);
		Properties stored = find(JRClient.getScheduled(null, url), ids[0]);
		for (int i = 0; i < jrserverRunState.length; i++)
			stored.remove(jrserverRunState[i]);
		assertEquals(stored, back[0]);
		assertEquals("second", back[1].get("jrs.task_name"));
		JRClient.submitTasks(null, url, back);
		assertEquals(4, JRClient.getScheduled(null, url).size());
		assertEquals("Region = North & South\n", JRClient.getScheduleParamValuesString(null, url, ids[0]));

		assertEquals(0, JRClient.getAllCoditionTrggersName(null, url).length);
		JRClient.createConditionTrigger(null, url, "DataLoaded", "The nightly load is done");
		assertEquals("DataLoaded", JRClient.getAllCoditionTrggersName(null, url)[0]);
		try {
			JRClient.createConditionTrigger(null, url, "DataLoaded", "again");
			org.junit.Assert.fail();
		} catch (JRResponseException e) {
			assertEquals(409, e.getCode());
		}
		assertEquals(100, JRClient.checkValidation(null, url, "?jrs.cmd=jrs.ftp_param_validation&jrs.ftpHost=ftp.example.com"));
		assertEquals(200, JRClient.checkValidation(null, url, "?jrs.cmd=jrs.ftp_param_validation&jrs.ftpHost=127.0.0.1&jrs.ftpPort="
				+ stand.server.getPort()));
	}

	private static final String[] jrserverRunState = { "jrs.task_id", "jrs.next_exe_time", "jrs.last_exe_time", "jrs.last_exe_stat",
			"jrs.is_successful", "jrs.is_enabled", "jrs.submitter" };
}
