package jet.client.api;

/**
 * One entry of a folder listing on the server: a folder, a catalog (.cat),
 * a report (.cls) or a result (.rst). A listing also holds an entry for the
 * listed folder itself.
 */
public class NodeInfo {

	private String name;
	private boolean self;
	private boolean dir;
	/**
	 * Defaults to "" so the getters return a string even when no value was given.
	 */
	String lastModifiedTime = "";
	String description = "";

	/**
	 * @param parent the path of the folder that holds the node (null for a root)
	 * @param name the node's name, or the path of a root
	 * @param self true for the entry of the listed folder itself
	 * @param dir true for a folder
	 * @param visible whether the user may see the node (a listing holds only visible ones)
	 */
	public NodeInfo(String parent, String name, boolean self, boolean dir, boolean visible) {
		this.name = name;
		this.self = self;
		this.dir = dir;
	}

	public String getName() {
		return name;
	}

	public boolean isSelf() {
		return self;
	}

	public boolean isDir() {
		return dir;
	}

	public boolean isCatalog() {
		// The suffix is matched ignoring case, so "A.CAT" is a catalog, but a folder named "x.cat"
		// is not.
		return !dir && name.toLowerCase().endsWith(".cat");
	}

	public boolean isReport() {
		// A folder never counts as a report, whatever its name.
		return !dir && name.toLowerCase().endsWith(".cls");
	}

	public boolean isResult() {
		return !dir && name.toLowerCase().endsWith(".rst");
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public String getDescription() {
		return description;
	}
}
