package jet;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The client's texts and images. Message texts come from
 * <code>jet/resource/messages.properties</code>, dialog texts from
 * <code>jet/resource/dlgtext.properties</code> (key "section.key"), and
 * images from <code>jet/images/&lt;name&gt;.png</code>, all on the class
 * path; each file is read on first use. A key that has no text answers
 * itself.
 */
public class JCliResource {

	private static Properties messages;
	private static Properties dlgTexts;

	static synchronized Properties load(String name) {
		Properties p = new Properties();
		InputStream in = JCliResource.class.getResourceAsStream("/jet/resource/" + name + ".properties");
		// A missing file gives empty properties, so every key answers itself.
		if (in != null) {
			try {
				p.load(in);
				in.close();
			} catch (IOException e) {
				// A read error keeps whatever was loaded before it.
				e.printStackTrace();
			}
		}
		return p;
	}

	static synchronized Properties messages() {
		if (messages == null)
			messages = load("messages");
		return messages;
	}

	public static String getMessage(String key) {
		return messages().getProperty(key, key);
	}

	/** The message of <code>key</code> with <code>arg</code> in place of "{0}". */
	public static String getMessage(String key, String arg) {
		String msg = getMessage(key);
		int i = msg.indexOf("{0}");
		// Only the first "{0}" is replaced, e.g. "Open {0}?" with "a.cls" gives "Open a.cls?".
		return i < 0 ? msg : msg.substring(0, i) + arg + msg.substring(i + 3);
	}

	public static synchronized String getDlgText(String section, String key) {
		if (dlgTexts == null)
			dlgTexts = load("dlgtext");
		// An unknown key answers the bare key, without its section.
		return dlgTexts.getProperty(section + "." + key, key);
	}

	/** Returns the image of that name, or null when there is none. */
	public static Image getImage(String name) {
		URL url = JCliResource.class.getResource("/jet/images/" + name + ".png");
		// A non-null image may still be loading. Null means only that no such file is on the class
		// path.
		return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
	}
}
