package jet.cs.ui.schedule;

/**
 * A version of a report or catalog as a version list shows it: its number
 * and its text ("-1" is the latest version).
 */
public class VersionRecordForDisplay {

	private String versionNumber;
	private String displayText;

	public VersionRecordForDisplay(String versionNumber, String displayText) {
		this.versionNumber = versionNumber;
		this.displayText = displayText;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * The list shows this text; getVersionNumber gives the number behind it.
	 */
	public String toString() {
		return displayText;
	}
}
