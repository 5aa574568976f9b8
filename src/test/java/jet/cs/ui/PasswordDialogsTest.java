package jet.cs.ui;

import static org.junit.Assert.assertEquals;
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
				dlg[0].show();
			}
		});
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
		for (int i = 0; i < 50 && dlg[0].isShowing(); i++)
			Thread.sleep(100);
		assertEquals(0, dlg[0].getButtonPressed());
		JRClient.login(null, stand.url("jane").replace("jane:jane", "jane:secret"));
		assertEquals("jane", JRClient.getUser());
	}
}
