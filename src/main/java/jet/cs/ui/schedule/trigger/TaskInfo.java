package jet.cs.ui.schedule.trigger;

import java.util.Hashtable;

/**
 * Wraps a task table for display; toString gives "" when no task is set.
 */
class TaskInfo {

	private Hashtable task = null;

	/**
	 * @return Returns the task.
	 */
	public Hashtable getTask() {
		return task;
	}

	/**
	 * @param task The task to set.
	 */
	public void setTask(Hashtable task) {
		this.task = task;
	}
	
	public String toString() {
		return task == null ? "" : task.toString();
	}
	
}
