package jet.client.api.misc;

import java.util.Comparator;

import jet.client.api.NodeInfo;

/**
 * The order of a folder listing: the folder itself, then the folders, then
 * the other nodes, each by name ignoring case.
 */
public class OpenDlgNodeComparator implements Comparator {

	/**
	 * Ranks 0, 1 and 2 keep the folder itself first and folders before other nodes. Names decide
	 * only within the same rank.
	 */
	public int compare(Object a, Object b) {
		NodeInfo n1 = (NodeInfo) a;
		NodeInfo n2 = (NodeInfo) b;
		int rank = rank(n1) - rank(n2);
		return rank != 0 ? rank : StringComparator.compareStrings(n1.getName(), n2.getName());
	}

	private static int rank(NodeInfo n) {
		return n.isSelf() ? 0 : n.isDir() ? 1 : 2;
	}
}
