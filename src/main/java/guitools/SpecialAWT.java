package guitools;

import java.awt.Component;

/**
 * A container that adds the components placed on it in its own way.
 */
public interface SpecialAWT {

	/**
	 * The container decides how c is placed and added.
	 */
	public void addSpecial(Component c);
}
