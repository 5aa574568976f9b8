package jet.udo;

/**
 * A result object that writes itself as HTML.
 */
public interface HtmlGeneratable {

	/**
	 * Returns the object as HTML text.
	 */
	public String toHTML();
}
