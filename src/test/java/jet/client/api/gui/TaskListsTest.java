package jet.client.api.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jet.JCliResource;
import jet.client.api.Completed;
import jet.client.api.JRClient;
import jet.client.api.misc.CliCompletedListPanel;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class TaskListsTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private JFrame frame;

	/**
	 * Adds a run time of 2099-06-15 10:30 UTC and a Year parameter of 2024, which the active-list
	 * test reads back. Tasks passed "1" as the last argument stay in the scheduled list; tasks
	 * passed "0" are the ones expected to run and complete.
	 */
	private static Properties task(String name, String report, String launch) {
		Properties t = StandInServer.task(name, report, launch);
		t.put("jrs.exe_year", "2099");
		t.put("jrs.exe_month", "6");
		t.put("jrs.exe_day", "15");
		t.put("jrs.exe_hour", "10");
		t.put("jrs.exe_min", "30");
		t.put("jrs.timezone", "UTC");
		t.put("jrs.param$Year", "2024");
		return t;
	}

	/**
	 * Refreshes the list and waits 300 ms for the refresh to fill the table before returning its
	 * first JTable.
	 */
	private JTable show(TaskListHolder list) throws Exception {
		frame = new JFrame("tasks");
		frame.getContentPane().add(list.getJListPanel());
		frame.setSize(800, 500);
		frame.setVisible(true);
		list.refreshList();
		Thread.sleep(300);
		return (JTable) SwingDriver.all(frame, JTable.class).get(0);
	}

	/** The list's table now: a refresh builds a new one. */
	private JTable table() {
		// Looked up on each call because a refresh replaces the table, so a table kept from
		// earlier would be stale.
		return (JTable) SwingDriver.all(frame, JTable.class).get(0);
	}

	/** Selects a row as a click does. */
	private static void selectRow(final JTable table, final int row) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The press lands 5 pixels into the row, so the panel reacts as to a click on that
				// row; the selection is set first so the panel sees it when the click arrives.
				int y = table.getCellRect(row, 0, true).y + 5;
				table.setRowSelectionInterval(row, row);
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_MASK, 5, y, 1, false));
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_MASK, 5, y, 1, false));
			}
		});
	}

	/** The row of the task of that name. */
	private int row(String name) throws Exception {
		// Unbounded: it relies on a row with that name being present.
		for (int r = 0;; r++)
			if (cell(table(), r, 1).equals(name))
				return r;
	}

	private static String cell(final JTable table, final int row, final int column) throws Exception {
		final Object[] v = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				v[0] = table.getValueAt(row, column);
			}
		});
		// String.valueOf turns a null cell into "null", so comparing it does not throw.
		return String.valueOf(v[0]);
	}

	/** Clicks a button, then answers the confirm box and the message (its title's key) that follows. */
	private void act(String button, String messageTitleKey) throws Exception {
		// Every action shares the same confirm box; only the title of the message after it differs
		// by action.
		SwingDriver.click(frame, button);
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CliScheduledListPanel.Msg2")), "OK");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage(messageTitleKey)), "OK");
		Thread.sleep(300);
	}

	@Test
	public void theScheduledListActsOnTheServer() throws Exception {
		String base = stand.signIn("jane");
		String first = JRClient.submitTask(null, base, task("nightly", "/SampleReports/Invoice.cls", "1"));
		JRClient.submitTask(null, base, task("yearly", "/SampleReports/Welcome.cls", "1"));
		show(JRClientGUI.getScheduledListPanel(frame, base));
		assertEquals(2, table().getRowCount());
		assertEquals("nightly", cell(table(), 0, 1));
		assertEquals("/SampleReports/Invoice.cls", cell(table(), 0, 3));

		// Edit without changes: the values come back as they were.
		Properties before = JRClient.getScheduled(null, base).elementAt(0) instanceof Properties
				? (Properties) JRClient.getScheduled(null, base).elementAt(0) : null;
		// Edit, then OK without changes: every key the task had before must have the same value
		// after. The keys come from the earlier copy, so keys the server adds after the edit are
		// not compared.
		selectRow(table(), 0);
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_19"));
		Dialog edit = SwingDriver.dialog(JCliResource.getMessage("CS_MSG_21", first));
		SwingDriver.click(edit, "OK");
		Thread.sleep(500);
		Properties after = (Properties) JRClient.getScheduled(null, base).elementAt(0);
		for (Enumeration e = before.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			assertEquals(key, before.get(key), after.get(key));
		}

		selectRow(table(), 0);
		// Copy adds a third task both on the server and in the refreshed table.
		act("Copy", "CliScheduledListPanel.Msg6");
		assertEquals(3, JRClient.getScheduled(null, base).size());
		assertEquals(3, table().getRowCount());

		selectRow(table(), 0);
		// After Run Now the completed list is polled up to 40 times at 250 ms, about 10 seconds;
		// its first entry must carry the first task's id.
		act("Run Now", "CliScheduledListPanel.Msg5");
		Vector done = new Vector();
		for (int i = 0; i < 40 && done.isEmpty(); i++, Thread.sleep(250))
			done = JRClient.getCompleted(null, base);
		assertEquals(first, ((Completed) done.elementAt(0)).getTaskID());

		selectRow(table(), 0);
		// Disable and then Enable flip jrs.is_enabled on the server, read back as the strings
		// "false" and "true".
		act("Disable", "CliScheduledListPanel.Msg9");
		assertEquals("false", ((Properties) JRClient.getScheduled(null, base).elementAt(0)).get("jrs.is_enabled"));
		selectRow(table(), 0);
		act("Enable", "CliScheduledListPanel.Msg8");
		assertEquals("true", ((Properties) JRClient.getScheduled(null, base).elementAt(0)).get("jrs.is_enabled"));

		selectRow(table(), 0);
		// The delete button, labelled from CS_MSG_20, leaves two tasks.
		act(JCliResource.getMessage("CS_MSG_20"), "CliScheduledListPanel.Msg7");
		assertEquals(2, JRClient.getScheduled(null, base).size());

		// Export shows the script; importing a saved script submits its tasks again.
		selectRow(table(), 0);
		// The export dialog's first text component holds the script as key=value lines, one of
		// which names the task.
		SwingDriver.click(frame, "Export");
		Dialog script = SwingDriver.dialog("script content");
		String text = ((JTextComponent) SwingDriver.all(script, JTextComponent.class).get(0)).getText();
		assertTrue(text.contains("jrs.task_name=yearly"));
		SwingDriver.click(script, "Cancel");
		// The saved script is written as UTF-8 with a non-ASCII task name, so the last assertion
		// shows that name surviving the import.
		File saved = File.createTempFile("tasks", ".txt");
		FileOutputStream out = new FileOutputStream(saved);
		// The user renames the task in the saved script.
		out.write(text.replace("jrs.task_name=yearly", "jrs.task_name=Jahres\u00fcbersicht").getBytes("UTF-8"));
		out.close();
		Thread.sleep(300);
		SwingDriver.click(frame, "Import");
		// The chooser is found in the dialog titled Open, and selecting and approving the file on
		// the event thread stands in for the user's choice.
		final JFileChooser chooser = (JFileChooser) SwingDriver.all(SwingDriver.dialog("Open"), JFileChooser.class).get(0);
		final File file = saved;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		SwingDriver.click(SwingDriver.dialog("script content"), "Import");
		Thread.sleep(500);
		// Importing submits the renamed task again, bringing the count back to three with it in
		// the third row.
		assertEquals(3, JRClient.getScheduled(null, base).size());
		assertEquals(3, table().getRowCount());
		assertEquals("Jahres\u00fcbersicht", cell(table(), 2, 1));
	}

	@Test
	public void theScheduledListShowsEachTasksTimeAndWhatFailed() throws Exception {
		String base = stand.signIn("jane");
		// Both tasks run at 10:30 by their fields; column 7 must show "10:30:00 UTC" for one and
		// "10:30:00 JST" for the Tokyo one, so each row formats the next run in its task's own
		// zone.
		JRClient.submitTask(null, base, task("utc", "/SampleReports/Invoice.cls", "1"));
		Properties t = task("tokyo", "/SampleReports/Welcome.cls", "1");
		t.put("jrs.timezone", "Asia/Tokyo");
		String tokyo = JRClient.submitTask(null, base, t);
		String[] gone = new String[3];
		for (int i = 0; i < gone.length; i++)
			gone[i] = JRClient.submitTask(null, base, task("gone" + i, "/SampleReports/Welcome.cls", "1"));
		show(JRClientGUI.getScheduledListPanel(frame, base));
		// Each task's next run in its own time zone.
		assertTrue(cell(table(), row("utc"), 7), cell(table(), row("utc"), 7).contains("10:30:00 UTC"));
		assertTrue(cell(table(), row("tokyo"), 7), cell(table(), row("tokyo"), 7).contains("10:30:00 JST"));
		// After Run Now on a later row, Edit opens that row's task.
		selectRow(table(), row("tokyo"));
		act("Run Now", "CliScheduledListPanel.Msg5");
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_19"));
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CS_MSG_21", tokyo)), "Cancel");
		Thread.sleep(300);
		// A task another client has deleted: each action on it is shown as failed.
		String[][] actions = { { "Disable", "CliScheduledListPanel.Msg9" }, { "Enable", "CliScheduledListPanel.Msg8" },
				{ JCliResource.getMessage("CS_MSG_20"), "CliScheduledListPanel.Msg7" } };
		// Each gone task is deleted on the server behind the list, then Disable, Enable and Delete
		// are tried once each on the three rows; each failure message must contain that task's id
		// followed by ": ".
		for (int i = 0; i < gone.length; i++) {
			JRClient.deleteScheduled(null, base, gone[i]);
			selectRow(table(), row("gone" + i));
			SwingDriver.click(frame, actions[i][0]);
			SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CliScheduledListPanel.Msg2")), "OK");
			Dialog shown = SwingDriver.dialog(JCliResource.getMessage(actions[i][1]));
			assertTrue(SwingDriver.text(shown), SwingDriver.text(shown).contains(gone[i] + ": "));
			SwingDriver.click(shown, "OK");
			Thread.sleep(300);
		}
	}

	@Test
	public void eachListKeepsOneRowOfButtons() throws Exception {
		String base = stand.signIn("jane");
		// Each panel's refreshButtons runs twice; exactly one refresh button, labelled from
		// CS_MSG_17, must remain, so repeated calls do not add a second button row.
		final javax.swing.JPanel[] panels = { JRClientGUI.getScheduledListPanel(null, base).getJListPanel(),
				JRClientGUI.getActiveListPanel(null, base).getJListPanel(), JRClientGUI.getCompletedListPanel(null, base).getJListPanel() };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 2; i++) {
					((jet.cs.ui.ScheduleListPanel) panels[0]).refreshButtons();
					((jet.cs.ui.ActiveListPanel) panels[1]).refreshButtons();
					((jet.cs.ui.CompletedListPanel) panels[2]).refreshButtons();
				}
			}
		});
		for (javax.swing.JPanel p : panels) {
			int refresh = 0;
			for (java.awt.Component b : SwingDriver.all(p, javax.swing.AbstractButton.class))
				if (JCliResource.getMessage("CS_MSG_17").equals(((javax.swing.AbstractButton) b).getText()))
					refresh++;
			assertEquals(p.getClass().getName(), 1, refresh);
		}
	}

	@Test
	public void theActiveListShowsAndStopsARunningTask() throws Exception {
		String base = stand.signIn("jane");
		// Launched at once with "0"; the active list is polled up to 40 times at 100 ms before the
		// list is shown.
		String id = JRClient.submitTask(null, base, task("year end", "/SampleReports/Sales/YearEnd.cls", "0"));
		for (int i = 0; i < 40 && JRClient.getActive(null, base).isEmpty(); i++)
			Thread.sleep(100);
		show(JRClientGUI.getActiveListPanel(frame, base));
		assertEquals(1, table().getRowCount());
		assertEquals(id, cell(table(), 0, 0));
		selectRow(table(), 0);
		// The parameters button opens a dialog listing "Year = 2024", the value task() put in.
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_96"));
		Dialog params = SwingDriver.dialog("Parameters");
		assertTrue(SwingDriver.text(params).contains("Year = 2024"));
		params.dispose();
		// Stopping the task and confirming leaves a completed entry whose error message says it
		// was stopped; after a refresh the active table is empty.
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_22"));
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CliActiveListPanel.Error2")), "OK");
		Vector done = new Vector();
		for (int i = 0; i < 40 && done.isEmpty(); i++, Thread.sleep(250))
			done = JRClient.getCompleted(null, base);
		assertEquals("The task was stopped.", ((Completed) done.elementAt(0)).getErrorMessage());
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_17"));
		Thread.sleep(300);
		assertEquals(0, table().getRowCount());
	}

	@Test
	public void theCompletedListShowsDetailsAndDeletes() throws Exception {
		String base = stand.signIn("jane");
		// Three runs: one to a PDF on disk, one by mail with an empty recipient, one publishing
		// nothing; the completed list is polled up to about 10 seconds for all three.
		Properties disk = task("to disk", "/SampleReports/Invoice.cls", "0");
		disk.put("jrs.to_disk", "true");
		disk.put("jrs.to_pdf", "true");
		disk.put("jrs.pdf", "out.pdf");
		JRClient.submitTask(null, base, disk);
		Properties mail = task("mail", "/SampleReports/Welcome.cls", "0");
		mail.put("jrs.to_mail", "true");
		mail.put("jrs.jrmail0", "jrs.mailto=");
		JRClient.submitTask(null, base, mail);
		JRClient.submitTask(null, base, task("nothing", "/SampleReports/Welcome.cls", "0"));
		for (int i = 0; i < 40 && JRClient.getCompleted(null, base).size() < 3; i++)
			Thread.sleep(250);
		show(JRClientGUI.getCompletedListPanel(frame, base));
		assertEquals(3, table().getRowCount());
		// Column 3 of the disk and mail rows together must hold both "true" and "false", without
		// fixing which row holds which.
		String results = cell(table(), row("to disk"), 3) + cell(table(), row("mail"), 3);
		assertTrue(results.contains("true") && results.contains("false"));
		// A run that published nothing shows its details too.
		selectRow(table(), row("nothing"));
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_209"));
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CS_MSG_210")), "OK");
		// A ctrl-click that leaves no row selected turns Delete off.
		final JTable shown = table();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				shown.clearSelection();
				shown.dispatchEvent(new MouseEvent(shown, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.CTRL_MASK, 5, 5, 1, false));
				shown.dispatchEvent(new MouseEvent(shown, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.CTRL_MASK, 5, 5, 1, false));
			}
		});
		assertFalse(deleteButton().isEnabled());
		int diskRow = row("to disk");
		selectRow(table(), diskRow);
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_209"));
		Dialog details = SwingDriver.dialog("Completed details");
		// The details text is polled for up to about 2 seconds, since "Disk" may appear after the
		// dialog opens.
		for (int i = 0; i < 20 && !SwingDriver.text(details).contains("Disk"); i++)
			Thread.sleep(100);
		assertTrue(SwingDriver.text(details), SwingDriver.text(details).contains("Disk"));
		details.dispose();
		selectRow(table(), diskRow);
		// Deleting one entry leaves two; the delete-all button, labelled from CS_MSG_156, then
		// asks, reports success and empties the list.
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_20"));
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CliCompletedListPanel.Msg3")), "OK");
		Thread.sleep(500);
		assertEquals(2, JRClient.getCompleted(null, base).size());
		SwingDriver.click(frame, JCliResource.getMessage("CS_MSG_156"));
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CliCompletedListPanel.Msg1")), "OK");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getDlgText("Public", "success")), "OK");
		Thread.sleep(500);
		assertTrue(JRClient.getCompleted(null, base).isEmpty());
		// With the list empty, no removed entry is left selected: Delete asks for a row.
		final CliCompletedListPanel panel = (CliCompletedListPanel) SwingDriver.all(frame, CliCompletedListPanel.class).get(0);
		// invokeLater rather than invokeAndWait, because doDelete shows a modal message that would
		// block the caller until the test closes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.doDelete();
			}
		});
		Dialog ask = SwingDriver.dialog(javax.swing.UIManager.getString("OptionPane.messageDialogTitle"));
		assertTrue(SwingDriver.text(ask).contains(JCliResource.getMessage("CliCompletedListPanel.Msg2")));
		SwingDriver.click(ask, "OK");
		// Loading an empty list into a new table shows no error.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Loading an empty list must show no dialog titled with the client's error text.
				panel.initData(1);
			}
		});
		Thread.sleep(500);
		for (java.awt.Window w : java.awt.Window.getWindows())
			assertFalse(w.isShowing() && w instanceof Dialog && JCliResource.getDlgText("Public", "error").equals(((Dialog) w).getTitle()));
	}

	/**
	 * Finds the Delete button by its label, or returns null when there is none.
	 */
	private javax.swing.AbstractButton deleteButton() {
		for (java.awt.Component b : SwingDriver.all(frame, javax.swing.AbstractButton.class))
			if (JCliResource.getMessage("CS_MSG_20").equals(((javax.swing.AbstractButton) b).getText()))
				return (javax.swing.AbstractButton) b;
		return null;
	}
}
