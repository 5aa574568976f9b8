/*
 * STAND-IN (part of the result reader stand-in): one property value of a result object.
 */
package jet.datastream;

import jet.util.Propertiable;

public class ResultProperty implements Propertiable {

	private Object value;

	public ResultProperty(Object value) {
		this.value = value;
	}

	public Object getObject() {
		return value;
	}

	public boolean isChangeByOther() {
		return false;
	}
}
