package jet.client.api;

/**
 * The report server refused or failed a command: the message is the
 * server's.
 */
public class JRResponseException extends Exception {

	/**
	 * The message is the server's own, passed on as the exception's text.
	 */
	public JRResponseException(String msg) {
		super(msg);
	}
}
