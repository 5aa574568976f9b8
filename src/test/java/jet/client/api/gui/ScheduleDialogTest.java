package jet.client.api.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.swing.SwingUtilities;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.ui.RepeatlyPanel;
import jet.cs.ui.STimeSpin;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class ScheduleDialogTest {

	@Rule
	public StandInServer stand = new StandInServer();

	@Test
	public void scheduleADailyRunOfAReport() throws Exception {
		String base = stand.signIn("jane");
		ScheduledDlg d = JRClientGUI.getNewScheduledDlgForReport(null, base + "/SampleReports/Invoice.cls", "/SampleReports/Invoice.cls");
		Thread t = SwingDriver.showLater(d);
		SwingDriver.dialog("/SampleReports/Invoice.cls");
		SwingDriver.select(d, JCliResource.getMessage("CS_MSG_47"));
		// Daily at 9:30 PM (a new repeating schedule starts as every 5 minutes).
		SwingDriver.select(d, JCliResource.getMessage("CS_MSG_74"));
		final RepeatlyPanel repeat = (RepeatlyPanel) SwingDriver.all(d, RepeatlyPanel.class).get(0);
		final STimeSpin at = (STimeSpin) SwingDriver.all(repeat, STimeSpin.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				at.setTime(9, 30, true);
				repeat.changed(at);
			}
		});
		SwingDriver.click(d, "OK");
		t.join(10000);
		String id = d.getSubmitedTaskID();
		assertNotNull(id);
		Properties task = StandInServer.find(JRClient.getScheduled(null, base), id);
		assertEquals("8", task.get("jrs.launch_type"));
		assertEquals("0", task.get("jrs.days_id"));
		assertEquals("9", task.get("jrs.hour"));
		assertEquals("30", task.get("jrs.min"));
		assertEquals("true", task.get("jrs.is_pm"));
		assertEquals("/SampleReports/Invoice.cls", task.get("jrs.report"));
		assertEquals("/SampleReports/Sample.cat", task.get("jrs.catalog"));
		assertEquals("jet.server.schedule.jrtasks.PublishRptTask", task.get("jrs.task_class"));
		assertNull(task.get("ALLUSERS"));
	}

	@Test
	public void aPastDateIsRefusedAndCancelSubmitsNothing() throws Exception {
		String base = stand.signIn("jane");
		ScheduledDlg d = JRClientGUI.getNewScheduledDlgForReport(null, base + "/SampleReports/Invoice.cls", "/SampleReports/Invoice.cls");
		Thread t = SwingDriver.showLater(d);
		SwingDriver.dialog("/SampleReports/Invoice.cls");
		SwingDriver.select(d, JCliResource.getMessage("CS_MSG_41"));
		final jet.cs.ui.SCalendarPanel day = (jet.cs.ui.SCalendarPanel) SwingDriver.all(d, jet.cs.ui.SCalendarPanel.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				java.util.GregorianCalendar lastYear = new java.util.GregorianCalendar();
				lastYear.add(java.util.Calendar.YEAR, -1);
				day.setGC(lastYear);
			}
		});
		SwingDriver.click(d, "OK");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getDlgText("Public", "error")), "OK");
		Thread.sleep(300);
		assertTrue(d.isShowing());
		SwingDriver.click(d, "Cancel");
		t.join(10000);
		assertNull(d.getSubmitedTaskID());
		assertTrue(JRClient.getScheduled(null, base).isEmpty());
	}
}
