package jet.client.api.gui;

/**
 * Told by a catalog browser when its current path changes or an error
 * occurs.
 */
public interface CatPanelListener {

	/**
	 * isCatalog tells whether the new path is a catalog rather than a folder.
	 */
	public void curPathChanged(String path, boolean isCatalog);

	public void errorOccurs(String errMsg, short errType);
}
