package jet.cs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;

import javax.swing.SwingUtilities;

import jet.client.api.APIUtil;
import jet.client.api.JRClient;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class PasswordDialogsTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private String plainURL() {
		return APIUtil.formatServerURL("127.0.0.1:" + stand.server.getPort() + "/jrserver");
	}

	@Test
	public void changeAPasswordWithCSPasswordDlg() throws Exception {
		stand.signIn("jane");
		final CSPasswordDlg[] dlg = new CSPasswordDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new CSPasswordDlg(null, plainURL(), "jane", JRClient.getJRAuth());
			}
		});
		// Modal: showing returns only once the user has acted.
		Thread shown = SwingDriver.showLater(dlg[0]);
		SwingDriver.dialog("Change Password");
		assertTrue(shown.isAlive());
		SwingDriver.type(dlg[0], null, "wrong", "secret", "secret");
		SwingDriver.click(dlg[0], "OK");
		Dialog refusal = SwingDriver.dialog("Message");
		assertTrue(SwingDriver.text(refusal).contains("Invalid user name or password."));
		SwingDriver.click(refusal, "OK");
		Thread.sleep(300);
		// The refusal leaves the session signed in.
		assertEquals("jane", JRClient.getUser());
		SwingDriver.type(dlg[0], null, "jane", "secret", "secret");
		SwingDriver.click(dlg[0], "OK");
		shown.join(5000);
		assertFalse(shown.isAlive());
		assertEquals(0, dlg[0].getButtonPressed());
		JRClient.login(null, stand.url("jane").replace("jane:jane", "jane:secret"));
		assertEquals("jane", JRClient.getUser());

		// The other dialog shows the preset user, and closing its window counts as cancel.
		final ChangePassword[] other = new ChangePassword[1];
		Thread t = new Thread() {
			public void run() {
				other[0] = new ChangePassword(null, plainURL(), "jane", JRClient.getJRAuth(), true);
			}
		};
		t.start();
		final Dialog d = SwingDriver.dialog("Change Password");
		assertTrue(SwingDriver.text(d).contains("jane"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING));
			}
		});
		t.join(5000);
		assertEquals(2, other[0].getButtonPressed());
	}
}
