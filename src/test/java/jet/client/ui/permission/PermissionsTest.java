package jet.client.ui.permission;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import testutil.SwingDriver;

public class PermissionsTest {

	@After
	public void close() throws Exception {
		SwingDriver.disposeAll();
	}

	@Test
	public void theEnabledFlagSelectsRowsAndIsNoPrincipal() {
		Hashtable map = new Hashtable();
		map.put("jrs.is_enabled", "true");
		map.put("jane", "1100010");
		PermissionsTableModel model = new PermissionsTableModel(map);
		assertEquals(1, model.getRowCount());
		assertEquals("jane", model.getValueAt(0, 1));
		assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
	}

	@Test
	public void aPageOrPanelWithoutItsListsStillOpens() throws Exception {
		// A server that cannot be reached: the error shows, and the page is built with no tab.
		final PermissionsPage[] page = new PermissionsPage[1];
		Thread t = new Thread() {
			public void run() {
				page[0] = new PermissionsPage(null, "http://jane:jane@127.0.0.1:1/jrserver/SampleReports/Invoice.cls", null, true);
			}
		};
		t.start();
		SwingDriver.click(SwingDriver.dialog("Error"), "OK");
		t.join(10000);
		assertEquals(0, page[0].getTabCount());
		// A panel given no principals offers none when Add is pressed.
		final PermissionsPanel panel = new PermissionsPanel(null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setValues(null, null, false);
				panel.setEnabled(true);
			}
		});
		javax.swing.JFrame frame = new javax.swing.JFrame("permissions");
		frame.getContentPane().add(panel);
		frame.setSize(450, 300);
		frame.setVisible(true);
		SwingDriver.click(panel, "Add");
		SwingDriver.window(AddPrincipalsDialog.class).dispose();
	}
}
