package guitools.toolkit;

/**
 * One undoable edit of a {@link TextComp}: its type (0 insert, 1 remove,
 * 2 replace), its range (start, end) and its text.
 */
class TextDoAction {

	int type;
	int start;
	int end;
	String text;

	/**
	 * Fields are kept as given, and nothing checks that start <= end.
	 */
	TextDoAction(int type, int start, int end, String text) {
		this.type = type;
		this.start = start;
		this.end = end;
		this.text = text;
	}
}
