package jet.client.api.misc;

import java.util.Comparator;

/**
 * Orders names ignoring case (equal ones by case), nulls first.
 */
public class StringComparator implements Comparator {

	public int compare(Object a, Object b) {
		return compareStrings((String) a, (String) b);
	}

	/**
	 * Nulls sort first. Names equal ignoring case are ordered by case, so "a", "B", "b" sort as
	 * "a", "B", "b".
	 */
	static int compareStrings(String a, String b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		int c = a.compareToIgnoreCase(b);
		return c != 0 ? c : a.compareTo(b);
	}
}
