package jet.cs.util;

/**
 * Names shared by the client's task lists.
 */
public interface APIConst {

	/** The server's task class of a task that publishes a report. */
	public static final String P_TASK_PUBLISH = "jet.server.schedule.jrtasks.PublishRptTask";

	/** The display name of that task type. */
	public static final String TASK_TO_RPT_DISPLAY_NAME = "Publish Report";
}
