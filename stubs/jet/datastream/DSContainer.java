/*
 * STAND-IN for the report engine's container result: a result object (a page, a panel) that holds
 * others.
 */
package jet.datastream;

import java.util.Vector;

public class DSContainer extends JRVisiableResult {

	private Vector children = new Vector();

	public Vector getChildren() {
		return children;
	}
}
