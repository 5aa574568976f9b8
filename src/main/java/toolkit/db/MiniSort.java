package toolkit.db;

import java.util.Vector;

/**
 * Sorts a Vector in place (a stable insertion sort) by the order of a
 * {@link SortCompareInterface}: an element moves before another when
 * <code>isExchangeSortOrder(element, other)</code> is true.
 */
public class MiniSort {

	public static Vector sort(Vector v, SortCompareInterface c) {
		if (v == null)
			return null;
		for (int i = 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			int j = i;
			// Moves an element only past those it must precede, so equal elements keep their
			// order.
			while (j > 0 && c.isExchangeSortOrder(o, v.elementAt(j - 1))) {
				v.setElementAt(v.elementAt(j - 1), j);
				j--;
			}
			v.setElementAt(o, j);
		}
		return v;
	}
}
