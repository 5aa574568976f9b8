package jet.cs.api;

/**
 * One output of a publish record, such as "jrs.to_version_pdf" or
 * "jrs.to_html": its status (0 failed, 1 successful, 2 not run) and detail.
 */
public class CompletedResultRecord {

	private String type;
	/**
	 * 0 failed, 1 successful, 2 not run; the value is kept as given, unchecked.
	 */
	private int status;
	private String detail;

	public CompletedResultRecord(String type, int status, String detail) {
		this.type = type;
		this.status = status;
		this.detail = detail;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getDetail() {
		return detail;
	}
}
