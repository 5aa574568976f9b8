package jet.cs.ui.schedule;

import java.util.Hashtable;

/**
 * The editor of one item of a check list (an output format and its options):
 * it loads from and writes to a task's jrs.* values.
 */
public interface ISubItem {

	/** Writes the item's values into the table. */
	public void getValues(Hashtable values);

	/** Loads the item's values from the table. */
	public void setValues(Hashtable values);

	/**
	 * Turns all of the editor's input on or off.
	 */
	public void setEnabled(boolean enabled);

	/** Whether the input the item needs is there. */
	public boolean hasEdited();
}
