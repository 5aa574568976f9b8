package jet.util;

import java.awt.Font;
import java.util.Hashtable;

/**
 * Makes and keeps the fonts that report objects name. A face that begins
 * with "*" names a TrueType font: its style follows the rest of the name
 * ("Bold", "Italic").
 */
public class FontSets {

	private static Hashtable fonts = new Hashtable();

	/**
	 * Synchronized: the look-up and the put are one step, so each key keeps one Font.
	 */
	public static synchronized Font getFont(String face, int style, int size) {
		if (face == null)
			face = "Dialog";
		if (face.startsWith("*")) {
			style |= getTrueTypeFontStyle(face);
			face = face.substring(1);
		}
		// The key is made after the "*" is cut and the name's style added: "*Arial Bold", plain,
		// 12 gives "Arial Bold-1-12".
		String key = face + "-" + style + "-" + size;
		Font f = (Font) fonts.get(key);
		if (f == null) {
			f = new Font(face, style, size);
			fonts.put(key, f);
		}
		return f;
	}

	public static int getTrueTypeFontStyle(String face) {
		int style = Font.PLAIN;
		if (face == null)
			return style;
		String s = face.toLowerCase();
		if (s.indexOf("bold") >= 0)
			style |= Font.BOLD;
		if (s.indexOf("italic") >= 0 || s.indexOf("oblique") >= 0)
			style |= Font.ITALIC;
		return style;
	}
}
