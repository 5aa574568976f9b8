package guitools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * Static helpers of the client's AWT and Swing code.
 */
public class GuiUtil {

	public static final Color BRIGHT_BACKGROUND = new Color(238, 238, 238);
	public static final Color BACKGROUND = Color.gray;

	/**
	 * Returns the frame that holds <code>c</code>, or null when it is in none.
	 */
	public static Frame getFrame(Component c) {
		// Returns c itself when it is a Frame, and null once the parents run out.
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}

	public static boolean isWindows() {
		// The empty default keeps an unset property from failing the check.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	public static boolean areEqual(String a, String b) {
		// Two nulls are equal. A null and any string are not.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Draws an etched (or raised) line of the given length.
	 */
	public static void draw3DLine(int x, int y, int length, boolean horizontal, boolean etched, Graphics g) {
		Color old = g.getColor();
		// An etched line is dark over light and a raised one is light over dark. The second line
		// sits one pixel below, or to the right of, the first.
		g.setColor(etched ? Color.gray : Color.white);
		if (horizontal)
			g.drawLine(x, y, x + length, y);
		else
			g.drawLine(x, y, x, y + length);
		g.setColor(etched ? Color.white : Color.gray);
		if (horizontal)
			g.drawLine(x, y + 1, x + length, y + 1);
		else
			g.drawLine(x + 1, y, x + 1, y + length);
		g.setColor(old);
	}

	public static void draw3DRect(int x, int y, int w, int h, boolean raised, Graphics g) {
		Color old = g.getColor();
		g.setColor(Color.lightGray);
		// The w - 1 and h - 1 keep the right and bottom edges inside a w by h area.
		g.draw3DRect(x, y, w - 1, h - 1, raised);
		g.setColor(old);
	}

	/**
	 * Draws a caption over a frame line: the area is cleared first when
	 * <code>clear</code> is set, then the text is drawn on its middle.
	 */
	public static void drawString(String s, int x, int y, int w, int h, boolean clear, Graphics g) {
		if (s == null)
			return;
		Color old = g.getColor();
		int textW = g.getFontMetrics().stringWidth(s);
		int height = Math.max(h, g.getFontMetrics().getHeight());
		if (clear) {
			g.setColor(BRIGHT_BACKGROUND);
			// The cleared area widens to fit text longer than w.
			g.fillRect(x, y, Math.max(w, textW), height);
		}
		g.setColor(Color.black);
		// Centres the text on the taller of h and the font height, e.g. height 20 and ascent 12
		// put the baseline at y + 15.
		g.drawString(s, x, y + (height + g.getFontMetrics().getAscent()) / 2 - 1);
		g.setColor(old);
	}
}
