package jet;

/**
 * Where the client is installed: the system property <code>reporthome</code>,
 * else the user's home folder.
 */
public class ReportEnv {

	/**
	 * Read once, when the class loads; later changes to the properties are not seen.
	 */
	public static String homePath = System.getProperty("reporthome", System.getProperty("user.home"));
}
