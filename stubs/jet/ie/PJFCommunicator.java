/*
 * STAND-IN for the renderer's page communicator: holds the pages the result reader built.
 */
package jet.ie;

import java.util.Vector;

import jet.datastream.Communicator;
import jet.datastream.DSContainer;

public class PJFCommunicator implements Communicator {

	private Vector pages;
	private Object nlsManager;

	public PJFCommunicator(Vector pages) {
		this.pages = pages;
	}

	public int getPageCount() {
		return pages.size();
	}

	public DSContainer getPage(int index) {
		return (DSContainer) pages.elementAt(index);
	}

	/** The texts of the result's fields in the viewer's language. */
	public void setFieldNLSManager(Object nlsManager) {
		this.nlsManager = nlsManager;
	}
}
