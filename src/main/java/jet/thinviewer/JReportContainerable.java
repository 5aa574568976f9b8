package jet.thinviewer;

import jet.datastream.DSContainer;

/**
 * A component of a viewed page that holds the components of a container
 * result.
 */
public interface JReportContainerable {

	/**
	 * Creates this component's children from a container result.
	 */
	public void createChildren(DSContainer parent);
}
