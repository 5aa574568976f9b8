package com.jinfonet.util;

/**
 * Logs by level and message number. A level is logged when it is at most
 * the system property <code>jet.log.level</code> (default 2, errors).
 */
public class JRLog {

	private static int level = Integer.getInteger("jet.log.level", 2).intValue();

	/**
	 * Lower levels are more severe. With the default 2, levels 2 and below are logged and 3 is
	 * not.
	 */
	public static boolean isError(int lvl) {
		return lvl <= level;
	}

	public static void error(int lvl, int msgCode, Object arg) {
		if (isError(lvl))
			System.err.println("[ERROR " + msgCode + "] " + arg);
	}
}
