/*
 * STAND-IN: a small stand-in for the report server that the library talks to (it is not the real
 * server and has no report engine). It answers the commands that jet.client.api.JRClient sends,
 * from its own state: the folders, catalogs, reports, users, roles, groups and permissions of a
 * data folder (stubs/data), and the tasks, results and versions it writes into a work folder.
 *
 * Start: java -cp target/classes jrserver.ReportServer <port> <work folder> [<data folder>]
 * It listens on 127.0.0.1 only, under the servlet path /jrserver (a request to any other path is
 * answered too, as if it came to the servlet path).
 */
package jrserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers each HTTP request by reading jrs.* values from the query and the body, checking Basic
 * credentials against the settings, and replying with a properties text, or with an HTML folder
 * listing when no command is given. There is no report engine: a report is a properties file whose
 * page keys are filled with parameter values and saved as a result in the work folder.
 */
public class ReportServer implements HttpHandler {

	public static final String SERVLET_PATH = "/jrserver";
	public static final String USER_FOLDER = "/USERFOLDERPATH";
	/** The seven permission flags, in the order of a permission string. */
	public static final String PERMISSIONS = "visible,read,write,execute,schedule,delete,grant";

	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	final File data;
	final File work;
	final Properties settings;
	/** Passwords changed since the start, kept in the work folder. */
	final Properties passwords;
	private HttpServer http;
	private int requestCount;
	Tasks tasks;

	/** A command the server refuses: the status and message it answers. */
	static class Refusal extends Exception {
		int status;

