package jet.util;

/**
 * One named property value of a report object.
 */
public interface Propertiable {

	public Object getObject();

	/** True when the value was changed by another object (a formula) rather than set in the report. */
	public boolean isChangeByOther();
}
