package jet.cs.api;

import java.util.Vector;

/**
 * What a completed task published one way ("jrs.to_version", "jrs.to_disk",
 * "jrs.to_mail", "jrs.to_FTP", "jrs.to_printer"), with a
 * {@link CompletedResultRecord} for each output.
 */
public class CompletedPublishRecord {

	private String type;
	private Vector results;

	public CompletedPublishRecord(String type, Vector results) {
		this.type = type;
		this.results = results;
	}

	public String getType() {
		return type;
	}

	public Vector getResults() {
		return results;
	}

	public String toString() {
		// Drops the "jrs.to_" prefix and capitalises the first letter: "jrs.to_mail" shows as
		// "Mail", "jrs.to_FTP" as "FTP".
		String name = type.startsWith("jrs.to_") ? type.substring("jrs.to_".length()) : type;
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}
}