		Refusal(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** One request: its user, the resource path of its URL and its jrs.* values. */
	static class Request {
		String user;
		String resource;
		Properties values = new Properties();

		String get(String key) {
			return values.getProperty(key);
		}
	}

	public ReportServer(int port, File work, File data) throws IOException {
		this.data = data;
		this.work = work;
		work.mkdirs();
		settings = load(new File(data, "settings.properties"));
		passwords = load(new File(work, "passwords.properties"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		tasks = new Tasks(this);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ReportServer <port> <work folder> [<data folder>]");
			System.exit(2);
		}
		File data = new File(args.length > 2 ? args[2] : "stubs/data");
		ReportServer s = new ReportServer(Integer.parseInt(args[0]), new File(args[1]), data);
		System.out.println("Stand-in report server on http://127.0.0.1:" + s.getPort() + SERVLET_PATH);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		tasks.stop();
		http.stop(0);
	}

	// ------------------------------------------------------------------ HTTP

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		try {
			Request r = parse(ex);
			body = answer(r);
		} catch (Refusal e) {
			status = e.status;
			body = e.getMessage().getBytes("UTF-8");
			if (status == 401)
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"jrserver\"");
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		// The content type is guessed from the body: only a body that starts with "<html>", as the
		// folder page does, is sent as text/html.
		boolean html = body.length > 5 && new String(body, 0, 6, "UTF-8").equals("<html>");
		ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "text/plain") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Request parse(HttpExchange ex) throws IOException, Refusal {
		Request r = new Request();
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
		if (path.startsWith(SERVLET_PATH))
			path = path.substring(SERVLET_PATH.length());
		r.resource = path.length() <= 1 ? null : path;
		readQuery(ex.getRequestURI().getRawQuery(), r.values);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		readQuery(new String(buf.toByteArray(), "UTF-8"), r.values);
		r.user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
		return r;
	}

	static void readQuery(String query, Properties into) throws IOException {
		if (query == null)
			return;
		StringTokenizer st = new StringTokenizer(query, "&");
		while (st.hasMoreTokens()) {
			String pair = st.nextToken();
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Checks the Basic credentials of a request and returns its user. */
	String authenticate(String header) throws IOException, Refusal {
		if (header == null || !header.startsWith("Basic "))
			throw new Refusal(401, "Sign in to the report server.");
		String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8");
		int colon = pair.indexOf(':');
		String name = colon < 0 ? pair : pair.substring(0, colon);
		String pwd = colon < 0 ? "" : pair.substring(colon + 1);
		if (!isUser(name) || !pwd.equals(passwordOf(name)))
			throw new Refusal(401, "Invalid user name or password.");
		return name;
	}

	// ------------------------------------------------------------------ commands

	byte[] answer(Request r) throws Exception {
		// Page security, DHTML export, sheets, languages and style groups are not worked out from
		// a report here but read from keys of its .cls properties file; with neither jrs.report
		// nor a resource path, the two flags answer false.
		String cmd = r.get("jrs.cmd");
		Properties a = new Properties();
		// A request without jrs.cmd gets an HTML listing of its resource folder instead of a
		// properties answer.
		if (cmd == null)
			return folderPage(r);
		else if (cmd.equals("jrs.login") || cmd.equals("jrs.logout") || cmd.equals("jrs.get_current_user"))
			a.put("user", r.user);
		else if (cmd.equals("jrs.change_password"))
			changePassword(r);
		else if (cmd.equals("jrs.get_sub_nodes"))
			listFolder(r, a);
		else if (cmd.equals("jrs.get_path_info"))
			pathInfo(r, a);
		else if (cmd.equals("jrs.get_servlet_path"))
			a.put("value", SERVLET_PATH);
		else if (cmd.equals("jrs.check_permission"))
			a.put("value", String.valueOf(hasPermission(r.get("jrs.user"), r.get("jrs.path"),
					permissionIndex(r.get("jrs.permission")))));
		else if (cmd.equals("jrs.get_param_desc"))
			return store(paramDesc(report(r, 1)));
		else if (cmd.equals("jrs.get_boolean_names"))
			booleanNames(report(r, 1), a);
		else if (cmd.equals("jrs.get_max_version_limit"))
			a.put("value", tasks.maxVersion(r.get("jrs.uid"), report(r, 1)));
		else if (cmd.equals("jrs.has_page_security"))
			a.put("value", r.get("jrs.report") == null && r.resource == null ? "false" : report(r, 1).getProperty("page_security", "false"));
		else if (cmd.equals("jrs.get_languages"))
			copyList(report(r, 1), "language", a, null);
		else if (cmd.equals("jrs.get_style_groups"))
			copyList(report(r, 1), "stylegroup", a, null);
		else if (cmd.equals("jrs.get_report_sheets"))
			reportSheets(report(r, 1), a);
		else if (cmd.equals("jrs.can_export_dhtml"))
			a.put("value", r.get("jrs.report") == null && r.resource == null ? "false" : report(r, 1).getProperty("dhtml", "false"));
		else if (cmd.equals("jrs.get_printers"))
			list(printers(), a, null);
		else if (cmd.equals("jrs.get_media_tray"))
			mediaTrays(a);
		else if (cmd.equals("jrs.get_paper_list"))
			copyList(settings, "paper", a, null);
		else if (cmd.equals("jrs.get_jdk_version"))
			a.put("value", System.getProperty("java.version"));
		else if (cmd.equals("jrs.run_report"))
			a.put("jrs.request_id", runReport(r));
		else if (cmd.equals("jrs.get_view_rst"))
			return readResult(r, new File(work, "results/" + safeName(r.get("jrs.request_id")) + ".rst"));
		else if (cmd.equals("jrs.get_ver_rst")) {
			readableVersion(r);
			return readAll(tasks.versionResult(r.get("jrs.file")));
		} else if (!taskCommand(cmd, r, a))
			throw new Refusal(400, "Unknown command " + cmd + ".");
		return store(a);
	}

	/** The commands on tasks, versions, permissions and triggers; false for an unknown command. */
	private boolean taskCommand(String cmd, Request r, Properties a) throws Exception {
		String id = r.get("jrs.task_id");
		if (cmd.equals("jrs.get_scheduled"))
			queries(tasks.visibleTasks(r.user), a);
		else if (cmd.equals("jrs.submit_task"))
			a.put("jrs.task_id", tasks.submit(r.user, r.values));
		else if (cmd.equals("jrs.run_task"))
			tasks.start(tasks.ownTask(r.user, id));
		else if (cmd.equals("jrs.delete_scheduled"))
			tasks.delete(r.user, id);
		else if (cmd.equals("jrs.enable_scheduled") || cmd.equals("jrs.disable_scheduled"))
			tasks.enable(r.user, id, cmd.equals("jrs.enable_scheduled"));
		else if (cmd.equals("jrs.export_tasks")) {
			Vector ids = new Vector();
			for (int i = 0; r.get("jrs.task_id" + i) != null; i++)
				ids.addElement(r.get("jrs.task_id" + i));
			a.put("value", tasks.export(r.user, ids));
		} else if (cmd.equals("jrs.parse_tasks"))
			queries(Tasks.parse(r.get("jrs.script")), a);
		else if (cmd.equals("jrs.get_task_param_values"))
			a.put("value", Tasks.paramValues(tasks.ownTask(r.user, id), "jrs.param$"));
		else if (cmd.equals("jrs.get_refer_users") || cmd.equals("jrs.get_refer_roles") || cmd.equals("jrs.get_refer_groups"))
			copyList(settings, cmd.substring("jrs.get_refer_".length(), cmd.length() - 1), a, null);
		else if (cmd.equals("jrs.get_display_permissions")) {
			a.put("roles", settings.getProperty("display.roles", "true"));
			a.put("users", settings.getProperty("display.users", "true"));
			a.put("groups", settings.getProperty("display.groups", "true"));
		} else if (cmd.equals("jrs.get_active"))
			activeList(tasks.active(r.user), a);
		else if (cmd.equals("jrs.stop_active"))
			tasks.stopActive(r.user, id);
		else if (cmd.equals("jrs.get_completed"))
			records(tasks.completed(r.user), a);
		else if (cmd.equals("jrs.delete_completed"))
			tasks.deleteCompleted(r.user, r.get("jrs.completed_id"));
		else if (cmd.equals("jrs.get_publish_records"))
			publishRecords(tasks.completedRecord(r.user, r.get("jrs.completed_id")), a);
		else if (cmd.equals("jrs.get_versions")) {
			Vector v = tasks.versions(r.get("jrs.report"), r.get("jrs.catalog"));
			for (int i = 0; i < v.size(); i++) {
				a.put(i + ".number", ((String[]) v.elementAt(i))[0]);
				a.put(i + ".created", ((String[]) v.elementAt(i))[1]);
			}
			a.put("count", String.valueOf(v.size()));
		} else if (cmd.equals("jrs.get_version_param_values"))
			a.put("value", Tasks.paramValues(readableVersion(r), "jrs.param$"));
		else if (cmd.equals("jrs.get_edit_permissions")) {
			String grant = String.valueOf(hasPermission(r.user, normalize(r.resource), 6));
			a.put("roles", grant);
			a.put("users", grant);
			a.put("groups", grant);
		} else if (cmd.equals("jrs.get_permissions"))
			permissionAnswer(permissionsSetOn(normalize(r.resource)), a);
		else if (cmd.equals("jrs.get_inherited_permissions"))
			permissionAnswer(inheritedPermissions(normalize(r.resource)), a);
		else if (cmd.equals("jrs.get_triggers"))
			list(new Vector(new java.util.TreeSet(tasks.triggers().keySet())), a, null);
		else if (cmd.equals("jrs.create_trigger"))
			tasks.createTrigger(r.get("jrs.trigger_name"), r.get("jrs.trigger_description"));
		else if (cmd.equals("jrs.ftp_param_validation"))
			a.put("value", String.valueOf(Tasks.checkFTP(r.values)));
		else
			return false;
		return true;
	}

	private Properties readableVersion(Request r) throws Refusal {
		Properties meta = tasks.versionMeta(r.get("jrs.file"));
		if (!r.user.equals(meta.getProperty("user")) && !hasPermission(r.user, meta.getProperty("report"), 1))
			throw new Refusal(403, "You may not read this version.");
		return meta;
	}

	private static void queries(Vector tasks, Properties a) throws IOException {
		for (int i = 0; i < tasks.size(); i++)
			a.put(String.valueOf(i), Tasks.query((Properties) tasks.elementAt(i)));
		a.put("count", String.valueOf(tasks.size()));
	}

	private static void activeList(Vector v, Properties a) {
		for (int i = 0; i < v.size(); i++) {
			Properties t = (Properties) v.elementAt(i);
			String pre = i + ".";
			a.put(pre + "task_id", t.getProperty("jrs.task_id"));
			a.put(pre + "task_name", t.getProperty("jrs.task_name", t.getProperty("jrs.schedule_name", "")));
			a.put(pre + "started", t.getProperty("started", ""));
			a.put(pre + "engine_status", "Running");
			a.put(pre + "catalog", t.getProperty("jrs.catalog", ""));
			a.put(pre + "report", t.getProperty("jrs.report", ""));
			a.put(pre + "report_names", t.getProperty("jrs.report_names", ""));
			a.put(pre + "task_type", Tasks.PUBLISH_TASK.equals(t.getProperty("jrs.task_class")) ? "Publish Report" : t.getProperty("jrs.task_class", ""));
			a.put(pre + "launch_type", t.getProperty("jrs.launch_type", "0"));
			a.put(pre + "submitter", t.getProperty("jrs.submitter", ""));
			a.put(pre + "param_file", t.getProperty("jrs.param_file", ""));
		}
		a.put("count", String.valueOf(v.size()));
	}

	private static void records(Vector v, Properties a) {
		for (int i = 0; i < v.size(); i++) {
			Properties c = (Properties) v.elementAt(i);
			for (Enumeration e = c.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				if (!key.startsWith("record."))
					a.put(i + "." + key, c.getProperty(key));
			}
		}
		a.put("count", String.valueOf(v.size()));
	}

	/** A completed task's outputs grouped by the way they were published, under the report's name as its sheet. */
	private static void publishRecords(Properties c, Properties a) {
		Vector types = new Vector();
		int n = parseInt(c.getProperty("record.count"), 0);
		for (int i = 0; i < n; i++)
			if (!types.contains(c.getProperty("record." + i + ".type")))
				types.addElement(c.getProperty("record." + i + ".type"));
		String sheet = new File(c.getProperty("report", "")).getName().replaceAll("\\.cls$", "");
		for (int t = 0; t < types.size(); t++) {
			a.put(t + ".type", types.elementAt(t));
			a.put(t + ".sheet", sheet);
			int k = 0;
			for (int i = 0; i < n; i++) {
				String rec = "record." + i + ".";
				if (!types.elementAt(t).equals(c.getProperty(rec + "type")))
					continue;
				String pre = t + ".result." + (k++) + ".";
				a.put(pre + "type", c.getProperty(rec + "result"));
				a.put(pre + "status", c.getProperty(rec + "status"));
				a.put(pre + "detail", c.getProperty(rec + "detail", ""));
			}
			a.put(t + ".result.count", String.valueOf(k));
		}
		a.put("count", String.valueOf(types.size()));
	}

	/** The permissions a path inherits: those set on the nearest folder above it that has any. */
	Hashtable[] inheritedPermissions(String path) {
		for (String p = path; !p.equals("/");) {
			p = parent(p);
			Hashtable[] set = permissionsSetOn(p);
			if (!set[0].isEmpty() || !set[1].isEmpty() || !set[2].isEmpty())
				return set;
		}
		return new Hashtable[] { new Hashtable(), new Hashtable(), new Hashtable() };
	}

	private static void permissionAnswer(Hashtable[] set, Properties a) {
		String[] kinds = { "role.", "user.", "group." };
		for (int k = 0; k < 3; k++)
			for (Enumeration e = set[k].keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				a.put(kinds[k] + name, set[k].get(name));
			}
	}

	static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A page that lists a folder, for a request that names no command. */
	private byte[] folderPage(Request r) throws Exception {
		Properties a = new Properties();
		r.values.put("jrs.path", normalize(r.resource));
		listFolder(r, a);
		StringBuffer sb = new StringBuffer("<html><body><h3>").append(normalize(r.resource)).append("</h3><ul>");
		for (int i = 1; i < parseInt(a.getProperty("count"), 0); i++)
			sb.append("<li>").append(a.getProperty(i + ".name")).append(" ").append(a.getProperty(i + ".description")).append("</li>");
		return sb.append("</ul></body></html>").toString().getBytes("UTF-8");
	}

	private void changePassword(Request r) throws IOException, Refusal {
		String pwd = r.get("jrs.new_pswd");
		if (pwd == null)
			throw new Refusal(400, "No new password is given.");
		synchronized (passwords) {
			passwords.put(r.user, pwd);
			save(passwords, new File(work, "passwords.properties"));
		}
	}

	private void listFolder(Request r, Properties a) throws Refusal {
		String folder = normalize(r.get("jrs.path") != null ? r.get("jrs.path") : r.resource);
		File dir = file(folder);
		if (dir == null || !dir.isDirectory())
			throw new Refusal(404, "The folder " + folder + " does not exist.");
		if (!hasPermission(r.user, folder, 0))
			throw new Refusal(403, "You may not see the folder " + folder + ".");
		Vector nodes = new Vector();
		nodes.addElement(new String[] { "self", folder.equals("/") ? "/" : dir.getName(), modified(dir), "" });
		String[] names = dir.list();
		java.util.Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			String path = child(folder, names[i]);
			if (!hasPermission(r.user, path, 0))
				continue;
			String type = f.isDirectory() ? "folder" : names[i].endsWith(".cat") ? "catalog"
					: names[i].endsWith(".cls") ? "report" : names[i].endsWith(".rst") ? "result" : null;
			if (type != null)
				nodes.addElement(new String[] { type, names[i], modified(f),
						f.isDirectory() ? "" : load(f).getProperty("description", "") });
		}
		for (int i = 0; i < nodes.size(); i++) {
			String[] n = (String[]) nodes.elementAt(i);
			a.put(i + ".type", n[0]);
			a.put(i + ".name", n[1]);
			a.put(i + ".modified", n[2]);
			a.put(i + ".description", n[3]);
		}
		a.put("count", String.valueOf(nodes.size()));
	}

	private void pathInfo(Request r, Properties a) throws Refusal {
		a.put("servlet_path", SERVLET_PATH);
		String path = normalize(r.resource);
		File f = file(path);
		if (path.endsWith(".cls") && f != null && f.isFile()) {
			if (!hasPermission(r.user, path, 0))
				throw new Refusal(403, "You may not see the report " + path + ".");
			a.put("report", path);
			a.put("catalog", load(f).getProperty("catalog", ""));
		}
	}

	/**
	 * The report a request names: "jrs.report" (with "jrs.catalog"), else the
	 * resource path of its URL. The user must hold the permission given by its
	 * index.
	 */
	Properties report(Request r, int permission) throws Refusal {
		String path = r.get("jrs.report") != null ? r.get("jrs.report") : r.resource;
		if (path == null)
			throw new Refusal(400, "No report is given.");
		path = normalize(path);
		File f = file(path);
		if (!path.endsWith(".cls") || f == null || !f.isFile())
			throw new Refusal(404, "The report " + path + " does not exist.");
		if (!hasPermission(r.user, path, permission))
			throw new Refusal(403, "You may not " + PERMISSIONS.split(",")[permission] + " the report " + path + ".");
		Properties p = load(f);
		p.put("path", path);
		return p;
	}

	private Properties paramDesc(Properties report) {
		Properties d = new Properties();
		d.put("report", report.getProperty("path"));
		for (Enumeration e = report.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("param."))
				d.put(key, report.getProperty(key));
		}
		return d;
	}

	private void booleanNames(Properties report, Properties a) {
		Vector v = new Vector();
		Vector names = list(report, "param");
		for (int i = 0; i < names.size(); i++)
			if ("Boolean".equals(report.getProperty("param." + names.elementAt(i) + ".type")))
				v.addElement(names.elementAt(i));
		list(v, a, null);
	}

	private void reportSheets(Properties report, Properties a) {
		Vector sheets = list(report, "sheet");
		for (int i = 0; i < sheets.size(); i++) {
			a.put(i + ".name", sheets.elementAt(i));
			a.put(i + ".display", report.getProperty("sheet." + sheets.elementAt(i) + ".display", (String) sheets.elementAt(i)));
		}
		a.put("count", String.valueOf(sheets.size()));
	}

	/** The printers the settings name, then those this machine's Java sees. */
	Vector printers() {
		// Printers named in the settings come first, so the list can hold printers this machine
		// lacks; local print services follow without repeats.
		Vector v = list(settings, "printer");
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++)
			if (!v.contains(services[i].getName()))
				v.addElement(services[i].getName());
		return v;
	}

