package jet.cs.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.cs.CSUtil;

/**
 * Helpers of the schedule dialogs.
 */
public class APIUtil {

	private static final String NO_FILE = "The digital ID file cannot be read.";
	private static final String NO_KEY = "The digital ID file holds no private key.";

	public static boolean getBoolean(String s, boolean def) {
		return CSUtil.getBoolean(s, def);
	}

	/**
	 * Checks a digital ID file (PKCS#12) and its password: returns null when
	 * the file opens with the password and holds a private key, else the
	 * error text.
	 */
	public static String checkDigitalIDFileAndPassword(InputStream in, String password) {
		if (in == null)
			return NO_FILE;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			// A null password is loaded as an empty one.
			ks.load(in, password == null ? new char[0] : password.toCharArray());
			// One key entry is enough; aliases holding only certificates are passed over.
			for (Enumeration e = ks.aliases(); e.hasMoreElements();)
				if (ks.isKeyEntry((String) e.nextElement()))
					return null;
			return NO_KEY;
		} catch (Exception e) {
			return "The digital ID file cannot be opened with this password: " + e.getMessage();
		}
	}

	/**
	 * Returns the display name of a publish task, or null when the task is of
	 * another class.
	 */
	public static String getPublishRptTaskDisplayName(Hashtable task) {
		// A null table or a missing class entry gives null.
		if (task != null && APIConst.P_TASK_PUBLISH.equals(task.get("jrs.task_class")))
			return APIConst.TASK_TO_RPT_DISPLAY_NAME;
		return null;
	}
}
