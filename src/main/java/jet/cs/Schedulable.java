package jet.cs;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Something that runs on a schedule and can tell its next run time.
 */
public interface Schedulable {

	/**
	 * curr is the current time the next run is counted from.
	 */
	public Date getNextTime(GregorianCalendar curr);
}
