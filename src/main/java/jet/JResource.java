package jet;

/**
 * The message texts of the report dialogs shared with the client; they are
 * kept in the same bundle as {@link JCliResource}'s.
 */
public class JResource {

	public static String getMessage(String key) {
		// Shares the messages JCliResource has loaded, so both answer the same text for a key.
		return JCliResource.messages().getProperty(key, key);
	}
}
