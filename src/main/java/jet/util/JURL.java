package jet.util;

import html.HelpFrame;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

/**
 * A link action of a report object: opens the link in the system's browser,
 * or in a {@link HelpFrame} where there is none.
 */
public class JURL {

	private String url;

	public JURL(String url) {
		this.url = url;
	}

	public void exec() throws Exception {
		// Without a browse action the link opens in a HelpFrame and must then parse as a URL
		// rather than a URI.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			Desktop.getDesktop().browse(new URI(url));
		else
			new HelpFrame().setLocation(new URL(url));
	}
}
