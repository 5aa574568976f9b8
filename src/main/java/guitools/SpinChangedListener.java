package guitools;

/**
 * Told when the value of a spin control changes.
 */
public interface SpinChangedListener {

	/**
	 * source is the control whose value changed.
	 */
	public void changed(Object source);
}
