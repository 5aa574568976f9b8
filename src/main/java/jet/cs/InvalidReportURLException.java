package jet.cs;

/**
 * The report URL is not an expected report URL.
 */
public class InvalidReportURLException extends Exception {

	/**
	 * The message is passed on as the exception's text.
	 */
	public InvalidReportURLException(String msg) {
		super(msg);
	}
}
