package guitools.toolkit;

/**
 * One undoable edit of a {@link TextComp}: its type (I: 0 insert, 1 remove,
 * 2 replace), its range (Z start, C end) and its text (B).
 */
class TextDoAction {

	int I;
	int Z;
	int C;
	String B;

	TextDoAction(int type, int start, int end, String text) {
		I = type;
		Z = start;
		C = end;
		B = text;
	}
}
