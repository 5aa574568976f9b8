package jet.util;

/**
 * Facts about the operating system.
 */
public class SystemTools {

	/**
	 * Read once at class load; true for every Windows, false when os.name is unset.
	 */
	public static boolean isWinNT = System.getProperty("os.name", "").startsWith("Windows");
}
