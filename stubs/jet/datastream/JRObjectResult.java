/*
 * STAND-IN for the report engine's result object (renderer side): an object of a result page
 * with its named properties. A property that was never set reads as a null value.
 */
package jet.datastream;

import java.util.Hashtable;

import jet.connect.Record;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class JRObjectResult implements PropertySetable {

	private Hashtable properties = new Hashtable();
	private Record record = new Record();

	public Propertiable getPropertyByName(String name) {
		Propertiable p = (Propertiable) properties.get(name);
		return p != null ? p : new ResultProperty(null);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value instanceof Propertiable ? value : new ResultProperty(value));
	}

	public Record getRecord() {
		return record;
	}

	protected Object dup(JRObjectResult target) {
		target.properties = (Hashtable) properties.clone();
		target.record = record;
		return target;
	}
}
