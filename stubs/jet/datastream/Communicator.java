/*
 * STAND-IN for the renderer's data channel: serves the pages of a result, each a container of
 * result objects.
 */
package jet.datastream;

public interface Communicator {

	public int getPageCount();

	public DSContainer getPage(int index);
}
