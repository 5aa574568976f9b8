package guitools;

/**
 * Decides whether a new text value of a {@link ValidationEditor} is accepted.
 */
public interface ValidationRule {

	/**
	 * Returns true to accept text as the editor's new value.
	 */
	public boolean isValid(String text);
}
