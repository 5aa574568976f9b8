package jet.cs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Helpers for the string values of a task ("jrs.*" properties): booleans and
 * numbers with defaults, query strings, and Hashtable/Properties conversion.
 */
public final class CSUtil {

	public static final String TAG_REPEATLY = "Repeatedly";
	public static final String TAG_ONE_TIME = "One time";

	/** The form of the times the server sends, such as a completed task's time. */
	public static DateFormat commonDateFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private CSUtil() {
	}

	/**
	 * Returns the value of "true" or "false" (in any case), or <code>def</code>
	 * when s is null or another text.
	 */
	public static boolean getBoolean(String s, boolean def) {
		// A null value gives def; other text is trimmed and compared ignoring case, so " TRUE "
		// gives true.
		if (s == null)
			return def;
		s = s.trim();
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false"))
			return false;
		return def;
	}

	public static boolean getBoolean(String s) {
		return getBoolean(s, false);
	}

	public static int parseInt(String s, int def) {
		if (s == null)
			return def;
		try {
			// Surrounding spaces are allowed. Text that is not a number, or is out of int range,
			// gives def.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int parseInt(String s) {
		return parseInt(s, 0);
	}

	public static long parseLong(String s, long def) {
		if (s == null)
			return def;
		try {
			// Surrounding spaces are allowed. Text that is not a number, or is out of long range,
			// gives def.
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long parseLong(String s) {
		return parseLong(s, 0);
	}

	/**
	 * Parses "k=v&amp;k2=v2" (a leading "?" is skipped) into Properties; the
	 * values are URL-decoded.
	 */
	public static Properties parseQuery(String query) {
		Properties p = new Properties();
		if (query == null)
			return p;
		if (query.startsWith("?"))
			query = query.substring(1);
		// StringTokenizer skips empty tokens, so "a=1&&b=2" gives two entries.
		StringTokenizer st = new StringTokenizer(query, "&");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			// A pair without "=" is taken as a key with the value "", and only the first "="
			// splits, so "k=a=b" gives k = "a=b".
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// Pairs with an empty key are dropped. For a repeated key, the later value wins.
			if (key.length() > 0)
				p.put(decode(key), decode(value));
		}
		return p;
	}

	/**
	 * The inverse of {@link #parseQuery}: "k=v&amp;k2=v2" with no leading "?".
	 */
	public static String makeNoHeadQuery(Hashtable h) {
		StringBuffer sb = new StringBuffer();
		if (h == null)
			return "";
		// Hashtable order is unspecified, so the order of the pairs may differ from call to call.
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (sb.length() > 0)
				sb.append('&');
			// Keys and values are URL-encoded (a space becomes "+"), and parseQuery decodes them
			// back.
			sb.append(encode(String.valueOf(key))).append('=').append(encode(String.valueOf(h.get(key))));
		}
		return sb.toString();
	}

	public static String getDefaultTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String replaceSubstrings(String src, String find, String repl) {
		// With a null or empty find, src is returned as it is; this also prevents an endless loop.
		if (src == null || find == null || find.length() == 0)
			return src;
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int i;
		while ((i = src.indexOf(find, from)) >= 0) {
			sb.append(src, from, i).append(repl);
			// Search resumes after the match, so matches do not overlap: "aaa" with "aa" replaced
			// by "b" gives "ba".
			from = i + find.length();
		}
		return sb.append(src.substring(from)).toString();
	}

	/** Returns a Properties holding the entries of h, or null for null. */
	public static Properties htToProp(Hashtable h) {
		// The result is a new table, so later changes to either one do not affect the other.
		if (h == null)
			return null;
		Properties p = new Properties();
		// Non-String values are copied too, but getProperty returns null for them.
		p.putAll(h);
		return p;
	}

	/**
	 * Escapes (%XX of the UTF-8 bytes) every character of s that is neither a
	 * letter, a digit nor one of <code>keepChars</code>.
	 */
	public static String replWithEsc(String s, String keepChars) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// Only ASCII letters and digits are kept; a non-ASCII letter is escaped, for example
			// "é" becomes "%C3%A9" and a space "%20".
			if ((ch < 128 && Character.isLetterOrDigit(ch)) || (keepChars != null && keepChars.indexOf(ch) >= 0))
				sb.append(ch);
			else {
				try {
					byte[] b = String.valueOf(ch).getBytes("UTF-8");
					// The & 0xF masks the sign of each byte, so every byte gives exactly two hex
					// digits.
					for (int j = 0; j < b.length; j++)
						sb.append('%').append(Character.toUpperCase(Character.forDigit((b[j] >> 4) & 0xF, 16)))
								.append(Character.toUpperCase(Character.forDigit(b[j] & 0xF, 16)));
				} catch (UnsupportedEncodingException e) {
					sb.append(ch);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes the %XX escapes of s; a malformed escape is kept as it is.
	 */
	public static String convertEscapes(String s) {
		// Text with no "%" is returned as it is, so a "+" stays a plus there as well.
		if (s == null || s.indexOf('%') < 0)
			return s;
		try {
			// URLDecoder turns "+" into a space; escaping it first keeps a literal plus, so
			// "a+b%20c" gives "a+b c". A malformed escape such as "%zz" throws, and s is returned
			// unchanged.
			return URLDecoder.decode(replaceSubstrings(s, "+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Writes a list of destinations (each a Hashtable of "jrs.*" values) into
	 * <code>props</code> as "jrs.ftp0", "jrs.ftp1", ..., each a query string.
	 * Entries of an earlier, longer list are removed.
	 */
	public static Properties toProperties(Vector items, Properties props) throws Exception {
		if (props == null)
			props = new Properties();
		// A null list writes nothing and removes every "jrs.ftp<i>" entry.
		int n = items == null ? 0 : items.size();
		for (int i = 0; i < n; i++)
			props.put("jrs.ftp" + i, makeNoHeadQuery((Hashtable) items.elementAt(i)));
		// Removal stops at the first missing index, so a gap in an earlier list leaves later
		// entries in place.
		for (int i = n; props.containsKey("jrs.ftp" + i); i++)
			props.remove("jrs.ftp" + i);
		return props;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String decode(String s) {
		try {
			// A malformed escape throws IllegalArgumentException, and the text is then kept as it
			// is.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
