package testutil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.Vector;

import jrserver.ReportServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in report server on a free port with a new work folder and a copy of its data
 * folder, which a test may change.
 */
public class StandInServer extends ExternalResource {

	public ReportServer server;
	public File work;
	public File data;

	protected void before() throws Throwable {
		// Each run gets new folders, so tasks, results and passwords from one test do not reach
		// the next.
		work = Files.createTempDirectory("jrwork").toFile();
		data = Files.createTempDirectory("jrdata").toFile();
		// Relative to the working folder, so tests must run from the folder that holds stubs.
		final Path from = Paths.get("stubs/data");
		// A walk gives each folder before its contents, so folders exist before their files are
		// copied. The root maps onto data itself, which already exists; REPLACE_EXISTING keeps
		// that copy from failing.
		Files.walk(from).forEach(p -> {
			try {
				Files.copy(p, data.toPath().resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// Port 0 lets the system pick a free port; getPort reads it back.
		server = new ReportServer(0, work, data);
	}

	/** Signs out, closes what the test left open and stops the server. */
	protected void after() {
		try {
			jet.client.api.gui.ViewerThread.closeAllViewers();
			jet.client.api.JRClient.logout(url("admin"));
			SwingDriver.disposeAll();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// In finally, so the server stops even if closing windows or signing out throws.
			server.stop();
		}
	}

	/** Signs in as the given user and returns the servlet URL without user information. */
	public String signIn(String user) throws Exception {
		jet.client.api.JRClient.login(null, url(user));
		return "http://127.0.0.1:" + server.getPort() + ReportServer.SERVLET_PATH;
	}

	/** The servlet URL, signing in as the given user. */
	public String url(String user) {
		// The password is the user name.
		return "http://" + user + ":" + user + "@127.0.0.1:" + server.getPort() + ReportServer.SERVLET_PATH;
	}

	/** The task of the given id in a list of tasks, or null. */
	public static Properties find(Vector tasks, String id) {
		for (int i = 0; i < tasks.size(); i++)
			if (id.equals(((Properties) tasks.elementAt(i)).get("jrs.task_id")))
				return (Properties) tasks.elementAt(i);
		return null;
	}

	/** A new task of the sample catalog's report, launched as the launch type says. */
	public static Properties task(String name, String report, String launch) {
		Properties t = new Properties();
		t.put("jrs.task_name", name);
		t.put("jrs.report", report);
		t.put("jrs.catalog", "/SampleReports/Sample.cat");
		t.put("jrs.launch_type", launch);
		return t;
	}
}
