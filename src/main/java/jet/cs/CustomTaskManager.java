package jet.cs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The task classes the server runs: their display names, and the editor
 * registered for each.
 */
public class CustomTaskManager {

	private static final String[][] TASKS = {
		{ "jet.server.schedule.jrtasks.PublishRptTask", "Publish Report" },
		{ "jet.server.schedule.jrtasks.PublishToDiskTask", "Publish to Disk" },
		{ "jet.server.schedule.jrtasks.SendJRMailTask", "Send by E-mail" },
		{ "jet.server.schedule.jrtasks.UpdateRptTask", "Update Report" },
		{ "jet.server.schedule.jrtasks.ValueTriggerTask", "Value-based Trigger" }
	};

	/**
	 * This table is shared by the whole program, and registering a class again replaces its
	 * editor.
	 */
	private static Hashtable editors = new Hashtable();

	public static void registerEditor(String taskClassName, CustomTaskEditor editor) {
		editors.put(taskClassName, editor);
	}

	public static CustomTaskEditor getEditor(String taskClassName) {
		// The null check is needed because Hashtable.get(null) throws NullPointerException.
		return taskClassName == null ? null : (CustomTaskEditor) editors.get(taskClassName);
	}

	/** The display name of a task class, or null for an unknown one. */
	public static String getDisplayName(String taskClassName) {
		// An unknown or null class name gives null.
		for (int i = 0; i < TASKS.length; i++)
			if (TASKS[i][0].equals(taskClassName))
				return TASKS[i][1];
		return null;
	}

	/** The task class of a display name, or null. */
	public static String getClassName(String displayName) {
		for (int i = 0; i < TASKS.length; i++)
			if (TASKS[i][1].equals(displayName))
				return TASKS[i][0];
		return null;
	}

	public static Vector getDisplayNames() {
		// A new Vector is built each time, in the order of TASKS, so callers may change it freely.
		Vector v = new Vector();
		for (int i = 0; i < TASKS.length; i++)
			v.addElement(TASKS[i][1]);
		return v;
	}
}
