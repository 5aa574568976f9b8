package jet.cs;

/**
 * A mail: its addresses, subject and text.
 */
public class CSMail {

	/** The text the notification recipients' area starts with: none. */
	public static final String EMAIL_TEMPLATE = "";

	/**
	 * A null field is left out when a JRMail is written into a task's properties.
	 */
	public String to;
	public String cc;
	public String bcc;
	public String from;
	public String subject;
	public String comments;
}
