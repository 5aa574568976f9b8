package jet.client.api;

/**
 * One stored version of a report's (or catalog's) result.
 */
public class VersionRecord {

	private String number;
	private String created;

	/**
	 * The number is a string; sorting parses it as an int, and a non-numeric one counts as 0.
	 */
	public VersionRecord(String number, String created) {
		this.number = number;
		this.created = created;
	}

	/** The version's number, also the id by which it is viewed. */
	public String getVersionNumber() {
		return number;
	}

	public String getCreatedTimeDisplayString() {
		return created;
	}
}
