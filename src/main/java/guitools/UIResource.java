/*
 * Keeps a fixed table of system colours and two Dialog fonts, filled once when the class loads.
 * Lookups by key fall back to a default instead of returning null.
 */
package guitools;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Hashtable;

/**
 * The shared colours and fonts of the client's controls, looked up by name.
 */
public class UIResource {

	private static Hashtable colors = new Hashtable();
	private static Hashtable fonts = new Hashtable();

	static {
		colors.put("Tip Foreground", SystemColor.infoText);
		colors.put("Tip Background", SystemColor.info);
		colors.put("Highlited Text Color", SystemColor.textHighlightText);
		colors.put("Background of Hightlited Text", SystemColor.textHighlight);
		fonts.put("Tip Font", new Font("Dialog", Font.PLAIN, 11));
		fonts.put("Control Font", new Font("Dialog", Font.PLAIN, 12));
	}

	public static Color getColor(String key) {
		Color c = (Color) colors.get(key);
		// An unknown key gives black.
		return c == null ? Color.black : c;
	}

	public static Font getFont(String key) {
		Font f = (Font) fonts.get(key);
		// An unknown key gives the 12-point "Control Font".
		return f == null ? (Font) fonts.get("Control Font") : f;
	}
}
