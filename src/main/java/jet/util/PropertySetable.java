package jet.util;

/**
 * An object whose properties can be read by name.
 */
public interface PropertySetable {

	public Propertiable getPropertyByName(String name);
}
