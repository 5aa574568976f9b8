package guitools.toolkit;

/**
 * The client's debug log. The level comes from the system property
 * <code>jet.debug</code>; 0 turns the log off, and callers then print the
 * stack trace themselves.
 */
public class JDebug {

	/**
	 * The level is read once, when the class loads.
	 */
	private static int debugLevel = Integer.getInteger("jet.debug", 1).intValue();

	public static int getDebugLevel() {
		return debugLevel;
	}

	public static void INFO(String msg) {
		if (debugLevel > 0)
			System.err.println("[INFO] " + msg);
	}

	public static void WARNING(Throwable t) {
		if (debugLevel > 0) {
			System.err.println("[WARNING] " + t);
			// Level 1 prints only the throwable. Level 2 or more adds its stack trace.
			if (debugLevel > 1)
				t.printStackTrace();
		}
	}
}
