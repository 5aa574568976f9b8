package jet.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	/**
	 * Polls the completed list every 250 ms; null when the task has not appeared within
	 * waitMillis.
	 */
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
	public void aFailedRunIsRecordedWithItsReason() throws Exception {
		String url = stand.url("jane");
		Properties mail = StandInServer.task("mail", "/SampleReports/Welcome.cls", "0");
		mail.put("jrs.to_mail", "true");
		// An empty mailto makes the mail step fail.
		mail.put("jrs.jrmail0", "jrs.mailto=&jrs.mailsubject=Hello");
		Completed done = completedOf(url, JRClient.submitTask(null, url, mail), 5000);
		// The success flag is a string.
		assertEquals("false", done.getIsSuccessful());
		assertTrue(done.getSuccessInfo().hasToMail());
		assertFalse(done.getSuccessInfo().isToMailSuccessful());
		CompletedPublishRecord rec = (CompletedPublishRecord) ((Vector) JRClient.getCompletedPublishRecords(null, url,
				done.getCompletedID()).get("Welcome")).elementAt(0);
		assertEquals("The mail names no address.", ((CompletedResultRecord) rec.getResults().elementAt(0)).getDetail());
		// A report that does not exist (any longer).
		done = completedOf(stand.url("admin"), JRClient.submitTask(null, stand.url("admin"), StandInServer.task("gone", "/SampleReports/Gone.cls", "0")), 5000);
		assertEquals("false", done.getIsSuccessful());
		assertEquals("The report /SampleReports/Gone.cls does not exist.", done.getErrorMessage());
	}

	@Test
	public void aTriggerNameIsTakenOnceAndTheFTPCheckReachesThisMachineOnly() throws Exception {
		String url = stand.url("jane");
		// Each test starts with no triggers.
		assertEquals(0, JRClient.getAllCoditionTrggersName(null, url).length);
		JRClient.createConditionTrigger(null, url, "DataLoaded", "The nightly load is done");
		assertEquals("DataLoaded", JRClient.getAllCoditionTrggersName(null, url)[0]);
		try {
			JRClient.createConditionTrigger(null, url, "DataLoaded", "again");
			org.junit.Assert.fail();
		} catch (JRResponseException e) {
			assertEquals("A trigger named DataLoaded exists already.", e.getMessage());
		}
		// A host other than this machine gives 100.
		assertEquals(100, JRClient.checkValidation(null, url, "?jrs.cmd=jrs.ftp_param_validation&jrs.ftpHost=ftp.example.com"));
		assertEquals(200, JRClient.checkValidation(null, url, "?jrs.cmd=jrs.ftp_param_validation&jrs.ftpHost=127.0.0.1&jrs.ftpPort="
				+ stand.server.getPort()));
	}
}
