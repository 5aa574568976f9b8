package jet.cs;

/**
 * One report (sheet) of a report set: its name and the name it is shown by.
 */
public class RptSheet {

	private String name;
	private String displayName;

	public RptSheet(String name, String displayName) {
		this.name = name;
		// With no display name given, the name is shown, so toString returns the name.
		this.displayName = displayName == null ? name : displayName;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String toString() {
		return displayName;
	}
}
