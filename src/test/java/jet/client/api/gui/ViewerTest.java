package jet.client.api.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import html.HelpFrame;
import jet.client.api.JRClient;
import jet.udos.JHyperLinkRndr;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class ViewerTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private String run(String report, String region) throws Exception {
		Hashtable p = new Hashtable();
		if (region != null)
			p.put("jrs.param$Region", region);
		p.put("jrs.param$Year", "2025");
		return JRClient.sendCmdRunAndViewEx(null, stand.signIn("jane") + report, p);
	}

	/** The texts the viewer shows, once its page is built. */
	private static String shown(ViewerThread v) throws Exception {
		for (int i = 0; i < 50; i++) {
			final StringBuffer sb = new StringBuffer();
			final Frame f = v.getViewerFrame();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (Component c : SwingDriver.all(f, JLabel.class))
						if (c.getParent() != null && c.getParent().getClass() == javax.swing.JPanel.class
								&& ((javax.swing.JPanel) c.getParent()).getLayout() == null)
							sb.append(((JLabel) c).getText()).append('|');
					for (Component c : SwingDriver.all(f, JHyperLinkRndr.class))
						sb.append("link:").append(((JHyperLinkRndr) c).getDisplayValue()).append('|');
				}
			});
			if (sb.length() > 0)
				return sb.toString();
			Thread.sleep(200);
		}
		return "";
	}

	@Test
	public void viewAResultOnTheServer() throws Exception {
		String id = run("/SampleReports/Invoice.cls", "North");
		ViewerThread v = new ViewerThread(JRClient.makeViewTempResultURL(stand.signIn("jane") + "/SampleReports/Invoice.cls", id), "Invoices");
		v.start();
		assertEquals("Invoices of region North, 2025|Details shown: true|link:Quarter report of North|", shown(v));
		assertEquals("Invoices", v.getViewerFrame().getTitle());
		assertEquals(1, ViewerThread.getAllViewers().size());
		v.closeViewer();
		assertTrue(ViewerThread.getAllViewers().isEmpty());
	}

	@Test
	public void viewALocalResultFile() throws Exception {
		String id = run("/SampleReports/Invoice.cls", "South");
		File saved = new File(Files.createTempDirectory("saved").toFile(), "invoice.rst");
		Files.copy(new File(stand.work, "results/" + id + ".rst").toPath(), saved.toPath());
		ViewerThread v = new ViewerThread(saved.getPath(), "Saved invoice");
		assertTrue(v.isLocalResult());
		v.start();
		assertTrue(shown(v).startsWith("Invoices of region South, 2025|"));
	}

	@Test
	public void aTimeLimitedViewOpensOrIsCancelled() throws Exception {
		String quick = run("/SampleReports/Invoice.cls", "East");
		ViewerThread v = new ViewerThread(JRClient.makeViewTempResultURL(stand.signIn("jane") + "/SampleReports/Invoice.cls", quick), "quick");
		v.setDuration(5000);
		v.start();
		assertTrue(shown(v).startsWith("Invoices of region East"));

		String slow = run("/SampleReports/Sales/YearEnd.cls", null);
		ViewerThread late = new ViewerThread(JRClient.makeViewTempResultURL(stand.signIn("jane") + "/SampleReports/Sales/YearEnd.cls", slow), "slow");
		late.setDuration(1500);
		late.start();
		java.awt.Dialog d = SwingDriver.dialog("Duration up");
		SwingDriver.click(d, "OK");
		late.join(5000);
		assertFalse(late.getViewerFrame().isDisplayable());
	}

	@Test
	public void linksAndTheBrowserObjectOnAPage() throws Exception {
		String id = run("/SampleReports/Welcome.cls", null);
		ViewerThread v = new ViewerThread(JRClient.makeViewTempResultURL(stand.signIn("jane") + "/SampleReports/Welcome.cls", id), "Welcome");
		v.start();
		assertTrue(shown(v).contains("link:The sample reports on the server|"));
		final Frame f = v.getViewerFrame();
		// The browser object shows its HTML content.
		JEditorPane page = (JEditorPane) SwingDriver.all(f, JEditorPane.class).get(0);
		assertTrue(page.getDocument().getText(0, page.getDocument().getLength()).contains("See the sales reports."));
		// A click on the web link runs IEExecuter, which shows the page in a HelpFrame here.
		for (final Component c : SwingDriver.all(f, JHyperLinkRndr.class))
			if (((JHyperLinkRndr) c).getDisplayValue().startsWith("The sample"))
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
					}
				});
		HelpFrame help = null;
		for (int i = 0; i < 50 && help == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof HelpFrame && w.isShowing())
					help = (HelpFrame) w;
		assertNotNull(help);
		assertEquals(stand.signIn("jane") + "/SampleReports/", help.getTitle());
		help.dispose();
		// A link in the browser object acts too.
		final JEditorPane browser = page;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					browser.fireHyperlinkUpdate(new javax.swing.event.HyperlinkEvent(browser,
							javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, new java.net.URL(stand.signIn("jane") + "/SampleReports/Sales/")));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		help = null;
		for (int i = 0; i < 50 && help == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof HelpFrame && w.isShowing())
					help = (HelpFrame) w;
		assertEquals(stand.signIn("jane") + "/SampleReports/Sales/", help.getTitle());
	}
}
