/*
 * STAND-IN: the scheduled, active and completed tasks, result versions and condition triggers of
 * the stand-in report server (ReportServer). Tasks are kept in the work folder and run when their
 * next time comes, computed with the project's jet.cs.Schedule, or at once on "run now". A run
 * fills the report's parameter values into a result and records what each output would have done:
 * versions are stored, disk files written into the work folder, mails, FTP transfers and print
 * jobs written there as what would be sent.
 */
package jrserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import jet.cs.Schedule;

class Tasks implements Runnable {

	static final String PUBLISH_TASK = "jet.server.schedule.jrtasks.PublishRptTask";
	static final String VALUE_TRIGGER_TASK = "jet.server.schedule.jrtasks.ValueTriggerTask";
	/** Disk formats: the task key's suffix and the file extension. */
	static final String[][] DISK = { { "rst", "rst" }, { "rsd", "rsd" }, { "html", "html" }, { "pdf", "pdf" },
			{ "text", "txt" }, { "excel", "xls" }, { "ps", "ps" }, { "rtf", "rtf" }, { "xml", "xml" } };
	static final String[] VERSION = { "rst", "rsd", "html", "pdf", "txt", "excel", "ps", "rtf", "xml" };
	/** Values the server keeps on a task; an exported task leaves them out. */
	static final String[] RUN_STATE = { "jrs.task_id", "jrs.next_exe_time", "jrs.last_exe_time", "jrs.last_exe_stat",
			"jrs.is_successful", "jrs.is_enabled", "jrs.submitter" };

	private ReportServer server;
	private File taskDir;
	private File completedDir;
	private File versionDir;
	private File triggerFile;
	/** The version limit of each user's last saved task for a report ("user report" to limit). */
	private File limitFile;
	/** Task id to the Thread running it, for the active list. */
	private Hashtable running = new Hashtable();
	private Hashtable started = new Hashtable();
	private Thread clock;
	private int counter;

	Tasks(ReportServer server) {
		this.server = server;
		taskDir = new File(server.work, "tasks");
		completedDir = new File(server.work, "completed");
		versionDir = new File(server.work, "versions");
		triggerFile = new File(server.work, "triggers.properties");
		limitFile = new File(server.work, "versionlimits.properties");
		taskDir.mkdirs();
		completedDir.mkdirs();
		versionDir.mkdirs();
		clock = new Thread(this, "task clock");
		clock.setDaemon(true);
		clock.start();
	}

	void stop() {
		clock.interrupt();
		for (Enumeration e = running.elements(); e.hasMoreElements();)
			((Thread) e.nextElement()).interrupt();
	}

	/** Runs each enabled task whose next time has come. */
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				long now = System.currentTimeMillis();
				String[] ids = taskIds();
				for (int i = 0; i < ids.length; i++) {
					Properties t = task(ids[i]);
					long next = ReportServer.parseLong(t.getProperty("jrs.next_exe_time"));
					if (next > 0 && next <= now && "true".equals(t.getProperty("jrs.is_enabled")) && !running.containsKey(ids[i]))
						start(t);
				}
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	synchronized String newId(String prefix) {
		return prefix + System.currentTimeMillis() + "_" + (++counter);
	}

	// ------------------------------------------------------------------ scheduled tasks

