package guitools.toolkit;

/**
 * A single-line text editor: a {@link TextComp} with its caret, selection,
 * clipboard and undo/redo.
 */
public class TextEditor extends TextComp {

	/**
	 * Adds nothing to TextComp; all its behaviour comes from there.
	 */
	public TextEditor() {
		super();
	}
}
