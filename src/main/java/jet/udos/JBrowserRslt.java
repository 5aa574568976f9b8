package jet.udos;

import jet.datastream.DSContainer;

/**
 * The result of an embedded browser object: its HTML content or URL, and
 * the objects it holds.
 */
public class JBrowserRslt extends DSContainer {

	public JBrowserRslt() {
		super();
	}

	public Object clone() {
		// Hands dup a new JBrowserRslt so the copy keeps this class rather than DSContainer.
		return dup(new JBrowserRslt());
	}
}
