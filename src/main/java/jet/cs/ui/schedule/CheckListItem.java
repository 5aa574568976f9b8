package jet.cs.ui.schedule;

/**
 * One row of a check list: its id (a task key such as "jrs.to_pdf"), its
 * text, its editor (value, may be null), and whether it is ticked and may be
 * changed.
 */
public class CheckListItem {

	private String id;
	private String text;
	private Object value;
	private boolean checked;
	/**
	 * Rows start enabled unless the five-argument constructor says otherwise.
	 */
	private boolean enabled = true;

	public CheckListItem(String id, String text, Object value, boolean checked) {
		this.id = id;
		this.text = text;
		this.value = value;
		this.checked = checked;
	}

	/**
	 * @param disabled whether the row starts disabled (it can't be ticked
	 *            until it is enabled)
	 */
	public CheckListItem(String id, String text, Object value, boolean checked, boolean disabled) {
		this(id, text, value, checked);
		// The flag is inverted here: true means the row starts disabled.
		this.enabled = !disabled;
	}

	public String getId() {
		return id;
	}

	public Object getValue() {
		return value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The list shows this text, so it is what a row reads as.
	 */
	public String toString() {
		return text;
	}
}
