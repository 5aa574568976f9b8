package jet.cs;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A trigger on the value of a report's Boolean parameter: when the report
 * runs with that parameter true (or false), the trigger's task runs. A task
 * keeps its triggers as "jrs.vtrigger&lt;i&gt;.name", ".value" and ".task"
 * (the task's values as a query string).
 */
public class ValueTrigger {

	private String name;
	private boolean value;
	private Properties task;

	public ValueTrigger() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	public Properties getTask() {
		return task;
	}

	public void setTask(Properties task) {
		this.task = task;
	}

	/** The triggers a task keeps; an empty Vector when it has none. */
	public static Vector getTriggers(Properties p) {
		Vector v = new Vector();
		// Reading stops at the first index without a name. A trigger with no task reads as an
		// empty Properties.
		for (int i = 0; p != null && p.getProperty("jrs.vtrigger" + i + ".name") != null; i++) {
			ValueTrigger t = new ValueTrigger();
			t.setName(p.getProperty("jrs.vtrigger" + i + ".name"));
			// A missing or unreadable value reads as false.
			t.setValue(CSUtil.getBoolean(p.getProperty("jrs.vtrigger" + i + ".value")));
			t.setTask(CSUtil.parseQuery(p.getProperty("jrs.vtrigger" + i + ".task")));
			v.addElement(t);
		}
		return v;
	}

	/** Writes the triggers into <code>p</code> (a new Properties when null); earlier ones past them are removed. */
	public static Properties toProperties(Vector triggers, Properties p) {
		if (p == null)
			p = new Properties();
		int n = triggers == null ? 0 : triggers.size();
		for (int i = 0; i < n; i++) {
			ValueTrigger t = (ValueTrigger) triggers.elementAt(i);
			// The name must not be null, because Properties.put throws NullPointerException on a
			// null value.
			p.put("jrs.vtrigger" + i + ".name", t.getName());
			p.put("jrs.vtrigger" + i + ".value", String.valueOf(t.getValue()));
			// A trigger without a task is written as an empty query string.
			p.put("jrs.vtrigger" + i + ".task", CSUtil.makeNoHeadQuery(t.getTask() == null ? new Hashtable() : t.getTask()));
		}
		// Old triggers are removed from index n up to the first missing name, and all three keys
		// of each are removed.
		for (int i = n; p.containsKey("jrs.vtrigger" + i + ".name"); i++) {
			p.remove("jrs.vtrigger" + i + ".name");
			p.remove("jrs.vtrigger" + i + ".value");
			p.remove("jrs.vtrigger" + i + ".task");
		}
		return p;
	}
}
