package jet.cs.ui.schedule;

/**
 * Told when another row of a check list is selected.
 */
public interface CheckListSelectionListener {

	/** @param value the selected CheckListItem, or null */
	public void checkListValueChanged(Object value);
}
