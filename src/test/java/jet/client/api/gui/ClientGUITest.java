package jet.client.api.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.SwingUtilities;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.VersionRecord;
import jet.cs.ParamCanceledException;
import jet.udos.JHyperLinkRndr;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class ClientGUITest {

	@Rule
	public StandInServer stand = new StandInServer();

	/** Runs a call of the program's in another thread; returns its result or what it threw. */
	private static Object[] call(final java.util.concurrent.Callable c) {
		// out[0] holds the result or exception, out[1] the thread.
		final Object[] out = new Object[2];
		Thread t = new Thread() {
			public void run() {
				try {
					out[0] = c.call();
				} catch (Exception e) {
					out[0] = e;
				}
			}
		};
		out[1] = t;
		t.start();
		return out;
	}

	private static Object result(Object[] call) throws InterruptedException {
		((Thread) call[1]).join(15000);
		// Read even when the join timed out; null then means the call never ended.
		return call[0];
	}

	/** The texts a viewer shows once its page is built. */
	private static String page(ViewerThread v) throws Exception {
		// Up to 50 tries 200 ms apart, about ten seconds; "" when neither text shows.
		for (int i = 0; i < 50; i++, Thread.sleep(200)) {
			String s = v.getViewerFrame() == null ? "" : SwingDriver.text(v.getViewerFrame());
			// "of region" marks an Invoice page, "Sales of" a Quarter page.
			if (s.contains("of region") || s.contains("Sales of"))
				return s;
		}
		return "";
	}

	@Test
	public void viewAReportAfterItsPromptOrWithValuesGivenAsText() throws Exception {
		final String url = stand.signIn("jane") + "/SampleReports/Invoice.cls";
		// The prompt starts from the values given as text.
		Object[] c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				return JRClientGUI.view(null, url, "Region = West\nYear = 2024\n", "/SampleReports/Invoice.cls", null, null, null,
						null, null, null, null, false, null, null, null);
			}
		});
		SwingDriver.click(SwingDriver.dialog("/SampleReports/Invoice.cls"), "OK");
		ViewerThread v = (ViewerThread) result(c);
		assertTrue(page(v).contains("Invoices of region West, 2024"));
		assertEquals("/SampleReports/Invoice.cls", v.getViewerFrame().getTitle());
		// Without a prompt the server fills them in.
		v = JRClientGUI.createViewResultThread(null, url, "Region = North\n", "/SampleReports/Invoice.cls", null, null, null, null,
				null, null, null);
		v.start();
		// The Year not given comes back as 2026.
		assertTrue(page(v).contains("Invoices of region North, 2026"));

		c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				// The short form prompts as well; Cancel makes it throw ParamCanceledException.
				return JRClientGUI.view(null, url, "/SampleReports/Invoice.cls");
			}
		});
		SwingDriver.click(SwingDriver.dialog("/SampleReports/Invoice.cls"), "Cancel");
		assertTrue(result(c) instanceof ParamCanceledException);
	}

	@Test
	public void aLinkToAnotherReportOpensIt() throws Exception {
		String base = stand.signIn("jane");
		Hashtable p = new Hashtable();
		p.put("jrs.param$Region", "North");
		p.put("jrs.param$Year", "2025");
		p.put("jrs.param_file", "true");
		ViewerThread v = JRClientGUI.viewEx(null, base + "/SampleReports/Invoice.cls", "/SampleReports/Invoice.cls", p);
		page(v);
		// Each link gets a left-button release at 3,3; posted later so what it opens cannot block
		// this thread.
		for (final Component link : SwingDriver.all(v.getViewerFrame(), JHyperLinkRndr.class))
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
				}
			});
		ViewerThread quarter = null;
		// Any viewer other than v is the one the link opened.
		for (int i = 0; i < 50 && quarter == null; i++, Thread.sleep(200))
			for (Object o : ViewerThread.getAllViewers())
				if (o != v)
					quarter = (ViewerThread) o;
		assertNotNull(quarter);
		assertTrue(page(quarter).contains("Sales of region North in quarter 1"));
	}

	/**
	 * Runs a task that writes a version of Invoice with Region South, waits up to ten seconds, and
	 * returns the first version's number.
	 */
	private String publishAVersion(String base) throws Exception {
		Properties t = StandInServer.task("versions", "/SampleReports/Invoice.cls", "0");
		t.put("jrs.param$Region", "South");
		t.put("jrs.to_version", "true");
		t.put("jrs.to_version_rst", "true");
		JRClient.submitTask(null, base, t);
		for (int i = 0; i < 40 && JRClient.getReportVersions(null, base, "/SampleReports/Invoice.cls").isEmpty(); i++)
			Thread.sleep(250);
		return ((VersionRecord) JRClient.getReportVersions(null, base, "/SampleReports/Invoice.cls").elementAt(0)).getVersionNumber();
	}

	@Test
	public void versionsAreListedViewedAndTheirParametersShown() throws Exception {
		final String base = stand.signIn("jane");
		String number = publishAVersion(base);
		ViewerThread v = JRClientGUI.viewResultVersion(base + "/SampleReports/Invoice.cls", number, "version " + number);
		assertTrue(page(v).contains("Invoices of region South"));
		v.closeViewer();

		final Dialog list = JRClientGUI.getVersionListDialog(null, base + "/SampleReports/Invoice.cls", "Versions", true);
		// Shown from another thread, as the modal list would block this one.
		SwingDriver.showLater(list);
		SwingDriver.dialog("Versions");
		SwingDriver.click(list, JCliResource.getDlgText("Public", "parameters"));
		Dialog params = SwingDriver.dialog("Versions");
		// Both dialogs are titled "Versions"; wait until the one found is not the list.
		for (int i = 0; i < 20 && params == list; i++, Thread.sleep(100))
			params = SwingDriver.dialog("Versions");
		assertTrue(SwingDriver.text(params).contains("Region = South"));
		params.dispose();
		SwingDriver.click(list, "Get");
		ViewerThread shown = null;
		for (int i = 0; i < 50 && shown == null; i++, Thread.sleep(200))
			if (!ViewerThread.getAllViewers().isEmpty())
				shown = (ViewerThread) ViewerThread.getAllViewers().elementAt(0);
		assertTrue(page(shown).contains("Invoices of region South"));
		// The list blocks only its owner, not the viewer it opened or what that viewer opens.
		assertEquals(Dialog.ModalityType.DOCUMENT_MODAL, list.getModalityType());
		SwingDriver.click(list, "Close");

		Object[] c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				JRClientGUI.showVersionParamValues(null, base, "1", "Version 1");
				return null;
			}
		});
		Dialog shownParams = SwingDriver.dialog("Version 1");
		assertTrue(SwingDriver.text(shownParams).contains("Region = South"));
		SwingDriver.click(shownParams, "OK");
		result(c);
	}

	@Test
	public void scheduledAndActiveParameterValuesAreShown() throws Exception {
		final String base = stand.signIn("jane");
		// The test expects this run to still be active when its values are shown below.
		Properties t = StandInServer.task("slow", "/SampleReports/Sales/YearEnd.cls", "0");
		t.put("jrs.param$Year", "1999");
		final String id = JRClient.submitTask(null, base, t);
		Object[] c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				JRClientGUI.showScheduledParamValues(null, base, id, "Scheduled");
				return null;
			}
		});
		Dialog d = SwingDriver.dialog("Scheduled");
		assertTrue(SwingDriver.text(d).contains("Year = 1999"));
		SwingDriver.click(d, "OK");
		result(c);
		// Waits up to four seconds for the run to be listed as active.
		for (int i = 0; i < 40 && JRClient.getActive(null, base).isEmpty(); i++)
			Thread.sleep(100);
		c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				JRClientGUI.showActiveParamValues(null, base, "/SampleReports/Sales/YearEnd.cls", id, "Active");
				return null;
			}
		});
		d = SwingDriver.dialog("Active");
		assertTrue(SwingDriver.text(d).contains("Year = 1999"));
		SwingDriver.click(d, "OK");
		result(c);
		// Stopped so the run does not outlast the test.
		JRClient.stopActive(null, base, id);
		// A task without parameters gets a notice with one OK button.
		Properties none = StandInServer.task("none", "/SampleReports/Welcome.cls", "1");
		// A year far ahead keeps the task scheduled, not run, during the test.
		none.put("jrs.exe_year", "2099");
		final String noneId = JRClient.submitTask(null, base, none);
		c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				JRClientGUI.showScheduledParamValues(null, base, noneId, "No parameters");
				return null;
			}
		});
		SwingDriver.click(SwingDriver.dialog("No parameters"), "OK");
		assertEquals(null, result(c));
	}

	@Test
	public void editAScheduledTask() throws Exception {
		String base = stand.signIn("jane");
		Properties older = StandInServer.task("older", "/SampleReports/Invoice.cls", "1");
		older.put("jrs.exe_year", "2099");
		older.put("jrs.maxversion", "3");
		// The id is put back into the task so runTask names the same task.
		older.put("jrs.task_id", JRClient.submitTask(null, base, older));
		Properties t = StandInServer.task("edit me", "/SampleReports/Invoice.cls", "8");
		t.put("jrs.days_id", "0");
		t.put("jrs.is_minutely", "false");
		t.put("jrs.hour", "7");
		t.put("jrs.min", "15");
		t.put("jrs.maxversion", "2");
		String id = JRClient.submitTask(null, base, t);
		// Running the older task does not make its limit the user's last saved one.
		JRClient.runTask(null, base, older);
		// Waits up to ten seconds for the older run to complete.
		for (int i = 0; i < 40 && JRClient.getCompleted(null, base).isEmpty(); i++)
			Thread.sleep(250);
		final ScheduledDlg d = JRClientGUI.getEditScheduledDlg(null, base, StandInServer.find(JRClient.getScheduled(null, base), id), "edit me");
		Thread shown = SwingDriver.showLater(d);
		SwingDriver.dialog("edit me");
		SwingDriver.tab(d, "Report");
		// The task's name is in the report tab, and the version limit shown is that of the last
		// saved task, 2, not the report's 5.
		final javax.swing.JTextField[] fields = new javax.swing.JTextField[2];
		// The two fields are told apart by their text: the name and the limit.
		for (Component f : SwingDriver.all(d, javax.swing.JTextField.class)) {
			String text = ((javax.swing.JTextField) f).getText();
			if (text.equals("edit me") || text.equals("2"))
				fields[text.equals("2") ? 1 : 0] = (javax.swing.JTextField) f;
		}
		assertNotNull(fields[0]);
		assertNotNull(fields[1]);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fields[0].setText("edited");
				// An empty limit is no limit.
				fields[1].setText("");
			}
		});
		SwingDriver.click(d, "OK");
		// Waits up to ten seconds for the dialog's thread to end after OK.
		shown.join(10000);
		Properties edited = StandInServer.find(JRClient.getScheduled(null, base), id);
		assertEquals("edited", edited.get("jrs.task_name"));
		assertEquals("7", edited.get("jrs.hour"));
		// The empty limit is saved as no jrs.maxversion at all.
		assertEquals(null, edited.get("jrs.maxversion"));
	}

	@Test
	public void changeAPasswordThroughTheClient() throws Exception {
		final String base = stand.signIn("jane");
		// Only the call with true is answered with a Success notice below; this one is awaited by
		// its dialog closing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JRClientGUI.changePasswordByDialog((Frame) null, base);
			}
		});
		Dialog d = SwingDriver.dialog("Change Password");
		SwingDriver.type(d, null, "jane", "second", "second");
		SwingDriver.click(d, "OK");
		// Waits for the first dialog to close, as the next one has the same title.
		for (int i = 0; i < 50 && d.isShowing(); i++)
			Thread.sleep(100);
		Object[] c = call(new java.util.concurrent.Callable() {
			public Object call() throws Exception {
				JRClientGUI.changePasswordByDialog((Frame) null, base, true);
				return null;
			}
		});
		d = SwingDriver.dialog("Change Password");
		SwingDriver.type(d, null, "second", "third", "third");
		SwingDriver.click(d, "OK");
		SwingDriver.click(SwingDriver.dialog("Success"), "OK");
		result(c);
		JRClient.logout(base);
		// Signing in with the last password shows both changes took effect.
		JRClient.login(null, stand.url("jane").replace("jane:jane", "jane:third"));
		assertEquals("jane", JRClient.getUser());
	}
}
