/*
 * Exercises the client's scheduling screens against a StandInServer rule that each server-facing
 * test signs into first. Panels and sheets are built on the Swing event thread through
 * invokeAndWait, and their results come back through one-element arrays. Dialogs are driven by
 * SwingDriver, and the test thread polls until they close. The helpers values and written turn
 * short key=value lists into jrs.-prefixed properties and round-trip them through a SchedulePanel,
 * so each launch kind can be checked key by key against what the panel writes back.
 */
package jet.cs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ScheduledDlg;
import jet.client.api.gui.ViewerThread;
import jet.client.api.misc.ReportListImpl;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class ScheduleRulesTest {

	@Rule
	public StandInServer stand = new StandInServer();

	/**
	 * Splits on commas, then on "=", and prefixes each key with "jrs.", so
	 * "launch_type=1,exe_hour=17" gives jrs.launch_type=1 and jrs.exe_hour=17. A value may not
	 * contain a comma or "=", and a pair with no "=" throws ArrayIndexOutOfBoundsException.
	 */
	private static Properties values(String s) {
		Properties p = new Properties();
		for (String kv : s.split(","))
			p.put("jrs." + kv.split("=")[0], kv.split("=")[1]);
		return p;
	}

	/**
	 * Loads the table into a SchedulePanel set to UTC and returns what toProperties writes into an
	 * empty table. An exception raised on the event thread is stored in the result slot and
	 * rethrown here, so the failure reaches the test instead of being lost in the event queue.
	 */
	private static Properties written(final Properties in) throws Exception {
		final Object[] out = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					out[0] = new SchedulePanel(in, null, "UTC").toProperties(new Properties());
				} catch (Exception e) {
					out[0] = e;
				}
			}
		});
		if (out[0] instanceof Exception)
			throw (Exception) out[0];
		return (Properties) out[0];
	}

	@Test
	public void schedulePanelWritesEachKindOfLaunch() throws Exception {
		assertEquals("0", written(values("launch_type=0")).get("jrs.launch_type"));
		// A one-time launch must write back exactly the date, time and zone it was given and no
		// extra keys, because the whole tables are compared.
		Properties once = written(values("launch_type=1,exe_year=2099,exe_month=3,exe_day=4,exe_hour=17,exe_min=45,timezone=UTC"));
		assertEquals(values("launch_type=1,exe_year=2099,exe_month=3,exe_day=4,exe_hour=17,exe_min=45,timezone=UTC"), once);
		// Repeat settings used under launch type 8, varying days_id, week, month and the hourly,
		// minutely and between-hours options.
		String[] kinds = {
			"days_id=0,is_weekday=true",
			"days_id=1,week=2,weekdays=15",
			"days_id=2,is_day=true,day=31,month=2",
			"days_id=2,is_day=false,week=4,weekday=6,month=1",
			"days_id=0,day=1,is_hourly=true,hours=2,at_min=10,is_between=true,hour=8,min=0,is_pm=false,hour2=6,min2=0,is_pm2=true",
			"days_id=0,day=1,is_hourly=false,is_minutely=true,minutes=15,is_between=false"
		};
		for (String k : kinds) {
			Properties in = values("launch_type=8,timezone=UTC," + k);
			Properties out = written(in);
			// Only the keys that were given are compared, so extra defaults the panel writes do
			// not fail the test; the message names the entry and the key.
			for (Object key : in.keySet())
				assertEquals(k + " " + key, in.get(key), out.get(key));
		}
	}

	@Test
	public void theTimeControlsFollowWhatTheyShow() throws Exception {
		final Object[] got = new Object[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A drag five steps down the bar lowers the value; dragging back part of the way raises it.
				SIntSpin spin = new SIntSpin(0, 100, false);
				spin.setValue(50);
				// The scrollbar position that stands for the value 50; the value read after both
				// moves is expected to be 50 again.
				int at = spin.vScrollbar.getValue();
				spin.vScrollbar.setValue(at + 5);
				spin.vScrollbar.setValue(at + 3);
				got[0] = spin.getValue();
				// A calendar given another size lays its controls out again.
				SCalendarPanel calendar = new SCalendarPanel();
				calendar.setSize(300, 200);
				got[1] = calendar;
			}
		});
		// This empty task runs only after every event queued by the resize has been processed, so
		// the width check sees the laid-out panel.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(50, got[0]);
		assertEquals(300, ((SCalendarPanel) got[1]).datePanel.getWidth());
	}

	@Test
	public void theSubTaskSheetGathersEveryTabWithoutSubmitting() throws Exception {
		String base = stand.signIn("jane");
		final ReportListImpl list = new ReportListImpl(null, base);
		// A run-now task with notification and printer settings; the printer entry is later
		// checked to be unchanged in this caller's table.
		final Properties task = values("report=/SampleReports/Welcome.cls,catalog=/SampleReports/Sample.cat,launch_type=0,"
				+ "success_notify=true,notification_emails=boss@example.com,printer=Office Laser");
		// The sheet must not carry this Vector-valued entry into the schedule it returns.
		task.put("ALLUSERS", new Vector());
		final JDialog[] dlg = new JDialog[1];
		final ScheduleSheet[] sheet = new ScheduleSheet[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new JDialog((Frame) null, "sub-task", true);
				sheet[0] = new ScheduleSheet(dlg[0], task, list, true, null, true);
				// With a null layout the sheet keeps only explicit bounds, so the dialog is sized
				// to the sheet's default width and height.
				dlg[0].getContentPane().setLayout(null);
				dlg[0].getContentPane().add(sheet[0]);
				dlg[0].setBounds(0, 0, ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
			}
		});
		// The dialog is modal, so it is shown through SwingDriver while this thread goes on to
		// press OK.
		SwingDriver.showLater(dlg[0]);
		SwingDriver.dialog("sub-task");
		SwingDriver.click(dlg[0], "OK");
		// Waits up to 50 polls of 100 ms for the dialog to close; the checks below run whether or
		// not it did.
		for (int i = 0; i < 50 && dlg[0].isShowing(); i++)
			Thread.sleep(100);
		Hashtable got = sheet[0].getSchedule();
		// The sheet fills in the publish task class and a zero task duration even though the table
		// did not hold them.
		assertEquals("jet.server.schedule.jrtasks.PublishRptTask", got.get("jrs.task_class"));
		assertEquals("/SampleReports/Welcome.cls", got.get("jrs.report"));
		assertEquals("0", got.get("jrs.launch_type"));
		assertEquals("true", got.get("jrs.success_notify"));
		assertEquals("boss@example.com", got.get("jrs.notification_emails"));
		assertEquals("0", got.get("jrs.task_duration"));
		assertFalse(got.containsKey("ALLUSERS"));
		// The caller's table is left as it was, and nothing reached the server.
		assertEquals("Office Laser", task.get("jrs.printer"));
		assertTrue(JRClient.getScheduled(null, base).isEmpty());
	}

	/**
	 * Submits a new task for the report, after ticking the version format and then choosing another
	 * report of its folder when they are given.
	 */
	private Properties submitted(String base, String report, final String chosen, String format) throws Exception {
		// The dialog is titled with the report path, which is what SwingDriver.dialog waits for
		// below.
		ScheduledDlg d = JRClientGUI.getNewScheduledDlgForReport(null, base + report, report);
		SwingDriver.showLater(d);
		SwingDriver.dialog(report);
		if (format != null) {
			SwingDriver.tab(d, "Version");
			SwingDriver.tick(d, format);
		}
		if (chosen != null) {
			SwingDriver.tab(d, "Report");
			// The report combo is whichever combo box lists the chosen path; every such combo gets
			// the selection, set on the event thread.
			for (final java.awt.Component c : SwingDriver.all(d, JComboBox.class))
				if (((DefaultComboBoxModel) ((JComboBox) c).getModel()).getIndexOf(chosen) >= 0)
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							((JComboBox) c).setSelectedItem(chosen);
						}
					});
		}
		SwingDriver.click(d, "OK");
		for (int i = 0; i < 50 && d.isShowing(); i++)
			Thread.sleep(100);
		// The new task is found by the id the dialog reports; null comes back if no scheduled task
		// carries it.
		Vector all = JRClient.getScheduled(null, base);
		for (int i = 0; i < all.size(); i++)
			if (((Properties) all.elementAt(i)).get("jrs.task_id").equals(d.getSubmitedTaskID()))
				return (Properties) all.elementAt(i);
		return null;
	}

	@Test
	public void archiveDestinationsComeFromTheReportsPath() throws Exception {
		String base = stand.signIn("jane");
		// For a public report, the personal destination is the bare name and the public
		// destination is the full path without ".cls".
		Properties pub = submitted(base, "/SampleReports/Sales/Quarter.cls", null, null);
		assertEquals("/Quarter", pub.get("jrs.archive_my_destination"));
		assertEquals("/SampleReports/Sales/Quarter", pub.get("jrs.archive_public_destination"));
		// The copy puts a report in the user's own folder on the server's data directory; for such
		// a report both destinations are the bare name.
		Files.copy(new File(stand.data, "public/SampleReports/Welcome.cls").toPath(), new File(stand.data, "users/jane/Mine.cls").toPath());
		Properties mine = submitted(base, "/USERFOLDERPATH/jane/Mine.cls", null, null);
		assertEquals("/Mine", mine.get("jrs.archive_my_destination"));
		assertEquals("/Mine", mine.get("jrs.archive_public_destination"));
		// A report chosen in the report list takes the destinations of its own name and folder.
		Properties chosen = submitted(base, "/SampleReports/Invoice.cls", "/SampleReports/Welcome.cls", null);
		assertEquals("/Welcome", chosen.get("jrs.archive_my_destination"));
		assertEquals("/SampleReports/Welcome", chosen.get("jrs.archive_public_destination"));
		Files.copy(new File(stand.data, "public/SampleReports/Welcome.cls").toPath(), new File(stand.data, "users/jane/Other.cls").toPath());
		chosen = submitted(base, "/USERFOLDERPATH/jane/Mine.cls", "/USERFOLDERPATH/jane/Other.cls", null);
		assertEquals("/Other", chosen.get("jrs.archive_my_destination"));
		// With a version format ticked, the Version tab's destinations follow the chosen report too.
		chosen = submitted(base, "/SampleReports/Sales/Quarter.cls", "/SampleReports/Sales/YearEnd.cls", JCliResource.getMessage("CS_MSG_33"));
		assertEquals("true", chosen.get("jrs.to_version_rst"));
		assertEquals("/YearEnd", chosen.get("jrs.archive_my_destination"));
		assertEquals("/SampleReports/Sales/YearEnd", chosen.get("jrs.archive_public_destination"));
	}

	@Test
	public void viewExPicksTheSheetAndTheTimeLimit() throws Exception {
		String base = stand.signIn("jane");
		// The "$Detail" suffix on the sheet key picks the sheet, which the viewer request ends
		// with as "&jrs.report_sheet=Detail".
		Hashtable p = new Hashtable();
		p.put("jrs.param_file", "true");
		p.put("jrs.report_sheet$Detail", "true");
		p.put("jrs.auto_cancel_task", "true");
		p.put("jrs.task_duration", "1");
		final ViewerThread v = JRClientGUI.viewEx(null, base + "/SampleReports/Invoice.cls", "/SampleReports/Invoice.cls", p);
		assertTrue(v.getResult().endsWith("&jrs.report_sheet=Detail"));
		String shown = "";
		// Label texts pile up across polls of up to 50 rounds of 200 ms until "of 2" appears, so
		// the final check sees every text that was shown.
		for (int i = 0; i < 50 && !shown.contains("of 2"); i++, Thread.sleep(200))
			for (java.awt.Component c : SwingDriver.all(v.getViewerFrame(), JLabel.class))
				shown += ((JLabel) c).getText();
		assertTrue(shown, shown.contains("Detail: page 1 of 2"));
	}
}