	private void mediaTrays(Properties a) {
		Vector printers = printers();
		for (int i = 0; i < printers.size(); i++) {
			a.put(i + ".printer", printers.elementAt(i));
			list(list(settings, "tray." + printers.elementAt(i)), a, i + ".tray");
		}
		a.put("count", String.valueOf(printers.size()));
	}

	/**
	 * Runs a report: fills the parameter values into the report's page
	 * objects and writes the result into the work folder. Answers the
	 * result's id.
	 */
	String runReport(Request r) throws Exception {
		Properties report = report(r, 3);
		String id;
		// The millisecond time plus a counter keeps ids distinct for runs in the same millisecond;
		// the lock keeps two increments of the counter from racing.
		synchronized (this) {
			id = System.currentTimeMillis() + "-" + (++requestCount);
		}
		// No report runs here: fill copies the report file's page and sheet keys, with their
		// placeholders replaced by parameter values, and that copy is the result.
		final Properties result = fill(report, r.values, r.user);
		final File file = new File(new File(work, "results"), id + ".rst");
		// run_seconds imitates a long run: the result file first holds status=running and is
		// rewritten with the full result after that many seconds, while RSTLoadControler reloads
		// it every 500 ms.
		final long wait = 1000L * parseInt(report.getProperty("run_seconds"), 0);
		if (wait > 0) {
			// A long report: until it is done, its result holds only what the viewer needs to wait.
			Properties running = new Properties();
			running.put("report", result.getProperty("report"));
			running.put("user", r.user);
			running.put("status", "running");
			save(running, file);
			new Thread() {
				public void run() {
					try {
						Thread.sleep(wait);
						save(result, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else
			save(result, file);
		return id;
	}

	/**
	 * The result of a report for the given values: its page keys with each
	 * "{name}" replaced by the value of parameter name (jrs.param$name, else
	 * its default), and "{server}" by this server's URL.
	 */
	Properties fill(Properties report, Properties values, String user) throws Refusal {
		Properties result = new Properties();
		Hashtable params = new Hashtable();
		params.put("server", "http://127.0.0.1:" + getPort());
		// Values given as text, "name = value" a line, yield to jrs.param$<name>.
		Properties given = new Properties();
		// Each line of jrs.param_values is split at its first " = ", so "count = 5" gives name
		// count and value 5; a jrs.param$ value wins over these, and both over the report's
		// default.
		for (String line : values.getProperty("jrs.param_values", "").split("\r?\n"))
			if (line.indexOf(" = ") > 0)
				given.put(line.substring(0, line.indexOf(" = ")), line.substring(line.indexOf(" = ") + 3));
		Vector names = list(report, "param");
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			String v = values.getProperty("jrs.param$" + name, given.getProperty(name, report.getProperty("param." + name + ".default", "")));
			params.put(name, v);
			result.put("param." + name, v);
		}
		for (Enumeration e = report.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("page.") || key.startsWith("sheet"))
				result.put(key, substitute(report.getProperty(key), params));
		}
		result.put("report", report.getProperty("path"));
		result.put("user", user);
		result.put("created", TIME.format(new Date()));
		result.put("status", "done");
		return result;
	}

	static String substitute(String s, Hashtable params) {
		StringBuffer sb = new StringBuffer();
		int from = 0;
		// Example: "{a} to {b}" with a=1 and no b gives "1 to {b}": an unknown name keeps its
		// braces, and text after a "{" with no later "}" is copied as is.
		for (int open; (open = s.indexOf('{', from)) >= 0;) {
			int close = s.indexOf('}', open);
			if (close < 0)
				break;
			Object v = params.get(s.substring(open + 1, close));
			sb.append(s, from, open).append(v != null ? v : s.substring(open, close + 1));
			from = close + 1;
		}
		return sb.append(s.substring(from)).toString();
	}

	private byte[] readResult(Request r, File f) throws IOException, Refusal {
		if (!f.isFile())
			throw new Refusal(404, "The result does not exist.");
		Properties p = load(f);
		if (!r.user.equals(p.getProperty("user")) && !isAdmin(r.user) && !hasPermission(r.user, p.getProperty("report"), 1))
			throw new Refusal(403, "You may not read this result.");
		return readAll(f);
	}

	// ------------------------------------------------------------------ users and permissions

	boolean isUser(String name) {
		return list(settings, "user").contains(name);
	}

	String passwordOf(String name) {
		// A password set through jrs.change_password overrides the one in settings.properties and
		// lasts across restarts, as it is saved in the work folder.
		return passwords.getProperty(name, settings.getProperty("user." + name + ".password"));
	}

	Vector rolesOf(String name) {
		return split(settings.getProperty("user." + name + ".roles", ""));
	}

	Vector groupsOf(String name) {
		return split(settings.getProperty("user." + name + ".groups", ""));
	}

	boolean isAdmin(String name) {
		return rolesOf(name).contains("Administrator");
	}

	static int permissionIndex(String perm) throws Refusal {
		String name = perm == null ? "" : perm.startsWith("jrs.") ? perm.substring(4) : perm;
		int i = split(PERMISSIONS).indexOf(name);
		if (i < 0)
			throw new Refusal(400, "Unknown permission " + perm + ".");
		return i;
	}

	boolean hasPermission(String user, String path, int index) {
		return permissionsOf(user, path).charAt(index) == '1';
	}

	/**
	 * The permission string of a user on a path: all for an administrator and
	 * in the user's own folder; else the permissions set on the nearest of
	 * the path and its folders that has any (inheritance), each flag granted
	 * when the user, one of its roles or one of its groups holds it there.
	 */
	String permissionsOf(String user, String path) {
		if (isAdmin(user))
			return "1111111";
		path = normalize(path);
		String mine = USER_FOLDER + "/" + user;
		if (path.equals(mine) || path.startsWith(mine + "/"))
			return "1111111";
		if (path.equals(USER_FOLDER))
			return "1000000";
		for (String p = path;; p = parent(p)) {
			Hashtable[] set = permissionsSetOn(p);
			if (!set[0].isEmpty() || !set[1].isEmpty() || !set[2].isEmpty()) {
				char[] bits = "0000000".toCharArray();
				or(bits, (String) set[1].get(user));
				Vector roles = rolesOf(user);
				for (int i = 0; i < roles.size(); i++)
					or(bits, (String) set[0].get(roles.elementAt(i)));
				Vector groups = groupsOf(user);
				for (int i = 0; i < groups.size(); i++)
					or(bits, (String) set[2].get(groups.elementAt(i)));
				return new String(bits);
			}
			if (p.equals("/"))
				return "0000000";
		}
	}

	/**
	 * The permissions set on exactly this path: roles, users and groups, each
	 * a principal's name to its permission string. Kept in the settings as
	 * "perm.&lt;role|user|group&gt;.&lt;name&gt;.&lt;path&gt;".
	 */
	Hashtable[] permissionsSetOn(String path) {
		Hashtable[] set = { new Hashtable(), new Hashtable(), new Hashtable() };
		String[] kinds = { "role", "user", "group" };
		for (Enumeration e = settings.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			for (int k = 0; k < 3; k++) {
				String pre = "perm." + kinds[k] + ".";
				if (key.startsWith(pre)) {
					int dot = key.indexOf('.', pre.length());
					if (dot > 0 && key.substring(dot + 1).equals(path))
						set[k].put(key.substring(pre.length(), dot), settings.getProperty(key));
				}
			}
		}
		return set;
	}

	private static void or(char[] bits, String s) {
		for (int i = 0; s != null && i < bits.length && i < s.length(); i++)
			if (s.charAt(i) == '1')
				bits[i] = '1';
	}

	// ------------------------------------------------------------------ files and helpers

	/** The file of a resource path: "/USERFOLDERPATH/&lt;user&gt;/..." in users/, others in public/. */
	File file(String path) {
		path = normalize(path);
		// A path holding ".." maps to no file, so callers answer 404 for it.
		if (path.indexOf("..") >= 0)
			return null;
		if (path.equals(USER_FOLDER))
			return new File(data, "users");
		if (path.startsWith(USER_FOLDER + "/"))
			return new File(data, "users" + path.substring(USER_FOLDER.length()));
		return new File(data, "public" + path);
	}

	static String normalize(String path) {
		if (path == null || path.trim().length() == 0)
			return "/";
		path = path.trim().replace('\\', '/');
		if (!path.startsWith("/"))
			path = "/" + path;
		while (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return path;
	}

	static String parent(String path) {
		int i = path.lastIndexOf('/');
		return i <= 0 ? "/" : path.substring(0, i);
	}

	static String child(String folder, String name) {
		return folder.endsWith("/") ? folder + name : folder + "/" + name;
	}

	/**
	 * Ids become file names, so only letters, digits, "_", "." and "-" pass.
	 */
	static String safeName(String s) throws Refusal {
		if (s == null || !s.matches("[A-Za-z0-9_.-]+") || s.indexOf("..") >= 0)
			throw new Refusal(400, "Invalid id " + s + ".");
		return s;
	}

	static String modified(File f) {
		return TIME.format(new Date(f.lastModified()));
	}

	static Vector split(String s) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(s == null ? "" : s, ",");
		while (st.hasMoreTokens()) {
			String t = st.nextToken().trim();
			if (t.length() > 0)
				v.addElement(t);
		}
		return v;
	}

	/** A list kept as "&lt;prefix&gt;.count" and "&lt;prefix&gt;.0", "&lt;prefix&gt;.1", .... */
	static Vector list(Properties p, String prefix) {
		Vector v = new Vector();
		int n = Integer.parseInt(p.getProperty(prefix + ".count", "0").trim());
		for (int i = 0; i < n; i++)
			v.addElement(p.getProperty(prefix + "." + i, ""));
		return v;
	}

	/** Writes a list into an answer, under a prefix or (null) as the answer's own list. */
	static void list(Vector v, Properties a, String prefix) {
		String pre = prefix == null ? "" : prefix + ".";
		for (int i = 0; i < v.size(); i++)
			a.put(pre + i, String.valueOf(v.elementAt(i)));
		a.put(pre + "count", String.valueOf(v.size()));
	}

	static void copyList(Properties from, String prefix, Properties a, String toPrefix) {
		list(list(from, prefix), a, toPrefix);
	}

	static Properties load(File f) {
		Properties p = new Properties();
		if (f.isFile()) {
			try {
				InputStreamReader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
				p.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	static void save(Properties p, File f) throws IOException {
		f.getParentFile().mkdirs();
		// Writing a temporary file and moving it over the target lets a reader polling a running
		// result see the old or the new file, never a half-written one.
		File tmp = File.createTempFile(f.getName(), ".tmp", f.getParentFile());
		OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
		p.store(out, null);
		out.close();
		Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	static byte[] store(Properties p) throws IOException {
		StringWriter w = new StringWriter();
		p.store(w, null);
		return w.toString().getBytes("UTF-8");
	}

	static byte[] readAll(File f) throws IOException {
		FileInputStream in = new FileInputStream(f);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}
}
