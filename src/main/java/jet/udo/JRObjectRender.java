package jet.udo;

import jet.connect.Record;
import jet.util.PropertySetable;

/**
 * A component that shows a result object of a page.
 */
public interface JRObjectRender {

	public void setProperty(PropertySetable rslt);

	/**
	 * Same as the one-argument form, with the current record added; this form may throw.
	 */
	public void setProperty(PropertySetable rslt, Record record) throws Exception;
}
