package jet.util;

import html.HelpFrame;

import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Opens the help page of a topic in a {@link HelpFrame}. The pages are read
 * from the location in the system property <code>jet.help.url</code>, as
 * <code>&lt;location&gt;/&lt;topic&gt;.html</code>.
 */
public class JHelp {

	public static final String HELP_LOCATION_PROPERTY = "jet.help.url";

	private static URL getHelpURL(int topicId) throws Exception {
		String base = System.getProperty(HELP_LOCATION_PROPERTY);
		if (base == null)
			throw new Exception("No help location is set (system property " + HELP_LOCATION_PROPERTY + ").");
		// The slash keeps the last folder when resolving: base "file:/docs/help" and topic 12 give
		// "file:/docs/help/12.html", not "file:/docs/12.html".
		return new URL(base.endsWith("/") ? base : base + "/").toURI().resolve(topicId + ".html").toURL();
	}

	public static void helpLink(int topicId) {
		try {
			new HelpFrame().setLocation(getHelpURL(topicId));
		} catch (Exception e) {
			// Every failure, an unset property too, ends as a message box; nothing is thrown.
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}
}
