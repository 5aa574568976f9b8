package testutil;

import java.io.File;
import java.nio.file.Files;

import jrserver.ReportServer;

import org.junit.rules.ExternalResource;

/** Starts the stand-in report server on a free port with a new work folder. */
public class StandInServer extends ExternalResource {

	public ReportServer server;
	public File work;

	protected void before() throws Throwable {
		work = Files.createTempDirectory("jrwork").toFile();
		server = new ReportServer(0, work, new File("stubs/data"));
	}

	protected void after() {
		server.stop();
	}

	/** The servlet URL, signing in as the given user. */
	public String url(String user) {
		return "http://" + user + ":" + user + "@127.0.0.1:" + server.getPort() + ReportServer.SERVLET_PATH;
	}
}
