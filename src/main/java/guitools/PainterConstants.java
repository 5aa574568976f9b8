package guitools;

/**
 * The alignment codes of {@link Painter}: top, middle and bottom rows of
 * left, center and right (1 to 9), and justified text at the top, middle and
 * bottom (10 to 12).
 */
public interface PainterConstants {

	public static final int TOP_LEFT = 1, TOP_CENTER = 2, TOP_RIGHT = 3;
	public static final int MIDDLE_LEFT = 4, MIDDLE_CENTER = 5, MIDDLE_RIGHT = 6;
	public static final int BOTTOM_LEFT = 7, BOTTOM_CENTER = 8, BOTTOM_RIGHT = 9;
	/**
	 * The justify codes follow the nine box codes, so Painter tells them apart by >= TOP_JUSTIFY
	 * and takes their row from code - TOP_JUSTIFY.
	 */
	public static final int TOP_JUSTIFY = 10, MIDDLE_JUSTIFY = 11, BOTTOM_JUSTIFY = 12;
}
