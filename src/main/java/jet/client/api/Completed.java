package jet.client.api;

import java.util.Properties;

/**
 * A task the server has finished, with its success or failure.
 */
public class Completed {

	private Properties p;
	private String pre;

	/** The record under <code>prefix</code> ("&lt;i&gt;.") of a server answer. */
	Completed(Properties answer, String prefix) {
		// The answer is kept by reference. The prefix picks one record, e.g. "2." reads
		// "2.completed_id".
		p = answer;
		pre = prefix;
	}

	private String get(String key) {
		// A missing field reads as "" rather than null.
		return p.getProperty(pre + key, "");
	}

	public String getCompletedID() {
		return get("completed_id");
	}

	public String getTaskID() {
		return get("task_id");
	}

	public String getTaskName() {
		return get("task_name");
	}

	/** In the form of {@link jet.cs.CSUtil#commonDateFormator}. */
	public String getCompletedTime() {
		return get("completed_time");
	}

	public String getIsSuccessful() {
		// This is the raw string from the answer and is not parsed here.
		return get("is_successful");
	}

	public String getCatalog() {
		return get("catalog");
	}

	public String getReport() {
		return get("report");
	}

	public String getReportNames() {
		return get("report_names");
	}

	public String getParamFile() {
		return get("param_file");
	}

	public String getResults() {
		return get("results");
	}

	public String getLaunchType() {
		return get("launch_type");
	}

	/** The display name of the task's type. */
	public String getTaskType() {
		return get("task_type");
	}

	public String getSubmitter() {
		return get("submitter");
	}

	public String getErrorMessage() {
		return get("error");
	}

	public String getEngineStatus() {
		return get("engine_status");
	}

	public String getParamValues() {
		return get("param_values");
	}

	/** Which outputs the task produced and whether each succeeded. */
	public TaskSuccessInfo getSuccessInfo() {
		// Reads the fields under "<prefix>success.", e.g. "2.success.".
		return new TaskSuccessInfo(p, pre + "success.");
	}
}
