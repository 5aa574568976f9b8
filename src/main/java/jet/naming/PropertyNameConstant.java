package jet.naming;

/**
 * Names of report object properties, by their number. The number itself is
 * the name under which a result object keeps such a property.
 */
public class PropertyNameConstant {

	public static String getNameByID(int id) {
		// The name is the number as text; for example, 42 gives "42".
		return String.valueOf(id);
	}
}
