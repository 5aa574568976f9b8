package jet.export.mail;

/**
 * The mail formats a result can be sent in, in the order of the mail
 * attachment dialog's list.
 */
public class mailconfig {

	/**
	 * Order matters, because a position here is a position in the dialog's list.
	 */
	public static String[] mailformat = {
		"HTML E-mail",
		"Plain Text E-mail",
		"Result",
		"HTML",
		"PDF",
		"Excel",
		"Text",
		"RTF",
		"XML",
		"PostScript"
	};
}
