package jet.util;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Vector;

/**
 * Maps the Java names of the encodings this JVM supports to the descriptions
 * shown in the encoding lists ("Name (description)").
 */
public class EncodingSupport {

	private static Vector names;
	private static Vector descriptions;

	/**
	 * Fills both lists once, on first use; being synchronized, two threads cannot both build them.
	 * Entries at the same index belong together.
	 */
	private static synchronized void load() {
		if (names != null)
			return;
		names = new Vector();
		descriptions = new Vector();
		// availableCharsets is sorted by canonical name, so the lists are too.
		for (Iterator i = Charset.availableCharsets().values().iterator(); i.hasNext();) {
			Charset cs = (Charset) i.next();
			names.addElement(cs.name());
			String display = cs.displayName();
			// A display name equal to the Java name is shown alone, e.g. "UTF-8"; otherwise the
			// entry reads "name (display)".
			descriptions.addElement(display.equals(cs.name()) ? display : cs.name() + " (" + display + ")");
		}
	}

	public static String[] getSupportedEncodingDescriptions() {
		load();
		String[] ret = new String[descriptions.size()];
		descriptions.copyInto(ret);
		return ret;
	}

	/** Returns the description of a Java encoding name, or null if unknown. */
	public static String getEncodingDescriptionByName(String javaEncoding) {
		load();
		if (javaEncoding == null)
			return null;
		String name = javaEncoding;
		try {
			// Aliases become canonical names, e.g. "utf8" becomes "UTF-8". An unknown or illegal
			// name is looked up as written.
			name = Charset.forName(javaEncoding).name();
		} catch (Exception e) {
		}
		int i = names.indexOf(name);
		return i < 0 ? null : (String) descriptions.elementAt(i);
	}

	/** Returns the Java encoding name of a description, or the text itself when it is none. */
	public static String getEncodingNameByDescription(String desc) {
		load();
		int i = descriptions.indexOf(desc);
		// Text matching no description is taken as an encoding name itself.
		return i < 0 ? desc : (String) names.elementAt(i);
	}
}
