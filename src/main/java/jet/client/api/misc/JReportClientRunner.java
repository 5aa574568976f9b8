package jet.client.api.misc;

import jet.swingviewer.JReportSwingRunner;

/**
 * The client's viewer window of a report result: a result on the server
 * (given by its URL) or a local result file.
 */
public class JReportClientRunner extends JReportSwingRunner {

	/**
	 * @param standalone whether the window is the program's only one (the
	 *            client passes false: closing it leaves the program running)
	 * @param localResult whether it shows a local result file rather than a
	 *            result on the server
	 */
	public JReportClientRunner(boolean standalone, boolean localResult) {
		super();
	}

	/** Shows the result at this URL on the server. */
	public void setResult(String viewURL) {
		setURLView(viewURL);
	}
}
