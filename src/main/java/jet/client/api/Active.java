/*
 * Reads one task record out of a server answer held as Properties, in which each key is the
 * record's prefix followed by a field name. Every getter reads a single field.
 */
package jet.client.api;

import java.util.Properties;

/**
 * A task the server is running now.
 */
public class Active {

	private Properties p;
	private String pre;

	/** The task under <code>prefix</code> ("&lt;i&gt;.") of a server answer. */
	Active(Properties answer, String prefix) {
		// Keeps a reference to the whole answer; each record differs only in its prefix.
		p = answer;
		pre = prefix;
	}

	private String get(String key) {
		// A missing field reads as "" and never as null. With prefix "3.", getTaskID reads
		// "3.task_id".
		return p.getProperty(pre + key, "");
	}

	public String getTaskID() {
		return get("task_id");
	}

	public String getTaskName() {
		return get("task_name");
	}

	public String getStartedTime() {
		return get("started");
	}

	public String getEngineStatus() {
		return get("engine_status");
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

	public String getTaskType() {
		return get("task_type");
	}

	public String getLaunchType() {
		return get("launch_type");
	}

	public String getSubmitter() {
		return get("submitter");
	}

	public String getParamFile() {
		return get("param_file");
	}
}
