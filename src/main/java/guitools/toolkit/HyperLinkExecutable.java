package guitools.toolkit;

import java.awt.Component;

/**
 * Carries out the link of a clicked hyperlink.
 */
public interface HyperLinkExecutable {

	/**
	 * @param comp the clicked component, the parent of any dialog
	 * @param componentId the link's text
	 * @param url the link
	 * @return the error message, or null
	 */
	public String execute(Component comp, String componentId, String url);
}
