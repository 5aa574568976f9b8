package guitools;

/**
 * Text helpers of the client's own painted components.
 */
public class Painter {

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
			if (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n')
				continue;
			if (c == '\n' || c == '\r' || c == '\t')
				sb.append(' ');
			else if (!Character.isISOControl(c))
				sb.append(c);
		}
		return sb.toString();
	}
}
