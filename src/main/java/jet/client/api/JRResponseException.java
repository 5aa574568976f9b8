package jet.client.api;

/**
 * The report server refused or failed a command: the message is the
 * server's, the code its HTTP status.
 */
public class JRResponseException extends Exception {

	private int code;

	public JRResponseException(String msg) {
		this(0, msg);
	}

	public JRResponseException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
