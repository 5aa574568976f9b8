package jet.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * A link action of a report object: opens the link in the system's browser.
 */
public class JURL {

	private String url;

	public JURL(String url) {
		this.url = url;
	}

	public void exec() throws Exception {
		Desktop.getDesktop().browse(new URI(url));
	}
}