	String[] taskIds() {
		String[] names = taskDir.list();
		Vector v = new Vector();
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i].endsWith(".properties"))
				v.addElement(names[i].substring(0, names[i].length() - ".properties".length()));
		String[] ids = new String[v.size()];
		v.copyInto(ids);
		Arrays.sort(ids);
		return ids;
	}

	Properties task(String id) throws ReportServer.Refusal {
		File f = new File(taskDir, ReportServer.safeName(id) + ".properties");
		if (!f.isFile())
			throw new ReportServer.Refusal(404, "The task " + id + " does not exist.");
		return ReportServer.load(f);
	}

	synchronized void save(Properties t) throws IOException {
		ReportServer.save(t, new File(taskDir, t.getProperty("jrs.task_id") + ".properties"));
	}

	/** A task the user may act on: its own, or any for an administrator. */
	Properties ownTask(String user, String id) throws ReportServer.Refusal {
		Properties t = task(id);
		if (!user.equals(t.getProperty("jrs.submitter")) && !server.isAdmin(user))
			throw new ReportServer.Refusal(403, "The task " + id + " is not yours.");
		return t;
	}

	/**
	 * Keeps a task from the submitted values and returns its id: a new task,
	 * or, when the values name one of the user's tasks (jrs.task_id), that
	 * task with the new values.
	 */
	String submit(String user, Properties values) throws Exception {
		String id = values.getProperty("jrs.task_id");
		Properties old = id != null && new File(taskDir, ReportServer.safeName(id) + ".properties").isFile() ? ownTask(user, id) : null;
		Properties t = new Properties();
		for (Enumeration e = values.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (!key.equals("jrs.cmd"))
				t.put(key, values.getProperty(key));
		}
		for (int i = 0; i < RUN_STATE.length; i++)
			t.remove(RUN_STATE[i]);
		String report = t.getProperty("jrs.report");
		if (report == null)
			throw new ReportServer.Refusal(400, "The task names no report.");
		if (!server.hasPermission(user, report, 4))
			throw new ReportServer.Refusal(403, "You may not schedule the report " + report + ".");
		if (t.getProperty("jrs.task_class") == null)
			t.put("jrs.task_class", PUBLISH_TASK);
		if (t.getProperty("jrs.uid") == null)
			t.put("jrs.uid", user);
		t.put("jrs.submitter", old != null ? old.getProperty("jrs.submitter") : user);
		t.put("jrs.is_enabled", old != null ? old.getProperty("jrs.is_enabled", "true") : "true");
		t.put("jrs.task_id", old != null ? id : newId("t"));
		long next = nextTime(t, System.currentTimeMillis());
		if (next < 0)
			throw new ReportServer.Refusal(400, "The schedule of the task has no next run time.");
		t.put("jrs.next_exe_time", String.valueOf(next));
		save(t);
		synchronized (this) {
			Properties limits = ReportServer.load(limitFile);
			limits.put(t.getProperty("jrs.uid") + " " + ReportServer.normalize(report),
					String.valueOf(Math.max(ReportServer.parseInt(t.getProperty("jrs.maxversion"), 0), 0)));
			ReportServer.save(limits, limitFile);
		}
		return t.getProperty("jrs.task_id");
	}

	/**
	 * The next run time (ms) of a task after <code>now</code>: now for a task
	 * that runs at once (launch type 0), its date for a one-time task (1),
	 * the next time of its schedule for a repeating one (8); 0 for none,
	 * -1 when the schedule is invalid.
	 */
	static long nextTime(Properties t, long now) {
		int type = ReportServer.parseInt(t.getProperty("jrs.launch_type"), 0);
		String zone = t.getProperty("jrs.timezone");
		TimeZone tz = zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
		if (type == 8) {
			Schedule s = new Schedule(zone);
			if (s.setSchedule(t) != null)
				return -1;
			GregorianCalendar c = new GregorianCalendar(tz);
			c.setTimeInMillis(now);
			Date d = s.getNextTime(c);
			return d == null ? 0 : d.getTime();
		}
		if (type == 1) {
			GregorianCalendar c = new GregorianCalendar(tz);
			c.clear();
			c.set(ReportServer.parseInt(t.getProperty("jrs.exe_year"), 0), ReportServer.parseInt(t.getProperty("jrs.exe_month"), 1) - 1,
					ReportServer.parseInt(t.getProperty("jrs.exe_day"), 1), ReportServer.parseInt(t.getProperty("jrs.exe_hour"), 0),
					ReportServer.parseInt(t.getProperty("jrs.exe_min"), 0));
			return c.getTimeInMillis() > now ? c.getTimeInMillis() : 0;
		}
		return now;
	}

	void delete(String user, String id) throws Exception {
		ownTask(user, id);
		new File(taskDir, id + ".properties").delete();
	}

	void enable(String user, String id, boolean on) throws Exception {
		Properties t = ownTask(user, id);
		t.put("jrs.is_enabled", String.valueOf(on));
		if (on && ReportServer.parseLong(t.getProperty("jrs.next_exe_time")) <= 0 && "8".equals(t.getProperty("jrs.launch_type")))
			t.put("jrs.next_exe_time", String.valueOf(nextTime(t, System.currentTimeMillis())));
		save(t);
	}

	/** The tasks the user may see: its own, or all for an administrator. */
	Vector visibleTasks(String user) throws Exception {
		Vector v = new Vector();
		String[] ids = taskIds();
		for (int i = 0; i < ids.length; i++) {
			Properties t = task(ids[i]);
			if (user.equals(t.getProperty("jrs.submitter")) || server.isAdmin(user))
				v.addElement(t);
		}
		return v;
	}

	/** A script of tasks: a line "task &lt;query&gt;" each, without the server's run state. */
	String export(String user, Vector ids) throws Exception {
		StringBuffer sb = new StringBuffer("# Scheduled tasks exported from the report server\n");
		for (int i = 0; i < ids.size(); i++) {
			Properties t = (Properties) ownTask(user, (String) ids.elementAt(i)).clone();
			for (int k = 0; k < RUN_STATE.length; k++)
				t.remove(RUN_STATE[k]);
			sb.append("task ").append(query(t)).append('\n');
		}
		return sb.toString();
	}

	/** The tasks of a script that {@link #export} wrote. */
	static Vector parse(String script) throws Exception {
		Vector v = new Vector();
		String[] lines = (script == null ? "" : script).split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (!line.startsWith("task "))
				throw new ReportServer.Refusal(400, "Line " + (i + 1) + " of the script is not a task.");
			Properties t = new Properties();
			ReportServer.readQuery(line.substring(5).trim(), t);
			v.addElement(t);
		}
		return v;
	}

	static String query(Properties t) throws IOException {
		StringBuffer sb = new StringBuffer();
		TreeSet keys = new TreeSet(t.keySet());
		for (java.util.Iterator i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			sb.append(sb.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(key, "UTF-8")).append('=')
					.append(java.net.URLEncoder.encode(t.getProperty(key), "UTF-8"));
		}
		return sb.toString();
	}

	/** The parameter values of a task, a version or a result: "name = value" a line. */
	static String paramValues(Properties p, String prefix) {
		TreeSet keys = new TreeSet();
		for (Enumeration e = p.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(prefix))
				keys.add(key);
		}
		StringBuffer sb = new StringBuffer();
		for (java.util.Iterator i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			sb.append(key.substring(prefix.length())).append(" = ").append(p.getProperty(key)).append('\n');
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ running

	/** Starts a run of the task now (unless it runs already). */
	synchronized void start(final Properties t) throws IOException {
		final String id = t.getProperty("jrs.task_id");
		if (running.containsKey(id))
			return;
		long now = System.currentTimeMillis();
		long next = "8".equals(t.getProperty("jrs.launch_type")) ? nextTime(t, now + 1000) : 0;
		t.put("jrs.next_exe_time", String.valueOf(Math.max(next, 0)));
		t.put("jrs.last_exe_time", String.valueOf(now));
		save(t);
		Thread run = new Thread("task " + id) {
			public void run() {
				try {
					runTask(t);
				} finally {
					running.remove(id);
					started.remove(id);
				}
			}
		};
		started.put(id, ReportServer.TIME.format(new Date(now)));
		running.put(id, run);
		run.start();
	}

	void stopActive(String user, String id) throws Exception {
		ownTask(user, id);
		Thread run = (Thread) running.get(id);
		if (run == null)
			throw new ReportServer.Refusal(404, "The task " + id + " is not running.");
		run.interrupt();
	}

	Vector active(String user) throws Exception {
		Vector v = new Vector();
		for (Enumeration e = running.keys(); e.hasMoreElements();) {
			String id = (String) e.nextElement();
			Properties t = task(id);
			if (user.equals(t.getProperty("jrs.submitter")) || server.isAdmin(user)) {
				t.put("started", started.get(id));
				v.addElement(t);
			}
		}
		return v;
	}

	/**
	 * Runs a task: the report with the task's values, then each output the
	 * task asks for. Records the run as completed, with its publish records.
	 */
	void runTask(Properties t) {
		Properties c = new Properties();
		String cid = newId("c");
		c.put("completed_id", cid);
		c.put("task_id", t.getProperty("jrs.task_id"));
		c.put("task_name", t.getProperty("jrs.task_name", t.getProperty("jrs.schedule_name", "")));
		c.put("catalog", t.getProperty("jrs.catalog", ""));
		c.put("report", t.getProperty("jrs.report", ""));
		c.put("report_names", t.getProperty("jrs.report_names", ""));
		c.put("launch_type", t.getProperty("jrs.launch_type", "0"));
		c.put("task_type", PUBLISH_TASK.equals(t.getProperty("jrs.task_class")) ? "Publish Report" : t.getProperty("jrs.task_class"));
		c.put("submitter", t.getProperty("jrs.submitter", ""));
		c.put("param_values", paramValues(t, "jrs.param$"));
		String user = t.getProperty("jrs.submitter");
		boolean ok = true;
		try {
			ReportServer.Request r = new ReportServer.Request();
			r.user = user;
			r.values = t;
			Properties report = server.report(r, 3);
			long wait = 1000L * ReportServer.parseInt(report.getProperty("run_seconds"), 0);
			if (wait > 0)
				Thread.sleep(wait);
			Properties result = server.fill(report, t, user);
			c.put("results", "1");
			Vector records = new Vector();
			ok = publish(t, result, cid, records);
			if (VALUE_TRIGGER_TASK.equals(t.getProperty("jrs.task_class")))
				runTriggers(t, result);
			for (int i = 0; i < records.size(); i++) {
				String[] rec = (String[]) records.elementAt(i);
				String pre = "record." + i + ".";
				c.put(pre + "type", rec[0]);
				c.put(pre + "result", rec[1]);
				c.put(pre + "status", rec[2]);
				c.put(pre + "detail", rec[3]);
				c.put("success." + rec[1], rec[2]);
			}
			c.put("record.count", String.valueOf(records.size()));
			if (!ok)
				c.put("error", "An output failed; see the task's details.");
		} catch (InterruptedException e) {
			ok = false;
			c.put("error", "The task was stopped.");
			c.put("engine_status", "Stopped");
		} catch (Exception e) {
			ok = false;
			c.put("error", e.getMessage() == null ? e.toString() : e.getMessage());
		}
		c.put("is_successful", String.valueOf(ok));
		if (!c.containsKey("engine_status"))
			c.put("engine_status", "Completed");
		c.put("completed_time", ReportServer.TIME.format(new Date()));
		try {
			ReportServer.save(c, new File(completedDir, cid + ".properties"));
			File tf = new File(taskDir, t.getProperty("jrs.task_id") + ".properties");
			if (tf.isFile()) {
				synchronized (this) {
					Properties now = ReportServer.load(tf);
					now.put("jrs.last_exe_stat", String.valueOf(ok));
					now.put("jrs.is_successful", String.valueOf(ok));
					save(now);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the sub-task of each value trigger whose Boolean parameter has the
	 * trigger's value in this run, as the same user.
	 */
	void runTriggers(Properties t, Properties result) {
		Vector triggers = jet.cs.ValueTrigger.getTriggers(t);
		for (int i = 0; i < triggers.size(); i++) {
			jet.cs.ValueTrigger trigger = (jet.cs.ValueTrigger) triggers.elementAt(i);
			String value = result.getProperty("param." + trigger.getName());
			if (value == null || Boolean.valueOf(value.trim()).booleanValue() != trigger.getValue())
				continue;
			Properties sub = (Properties) trigger.getTask().clone();
			sub.put("jrs.task_id", t.getProperty("jrs.task_id") + "_v" + i);
			sub.put("jrs.submitter", t.getProperty("jrs.submitter"));
			if (sub.getProperty("jrs.task_name", "").length() == 0)
				sub.put("jrs.task_name", t.getProperty("jrs.task_name", "") + " (" + trigger.getName() + " = " + trigger.getValue() + ")");
			runTask(sub);
		}
	}

	/**
	 * Publishes a result the ways the task asks for, adding a record
	 * {publish type, output, status "1"/"0", detail} for each output. Returns
	 * whether all succeeded.
	 */
	boolean publish(Properties t, Properties result, String cid, Vector records) throws IOException {
		boolean ok = true;
		String name = new File(t.getProperty("jrs.report")).getName().replaceAll("\\.cls$", "");
		if (on(t, "jrs.to_version")) {
			Vector formats = new Vector();
			for (int i = 0; i < VERSION.length; i++)
				if (on(t, "jrs.to_version_" + VERSION[i]))
					formats.addElement(VERSION[i]);
			String number = storeVersion(t, result, formats);
			for (int i = 0; i < formats.size(); i++)
				records.addElement(new String[] { "jrs.to_version", "jrs.to_version_" + formats.elementAt(i), "1",
						"Version " + number + " of " + t.getProperty("jrs.report") });
		}
		for (int i = 0; i < DISK.length && on(t, "jrs.to_disk"); i++) {
			String key = "jrs.to_" + DISK[i][0];
			if (!on(t, key))
				continue;
			// Each target: a folder and a file name, for the whole report or (key "$<sheet>") one sheet.
			String f = "jrs." + DISK[i][0];
			Vector targets = new Vector();
			for (Enumeration e = t.keys(); e.hasMoreElements();) {
				String k = (String) e.nextElement();
				if (k.startsWith(f + "$"))
					targets.addElement(new String[] { t.getProperty(f + "_dir" + k.substring(f.length()), ""), t.getProperty(k) });
			}
			if (targets.isEmpty())
				targets.addElement(new String[] { t.getProperty(f + "_dir", ""), t.getProperty(f, "") });
			for (int j = 0; j < targets.size(); j++) {
				String[] target = (String[]) targets.elementAt(j);
				String file = target[1].trim().length() == 0 ? name + "." + DISK[i][1] : target[1];
				File out = new File(new File(server.work, "disk"), clean(target[0]) + "/" + clean(file));
				out.getParentFile().mkdirs();
				// Every disk format gets the same filled result, written by ReportServer.save, so
				// a file named .pdf, .xls or .html holds no document of that format. The report
				// server this stub imitates exports the report in the format the task asks for.
				ReportServer.save(result, out);
				records.addElement(new String[] { "jrs.to_disk", key, "1", out.getPath() });
			}
		}
		if (on(t, "jrs.to_mail")) {
			for (int i = 0; t.getProperty("jrs.jrmail" + i) != null; i++) {
				Properties m = new Properties();
				ReportServer.readQuery(t.getProperty("jrs.jrmail" + i), m);
				String to = m.getProperty("jrs.mailto", "").trim();
				boolean sent = to.length() > 0;
				ok &= sent;
				String detail = sent ? "To " + to + ": " + m.getProperty("jrs.mailsubject", "") : "The mail names no address.";
				if (sent)
					write("mail/" + cid + "-" + i + ".txt", "To: " + to + "\nCc: " + m.getProperty("jrs.mailcc", "") + "\nSubject: "
							+ m.getProperty("jrs.mailsubject", "") + "\n\n" + m.getProperty("jrs.mailcomments", "") + "\n");
				records.addElement(new String[] { "jrs.to_mail", "jrs.to_mail", sent ? "1" : "0", detail });
			}
		}
		if (on(t, "jrs.to_FTP")) {
			for (int i = 0; t.getProperty("jrs.ftp" + i) != null; i++) {
				Properties f = new Properties();
				ReportServer.readQuery(t.getProperty("jrs.ftp" + i), f);
				String host = f.getProperty("jrs.ftpHost", "").trim();
				boolean sent = host.length() > 0;
				ok &= sent;
				String target = "ftp://" + f.getProperty("jrs.ftpUn", "") + "@" + host + ":" + f.getProperty("jrs.ftpPort", "21") + "/"
						+ f.getProperty("jrs.ftpLoc", "");
				if (sent)
					write("ftp/" + cid + "-" + i + ".txt", "Transfer of " + name + " to " + target + "\n");
				records.addElement(new String[] { "jrs.to_FTP", "jrs.to_FTP", sent ? "1" : "0", sent ? target : "The transfer names no host." });
			}
		}
		if (on(t, "jrs.to_printer")) {
			String printer = t.getProperty("jrs.printer", "");
			boolean known = server.printers().contains(printer);
			ok &= known;
			String job = "Printer " + printer + ", tray " + t.getProperty("jrs.print_mediatray", "");
			if (known)
				write("printer/" + cid + ".txt", job + "\n");
			records.addElement(new String[] { "jrs.to_printer", "jrs.to_printer", known ? "1" : "0", known ? job : "No printer " + printer + "." });
		}
		return ok;
	}

	private static boolean on(Properties t, String key) {
		return "true".equalsIgnoreCase(t.getProperty(key, "").trim());
	}

	/** A path inside the work folder: no "..", no leading "/". */
	private static String clean(String path) {
		path = path.replace('\\', '/').replaceAll("\\.\\.", "_");
		while (path.startsWith("/"))
			path = path.substring(1);
		return path;
	}

	private void write(String path, String text) throws IOException {
		File f = new File(server.work, path);
		f.getParentFile().mkdirs();
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
	}

	// ------------------------------------------------------------------ completed

	Vector completed(String user) {
		Vector v = new Vector();
		String[] names = completedDir.list();
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			if (!names[i].endsWith(".properties"))
				continue;
			Properties c = ReportServer.load(new File(completedDir, names[i]));
			if (user.equals(c.getProperty("submitter")) || server.isAdmin(user))
				v.addElement(c);
		}
		return v;
	}

	Properties completedRecord(String user, String cid) throws ReportServer.Refusal {
		File f = new File(completedDir, ReportServer.safeName(cid) + ".properties");
		if (!f.isFile())
			throw new ReportServer.Refusal(404, "The completed task " + cid + " does not exist.");
		Properties c = ReportServer.load(f);
		if (!user.equals(c.getProperty("submitter")) && !server.isAdmin(user))
			throw new ReportServer.Refusal(403, "The completed task " + cid + " is not yours.");
		return c;
	}

	void deleteCompleted(String user, String cid) throws ReportServer.Refusal {
		if (cid != null) {
			completedRecord(user, cid);
			new File(completedDir, cid + ".properties").delete();
			return;
		}
		Vector all = completed(user);
		for (int i = 0; i < all.size(); i++)
			new File(completedDir, ((Properties) all.elementAt(i)).getProperty("completed_id") + ".properties").delete();
	}

	// ------------------------------------------------------------------ versions

	/**
	 * The version limit (jrs.maxversion) of the user's last saved (submitted)
	 * task for the report, 0 when it sets no positive one; else the report's own.
	 */
	String maxVersion(String user, Properties report) throws Exception {
		return ReportServer.load(limitFile).getProperty(user + " " + report.getProperty("path"), report.getProperty("max_versions", "0"));
	}

	/**
	 * Stores a result as the next version of its report, with the task's
	 * archive location, expiry and permission values, and drops the oldest
	 * versions of the report past the task's limit (jrs.maxversion), if it
	 * sets one. Returns its number.
	 */
	synchronized String storeVersion(Properties t, Properties result, Vector formats) throws IOException {
		Properties count = ReportServer.load(new File(versionDir, "count.properties"));
		int n = ReportServer.parseInt(count.getProperty("last"), 0) + 1;
		count.put("last", String.valueOf(n));
		ReportServer.save(count, new File(versionDir, "count.properties"));
		Properties meta = new Properties();
		for (Enumeration e = t.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("jrs.archive_") || key.startsWith("jrs.auto_delete") || key.startsWith("jrs.expire")
					|| key.equals("jrs.need_expire") || key.endsWith("_permission") || key.equals("jrs.define_permission")
					|| key.startsWith("jrs.param$"))
				meta.put(key, t.getProperty(key));
		}
		meta.put("report", t.getProperty("jrs.report"));
		meta.put("catalog", t.getProperty("jrs.catalog", ""));
		meta.put("user", t.getProperty("jrs.submitter", ""));
		meta.put("created", ReportServer.TIME.format(new Date()));
		meta.put("formats", formats.toString());
		ReportServer.save(meta, new File(versionDir, n + ".properties"));
		ReportServer.save(result, new File(versionDir, n + ".rst"));
		int max = ReportServer.parseInt(t.getProperty("jrs.maxversion"), 0);
		Vector all = versions(t.getProperty("jrs.report"), null);
		for (int i = 0; max > 0 && i < all.size() - max; i++) {
			String old = ((String[]) all.elementAt(i))[0];
			new File(versionDir, old + ".properties").delete();
			new File(versionDir, old + ".rst").delete();
		}
		return String.valueOf(n);
	}

	/** The versions of a report (or of the reports of a catalog), oldest first: {number, created}. */
	Vector versions(String report, String catalog) {
		Vector v = new Vector();
		String[] names = versionDir.list();
		for (int i = 0; i < names.length; i++) {
			if (!names[i].endsWith(".properties") || names[i].startsWith("count"))
				continue;
			Properties meta = ReportServer.load(new File(versionDir, names[i]));
			if ((report != null && report.equals(meta.getProperty("report"))) || (catalog != null && catalog.equals(meta.getProperty("catalog"))))
				v.addElement(new String[] { names[i].substring(0, names[i].indexOf('.')), meta.getProperty("created") });
		}
		java.util.Collections.sort(v, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return Integer.parseInt(((String[]) a)[0]) - Integer.parseInt(((String[]) b)[0]);
			}
		});
		return v;
	}

	Properties versionMeta(String number) throws ReportServer.Refusal {
		File f = new File(versionDir, ReportServer.safeName(number) + ".properties");
		if (!f.isFile())
			throw new ReportServer.Refusal(404, "The version " + number + " does not exist.");
		return ReportServer.load(f);
	}

	File versionResult(String number) throws ReportServer.Refusal {
		versionMeta(number);
		return new File(versionDir, number + ".rst");
	}

	// ------------------------------------------------------------------ triggers and FTP

	Properties triggers() {
		return ReportServer.load(triggerFile);
	}

	synchronized void createTrigger(String name, String description) throws Exception {
		if (name == null || name.trim().length() == 0)
			throw new ReportServer.Refusal(400, "A trigger needs a name.");
		Properties p = triggers();
		if (p.containsKey(name))
			throw new ReportServer.Refusal(409, "A trigger named " + name + " exists already.");
		p.put(name, description == null ? "" : description);
		ReportServer.save(p, triggerFile);
	}

	/**
	 * Checks FTP settings by reaching the host (this machine only): 200 when
	 * it answers, 100 when it can't be reached.
	 */
	static int checkFTP(Properties q) {
		String host = q.getProperty("jrs.ftpHost", "").trim();
		if (!host.equals("127.0.0.1") && !host.equalsIgnoreCase("localhost"))
			return 100;
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, ReportServer.parseInt(q.getProperty("jrs.ftpPort"), 21)), 2000);
			return 200;
		} catch (IOException e) {
			return 100;
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}
}
