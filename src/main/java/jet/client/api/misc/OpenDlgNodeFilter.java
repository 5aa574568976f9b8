/*
 * Abstract test for which entries the files table lists; toString names the filter.
 */
package jet.client.api.misc;

import jet.client.api.NodeInfo;

public abstract class OpenDlgNodeFilter
{
	public abstract boolean accept(NodeInfo node);
	public abstract String toString();
}
