package guitools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.util.Vector;

/**
 * Text helpers of the client's own painted components: line breaking and
 * layout (measured without a component), and drawing in a box with the
 * {@link PainterConstants} alignments.
 */
public class Painter implements PainterConstants {

	/**
	 * An identity context with no antialiasing or fractional metrics lets text be measured with no
	 * component or Graphics.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	static int width(String s, Font font) {
		// Widths and heights are rounded up, so laid-out text is not clipped by a fraction of a
		// pixel.
		return (int) Math.ceil(font.getStringBounds(s, FRC).getWidth());
	}

	static int lineHeight(Font font) {
		return (int) Math.ceil(font.getLineMetrics("Ag", FRC).getHeight());
	}

	/**
	 * Breaks text into lines no wider than <code>width</code>: at the last
	 * space that fits (the spaces stay on the line), at a line break (which
	 * stays on its line), or inside a word too long for a line. The lengths of
	 * the lines add up to the length of the text.
	 */
	public static Vector lineBreaker(String text, int width, Font font) {
		Vector lines = new Vector();
		if (text == null)
			return lines;
		int start = 0;
		int n = text.length();
		while (start < n) {
			int end = start;
			int lastSpace = -1;
			while (end < n && text.charAt(end) != '\n') {
				// The first character of a line is taken even when it alone is wider than width.
				// So every line holds at least one character and the loop ends. Trailing spaces
				// are not counted in the width.
				if (end > start && width(text.substring(start, end + 1).trim(), font) > width)
					break;
				if (text.charAt(end) == ' ')
					lastSpace = end;
				end++;
			}
			// The line break stays on its own line.
			if (end < n && text.charAt(end) == '\n')
				end++;
			else if (end < n) {
				// Backs up to just after the last space. Without one, the word is cut where it
				// overflowed, e.g. "aa bb" with room for three characters gives "aa " and "bb".
				if (lastSpace >= start)
					end = lastSpace + 1;
				// Spaces after the break stay on this line, so the next line starts on a word.
				while (end < n && text.charAt(end) == ' ')
					end++;
			}
			lines.addElement(text.substring(start, end));
			start = end;
		}
		return lines;
	}

	/**
	 * Lays text out in lines no wider than <code>maxWidth</code>, at most
	 * <code>maxLines</code> of them, into <code>lines</code> (without their
	 * trailing spaces and line breaks). Returns the size the lines take.
	 */
	public static Dimension layoutText(Vector lines, String text, int maxWidth, Font font, int maxLines) {
		Vector broken = lineBreaker(text, maxWidth, font);
		int w = 0;
		// Lines already in the vector count toward maxLines and toward the returned height.
		for (int i = 0; i < broken.size() && lines.size() < maxLines; i++) {
			String line = (String) broken.elementAt(i);
			int end = line.length();
			// Width is measured after trailing spaces, line breaks and returns are stripped.
			while (end > 0 && (line.charAt(end - 1) == ' ' || line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r'))
				end--;
			line = line.substring(0, end);
			lines.addElement(line);
			w = Math.max(w, width(line, font));
		}
		return new Dimension(w, lines.size() * lineHeight(font));
	}

	public static Dimension layoutText(Vector lines, String text, int maxWidth, Font font) {
		return layoutText(lines, text, maxWidth, font, Integer.MAX_VALUE);
	}

	/** Widens a line by n spaces, spread over its spaces from the left. */
	public static String adjustJustifyString(String line, int n) {
		int spaces = 0;
		for (int i = 0; i < line.length(); i++)
			if (line.charAt(i) == ' ')
				spaces++;
		// With no spaces, or nothing to add, the line is returned unchanged.
		if (spaces == 0 || n <= 0)
			return line;
		StringBuffer sb = new StringBuffer();
		int seen = 0;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			sb.append(c);
			if (c == ' ') {
				// Each space gets n / spaces, and the first n % spaces get one more, e.g. 5 over 2
				// spaces gives 3 then 2.
				int extra = n / spaces + (seen < n % spaces ? 1 : 0);
				for (int k = 0; k < extra; k++)
					sb.append(' ');
				seen++;
			}
		}
		return sb.toString();
	}

	/**
	 * Cleans text for a single-line field: line breaks and tabs become
	 * spaces, other control characters are dropped.
	 */
	public static String adjustString(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A "\r\n" pair becomes one space, not two.
			if (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n')
				continue;
			if (c == '\n' || c == '\r' || c == '\t')
				sb.append(' ');
			else if (!Character.isISOControl(c))
				sb.append(c);
		}
		return sb.toString();
	}

	/** Draws a string with its baseline at y. */
	public static void drawText(Graphics g, String text, int x, int y) {
		if (text != null)
			g.drawString(text, x, y);
	}

	/**
	 * Draws text in a box: on one line or wrapped, underlined or struck out,
	 * placed by an alignment code (1 to 12).
	 */
	public static void drawText(Graphics g, Rectangle box, String text, Font font, Color color, boolean wordwrap,
			boolean underline, boolean strikeout, int alignment) {
		if (text == null)
			return;
		Vector lines = new Vector();
		if (wordwrap)
			layoutText(lines, text, box.width, font);
		else
			lines.addElement(text);
		// Codes 1 to 9 give row (code - 1) / 3 and column (code - 1) % 3, e.g. 6 is row 1, column
		// 2. Codes 10 to 12 are rows 0 to 2 and start at the left.
		int row = alignment >= TOP_JUSTIFY ? alignment - TOP_JUSTIFY : (alignment - 1) / 3;
		int column = alignment >= TOP_JUSTIFY ? 0 : (alignment - 1) % 3;
		int h = lineHeight(font);
		int y = box.y + (row == 0 ? 0 : row == 1 ? (box.height - h * lines.size()) / 2 : box.height - h * lines.size());
		g.setFont(font);
		g.setColor(color);
		int ascent = g.getFontMetrics(font).getAscent();
		for (int i = 0; i < lines.size(); i++, y += h) {
			String line = (String) lines.elementAt(i);
			// The last line of a justified block is not widened. Dividing by at least 1 keeps a
			// zero-width space from dividing by zero.
			if (alignment >= TOP_JUSTIFY && i < lines.size() - 1)
				line = adjustJustifyString(line, (box.width - width(line, font)) / Math.max(1, width(" ", font)));
			int w = width(line, font);
			int x = box.x + (column == 0 ? 0 : column == 1 ? (box.width - w) / 2 : box.width - w);
			g.drawString(line, x, y + ascent);
			if (underline)
				g.drawLine(x, y + ascent + 1, x + w, y + ascent + 1);
			if (strikeout)
				g.drawLine(x, y + ascent * 2 / 3, x + w, y + ascent * 2 / 3);
		}
	}
}
