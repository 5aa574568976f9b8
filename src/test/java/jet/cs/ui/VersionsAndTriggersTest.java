/*
 * Drives the scheduling dialog with SwingDriver against a report server that the StandInServer
 * rule starts for each test, then checks what the server stored: version metadata, scheduled task
 * properties, completed runs and files in its work folder. open signs in and shows the modal
 * dialog from another thread, so the test thread stays free to find and click components.
 * Component changes go through run, on the event thread. ok and completed poll with bounded
 * sleeps, so a slow server fails an assertion instead of hanging. open, or a direct signIn, sets
 * base, which the JRClient queries then pass.
 */
package jet.cs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jet.JCliResource;
import jet.client.api.Completed;
import jet.client.api.JRClient;
import jet.client.api.VersionRecord;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ScheduledDlg;
import jet.client.ui.permission.AddPrincipalsDialog;
import jet.client.ui.permission.PermissionsPage;
import jet.client.ui.permission.PermissionsPanel;
import jet.cs.CSUtil;
import jet.cs.ValueTrigger;
import jet.cs.ui.schedule.CheckList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.condition.CreateNewTriggerDialog;
import jet.cs.ui.schedule.trigger.TriggerEditorPanel;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class VersionsAndTriggersTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own server and its own work
	 * folder, stand.work, where the version and disk files are checked.
	 */
	@Rule
	public StandInServer stand = new StandInServer();

	private String base;
	private ScheduledDlg dialog;

	/**
	 * invokeAndWait returns only after r has run, so state set inside is in place before the test
	 * goes on; an exception inside r comes back as InvocationTargetException.
	 */
	private static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * The dialog is modal, and show on the test thread would block until it closed, so showLater
	 * shows it from another thread; SwingDriver.dialog then waits until a dialog whose title is,
	 * or contains, the report path is showing.
	 */
	private void open(String user, String report) throws Exception {
		base = stand.signIn(user);
		dialog = JRClientGUI.getNewScheduledDlgForReport(null, base + report, report);
		SwingDriver.showLater(dialog);
		SwingDriver.dialog(report);
	}

	/**
	 * The completed runs, once there are that many and no task is active: a run, with any sub-task
	 * it starts, is recorded before it leaves the active list.
	 */
	private Vector completed(int count) throws Exception {
		// Each wait lasts at most 60 × 250 ms = 15 s: first until count runs are recorded, then
		// until no task is active. Past either limit the list is returned as it stands, and the
		// caller's checks fail.
		for (int i = 0; i < 60 && JRClient.getCompleted(null, base).size() < count; i++)
			Thread.sleep(250);
		for (int i = 0; i < 60 && !JRClient.getActive(null, base).isEmpty(); i++)
			Thread.sleep(250);
		return JRClient.getCompleted(null, base);
	}

	/**
	 * click does not wait, so this polls for up to 50 × 100 ms; a dialog still showing, as after a
	 * refused value, fails the test here.
	 */
	private void ok() throws Exception {
		SwingDriver.click(dialog, "OK");
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void publishVersionsWithExpiryAndPermissions() throws Exception {
		// jane holds the grant right on the report (not on the server's root), so she may set the
		// new version's permissions.
		open("jane", "/SampleReports/Sales/Quarter.cls");
		SwingDriver.tab(dialog, "Version");
		// SwingDriver.all skips hidden components, so the Version tab must be selected before its
		// panel can be found.
		final VersionPanel version = (VersionPanel) SwingDriver.all(dialog, VersionPanel.class).get(0);
		// tick toggles rather than sets, so these two calls rely on PDF and HTML starting
		// unticked; the success checks on both formats confirm it.
		SwingDriver.tick(version, "PDF");
		SwingDriver.tick(version, "HTML");
		final AutoDelete expiry = (AutoDelete) SwingDriver.all(version, AutoDelete.class).get(0);
		run(new Runnable() {
			public void run() {
				expiry.autoDeleteCheck.setSelected(true);
				expiry.expireAfterRadio.setSelected(true);
				expiry.yearSpin.setValue(2027);
				expiry.monthSpin.setValue(2);
				expiry.daySpin.setValue(30);
			}
		});
		// A refused expiry date keeps the sheet open.
		SwingDriver.click(dialog, "OK");
		// The error box is found by its title and dismissed; the 500 ms pause lets the sheet
		// settle before isShowing is read.
		SwingDriver.click(SwingDriver.dialog("Error"), "OK");
		Thread.sleep(500);
		assertTrue(dialog.isShowing());
		// Switches to a relative expiry of 3 days, which the metadata expects as jrs.expire_days.
		run(new Runnable() {
			public void run() {
				expiry.expireInRadio.setSelected(true);
				expiry.daysSpin.setValue(3);
			}
		});
		// Visible, readable and deletable by the Sales role and by jane.
		SwingDriver.tab(dialog, "Version Permissions");
		// Each principal type has its own tab, and all finds only the PermissionsPanel on the
		// selected tab, so Add goes to the right panel.
		PermissionsPage page = (PermissionsPage) SwingDriver.all(dialog, PermissionsPage.class).get(0);
		String[][] principals = { { "Role", "Sales" }, { "User", "jane" } };
		for (final String[] who : principals) {
			page.setSelectedIndex(page.indexOfTab(who[0]));
			SwingDriver.click((PermissionsPanel) SwingDriver.all(page, PermissionsPanel.class).get(0), "Add");
			AddPrincipalsDialog add = SwingDriver.window(AddPrincipalsDialog.class);
			final JTable table = (JTable) SwingDriver.all(add, JTable.class).get(0);
			run(new Runnable() {
				public void run() {
					// Rows are matched by the name in column 1, and columns 0, 2, 3 and 5 are set
					// through the model. A name missing from the table adds nothing, and the
					// permission assertions then fail.
					for (int r = 0; r < table.getRowCount(); r++)
						if (who[1].equals(table.getModel().getValueAt(r, 1))) {
							table.getModel().setValueAt(Boolean.TRUE, r, 0);
							table.getModel().setValueAt(Boolean.TRUE, r, 2);
							table.getModel().setValueAt(Boolean.TRUE, r, 3);
							table.getModel().setValueAt(Boolean.TRUE, r, 5);
						}
				}
			});
			SwingDriver.click(add, "OK");
			// Waits for the add dialog to close before the next principal, so that window does not
			// return the same dialog again.
			for (int i = 0; i < 50 && add.isShowing(); i++)
				Thread.sleep(100);
		}
		ok();
		Completed done = (Completed) completed(1).elementAt(0);
		assertEquals("true", done.getIsSuccessful());
		assertTrue(done.getSuccessInfo().isToPdfVersionSuccessful() && done.getSuccessInfo().isToHtmlVersionSuccessful());
		Vector versions = JRClient.getReportVersions(null, base, "/SampleReports/Sales/Quarter.cls");
		assertEquals(1, versions.size());
		String number = ((VersionRecord) versions.elementAt(0)).getVersionNumber();
		Properties meta = new Properties();
		// Each published version keeps its settings in versions/<number>.properties under the work
		// folder.
		meta.load(new java.io.FileInputStream(new File(stand.work, "versions/" + number + ".properties")));
		assertEquals("1", meta.get("jrs.archive_location"));
		assertEquals("/Quarter", meta.get("jrs.archive_my_destination"));
		assertEquals("true", meta.get("jrs.need_expire"));
		assertEquals("3", meta.get("jrs.expire_days"));
		assertEquals("true", meta.get("jrs.define_permission"));
		// parseQuery turns the stored string into a map from name to value; both principals were
		// given the same four columns, so both carry the same value.
		assertEquals("1100010", CSUtil.parseQuery(meta.getProperty("jrs.role_permission")).get("Sales"));
		assertEquals("1100010", CSUtil.parseQuery(meta.getProperty("jrs.user_permission")).get("jane"));
	}

	@Test
	public void inheritedPermissionsShowGreyed() throws Exception {
		// Signs in as admin and builds the page on the event thread without any dialog. The
		// one-element array carries the page out of the Runnable, since an anonymous class can
		// only capture final locals.
		JRClient.login(null, stand.url("admin"));
		final PermissionsPage[] page = new PermissionsPage[1];
		final String resource = stand.url("admin") + "/SampleReports/Sales/Quarter.cls";
		run(new Runnable() {
			public void run() {
				page[0] = new PermissionsPage(null, resource, "", false);
				page[0].setValues();
			}
		});
		PermissionsPanel roles = page[0].ppRoles;
		assertTrue(roles.getValues().containsKey("Sales"));
		// The Sales value comes from the server's data for the report, not from this test, and
		// every visible check box of the roles panel must be disabled.
		assertEquals("1111110", roles.getValues().get("Sales"));
		for (Component box : SwingDriver.all(roles, javax.swing.JCheckBox.class))
			assertFalse(box.isEnabled());
	}

	@Test
	public void aConditionTriggerIsCreatedAndChosen() throws Exception {
		open("jane", "/SampleReports/Invoice.cls");
		SwingDriver.tab(dialog, "Schedule");
		// The Trigger tab lies in the ConditionPanel's own tabbed pane, so tab gets that panel;
		// given the dialog, tab would pick the outer pane. Titles and button texts come from
		// JCliResource, so they match the shown language.
		SwingDriver.tab((Container) SwingDriver.all(dialog, jet.cs.ui.schedule.condition.ConditionPanel.class).get(0),
				JCliResource.getDlgText("ConditionPanel", "tabTrigger"));
		SwingDriver.click(dialog, JCliResource.getDlgText("TriggerPanel", "btnCreateNewTrigger"));
		final CreateNewTriggerDialog create = SwingDriver.window(CreateNewTriggerDialog.class);
		// type fills the visible text fields in order: NightlyLoad goes into the first, the
		// sentence into the second.
		SwingDriver.type(create, "NightlyLoad", "The nightly load is done");
		SwingDriver.click(create, "OK");
		// Gives the create dialog time to close before the And option is clicked; select waits
		// until that click has been handled.
		Thread.sleep(500);
		SwingDriver.select(dialog, JCliResource.getDlgText("TriggerPanel", "rbAnd"));
		ok();
		Properties task = (Properties) JRClient.getScheduled(null, base).elementAt(0);
		assertEquals("NightlyLoad", task.get("jrs.triggers"));
		assertEquals("AND", task.get("jrs.triggers.logic"));
		assertEquals("NightlyLoad", JRClient.getAllCoditionTrggersName(null, base)[0]);
	}

	@Test
	public void aTriggersReportReopensWithItsLanguage() throws Exception {
		base = stand.signIn("jane");
		// Builds the task by hand, with a French report language, instead of going through the
		// dialog.
		final Properties in = StandInServer.task("sub", "/SampleReports/Welcome.cls", "0");
		in.put("jrs.rpt_language", "fr_FR");
		final jet.client.api.misc.ReportListImpl list = new jet.client.api.misc.ReportListImpl(null, base);
		final Object[] out = new Object[1];
		// An exception is stored in out instead of the value, so the assertEquals below shows it
		// rather than losing it on the event thread.
		run(new Runnable() {
			public void run() {
				try {
					out[0] = new ReportTriggerPanel(null, in, list, false).toProperties(new Properties()).get("jrs.rpt_language");
				} catch (Exception e) {
					out[0] = e;
				}
			}
		});
		assertEquals("fr_FR", out[0]);
	}

	@Test
	public void aValueTriggersSubTaskRunsOnlyForItsValue() throws Exception {
		open("jane", "/SampleReports/Invoice.cls");
		// The first visible combo box picks the task type; the value-based type brings the
		// TriggerEditorPanel found under the Report tab.
		final JComboBox type = (JComboBox) SwingDriver.all(dialog, JComboBox.class).get(0);
		run(new Runnable() {
			public void run() {
				type.setSelectedItem("Value-based Trigger");
			}
		});
		SwingDriver.tab(dialog, "Report");
		final TriggerEditorPanel editor = (TriggerEditorPanel) SwingDriver.all(dialog, TriggerEditorPanel.class).get(0);
		SwingDriver.click(editor, "Add");
		Thread.sleep(300);
		// The row's task: a sub-task that writes the result file to disk.
		final JTable rows = (JTable) SwingDriver.all(editor, JTable.class).get(0);
		// The new row's first cell must be ShowDetail, the parameter the later runs switch.
		assertEquals("ShowDetail", rows.getValueAt(0, 0));
		run(new Runnable() {
			public void run() {
				// Editing column 2 brings up the cell's "..." button, which opens the sub-task
				// dialog titled by message CS_MSG_104.
				rows.editCellAt(0, 2);
			}
		});
		SwingDriver.click(editor, "...");
		final JDialog sub = (JDialog) SwingDriver.dialog(JCliResource.getMessage("CS_MSG_104"));
		SwingDriver.tab(sub, "Report");
		final ReportPanel report = (ReportPanel) SwingDriver.all(sub, ReportPanel.class).get(0);
		run(new Runnable() {
			public void run() {
				report.updateCatRpt("/SampleReports/Sample.cat", "/SampleReports/Welcome.cls");
			}
		});
		SwingDriver.tab(sub, "Disk");
		DiskPanel disk = (DiskPanel) SwingDriver.all(sub, DiskPanel.class).get(0);
		// Toggles the disk item named by message CS_MSG_33; the format list's first entry then
		// holds the container with the location fields.
		SwingDriver.tick(disk, JCliResource.getMessage("CS_MSG_33"));
		final CheckList formats = (CheckList) SwingDriver.all(disk, CheckList.class).get(0);
		final Container result = (Container) ((CheckListItem) formats.getValue(0)).getValue();
		run(new Runnable() {
			public void run() {
				// A path on the server's disk, typed by hand.
				((JComboBox) SwingDriver.all(result, JComboBox.class).get(0)).setSelectedIndex(1);
			}
		});
		// Folder and file name go into the first two text fields, so the output lands at
		// disk/detail/detail.rst in the work folder.
		SwingDriver.type(result, "detail", "detail.rst");
		SwingDriver.click(sub, "OK");
		for (int i = 0; i < 50 && sub.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(sub.isShowing());
		ok();
		Properties task = (Properties) JRClient.getScheduled(null, base).elementAt(0);
		assertEquals("jet.server.schedule.jrtasks.ValueTriggerTask", task.get("jrs.task_class"));
		assertEquals(1, ValueTrigger.getTriggers(task).size());
		// Run now with ShowDetail true (its default): the trigger's sub-task writes its file.
		assertEquals(2, completed(2).size());
		assertTrue(new File(stand.work, "disk/detail/detail.rst").isFile());
		// With ShowDetail false only the task itself runs (saved to run now, it runs again).
		task.put("jrs.param$ShowDetail", "false");
		JRClient.submitTask(null, base, task);
		// Resubmitting adds one run, for a total of 3. Had the sub-task run as well, the count
		// would be 4 once the active list emptied.
		assertEquals(3, completed(3).size());
	}

	@Test
	public void autoDeleteByDaysOrByDate() throws Exception {
		// Takes one AutoDelete through both modes into two tables: jrs.auto_delete_method is 0 for
		// days and 1 for a date, and only the fields of each mode are asserted.
		final AutoDelete a = new AutoDelete();
		final Hashtable days = new Hashtable();
		final Hashtable date = new Hashtable();
		run(new Runnable() {
			public void run() {
				a.autoDeleteCheck.setSelected(true);
				a.expireInRadio.setSelected(true);
				a.daysSpin.setValue(3);
				a.getValues(days);
				a.expireAfterRadio.setSelected(true);
				a.yearSpin.setValue(2030);
				a.monthSpin.setValue(2);
				a.daySpin.setValue(28);
				a.getValues(date);
			}
		});
		assertEquals("0", days.get("jrs.auto_delete_method"));
		assertEquals("3", days.get("jrs.expire_days"));
		assertEquals("1", date.get("jrs.auto_delete_method"));
		assertEquals("2030", date.get("jrs.auto_delete_year"));
		assertEquals("2", date.get("jrs.auto_delete_month"));
		assertEquals("28", date.get("jrs.auto_delete_date"));
		// A fresh AutoDelete given the date table must give back an equal table, so setValues and
		// getValues agree on every key that mode writes.
		final AutoDelete back = new AutoDelete();
		final Hashtable again = new Hashtable();
		run(new Runnable() {
			public void run() {
				back.setValues(date);
				back.getValues(again);
			}
		});
		assertEquals(date, again);
	}
}
