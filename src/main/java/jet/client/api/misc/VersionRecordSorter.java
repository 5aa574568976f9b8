/*
 * Sorts version records in place by number, highest first; a null Vector is ignored.
 */
package jet.client.api.misc;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import jet.client.api.VersionRecord;
import jet.cs.CSUtil;

/**
 * Sorts version records in place, newest (highest number) first.
 */
public class VersionRecordSorter {

	public static void sort(Vector versions) {
		if (versions == null)
			return;
		Collections.sort(versions, new Comparator() {
			public int compare(Object a, Object b) {
				// Subtracting a's number from b's gives descending order; an unparsable number
				// counts as 0.
				return CSUtil.parseInt(((VersionRecord) b).getVersionNumber(), 0)
						- CSUtil.parseInt(((VersionRecord) a).getVersionNumber(), 0);
			}
		});
	}
}
