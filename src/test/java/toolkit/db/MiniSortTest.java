/*
 * Checks MiniSort.sort with a comparator that looks at the first letter only: sort returns the
 * same vector, items that share a letter keep their input order, and a null vector gives null.
 */
package toolkit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class MiniSortTest {

	/** Orders as the FTP and mail lists do: by key, the first letter only. */
	private static SortCompareInterface byFirstLetter = new SortCompareInterface() {
		// True when a's first letter is lower than b's; the expected order below is ascending by
		// that letter. The other two methods always return false.
		public boolean isExchangeSortOrder(Object a, Object b) {
			return ((String) a).charAt(0) < ((String) b).charAt(0);
		}
		public boolean isLargerOrEqual(Object a, Object b) {
			return false;
		}
		public boolean isLessOrEqual(Object a, Object b) {
			return false;
		}
	};

	@Test
	public void sortsInPlaceAndKeepsEqualKeysInOrder() {
		// a1 and a2 share a key, as do c1 and c2, and the expected list keeps each pair in its
		// input order.
		Vector v = new Vector(Arrays.asList("c1", "a1", "b1", "a2", "c2"));
		assertSame(v, MiniSort.sort(v, byFirstLetter));
		assertEquals(Arrays.asList("a1", "a2", "b1", "c1", "c2"), v);
		assertNull(MiniSort.sort(null, byFirstLetter));
	}
}
