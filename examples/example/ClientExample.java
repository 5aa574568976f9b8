/*
 * Reads a servlet URL, a user, a password and a window name from the command line, signs in, and
 * opens one of the library's windows in a frame that ends the program when it is closed. The three
 * task lists are added to the frame, shown and then refreshed. The schedule and password dialogs
 * end the program once their call returns. The view and versions windows are left to end it when
 * they close.
 */
package example;

import java.net.URL;

import javax.swing.JFrame;

import jet.client.api.JRClient;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ScheduledDlg;
import jet.client.api.gui.TaskListHolder;
import jet.client.api.gui.ViewerThread;

/**
 * Signs in to a report server and opens one of the library's windows:
 *
 * <pre>
 * ClientExample &lt;servlet URL&gt; &lt;user&gt; &lt;password&gt; scheduled|active|completed|password
 * ClientExample &lt;servlet URL&gt; &lt;user&gt; &lt;password&gt; schedule|view|versions &lt;report path&gt;
 * </pre>
 */
public class ClientExample {

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: ClientExample <servlet URL> <user> <password> scheduled|active|completed|password|schedule|view|versions [<report path>]");
			System.exit(2);
		}
		String url = args[0];
		URL servletUrl = new URL(url);
		JRClient.login(null, servletUrl.getProtocol() + "://" + args[1] + ":" + args[2] + "@" + servletUrl.getAuthority() + servletUrl.getFile());
		String what = args[3];
		String report = args.length > 4 ? args[4] : null;
		JFrame frame = new JFrame("Report client example: " + what);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if (what.equals("scheduled") || what.equals("active") || what.equals("completed")) {
			TaskListHolder list = what.equals("scheduled") ? JRClientGUI.getScheduledListPanel(frame, url)
					: what.equals("active") ? JRClientGUI.getActiveListPanel(frame, url) : JRClientGUI.getCompletedListPanel(frame, url);
			frame.getContentPane().add(list.getJListPanel());
			frame.setSize(900, 500);
			frame.setVisible(true);
			// The list is filled only after the frame is showing.
			list.refreshList();
		} else if (what.equals("schedule")) {
			// The report path is joined to the servlet URL with no separator added, so it needs
			// its own leading "/".
			ScheduledDlg dlg = JRClientGUI.getNewScheduledDlgForReport(frame, url + report, report);
			dlg.show();
			System.out.println("Submitted task: " + dlg.getSubmitedTaskID());
			System.exit(0);
		} else if (what.equals("view")) {
			ViewerThread viewer = null;
			try {
				viewer = JRClientGUI.view(frame, url + report, report);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			// When view throws or returns null, there is no window to wait for, so the program
			// ends here.
			if (viewer == null)
				System.exit(0);
			// From here on, closing the viewer's window ends the program.
			viewer.setSystemExitWhenWindowClosed();
		} else if (what.equals("versions")) {
			JRClientGUI.getVersionListDialog(frame, url + report, report, true).show();
			// The program ends once the list and any viewer opened from it are closed.
			frame.dispose();
		} else if (what.equals("password")) {
			JRClientGUI.changePasswordByDialog(frame, url, true);
			System.exit(0);
		} else {
			// An unknown window name ends with status 2, the same status as the usage error.
			System.err.println("Unknown window " + what);
			System.exit(2);
		}
	}
}
