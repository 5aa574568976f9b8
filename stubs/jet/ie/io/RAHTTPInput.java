/*
 * STAND-IN for the renderer's HTTP result input: reads a result from the server over HTTP, again
 * each time it is asked (a result that is still being made grows). The signed-in user's
 * credentials come from the JVM's default java.net.Authenticator.
 */
package jet.ie.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RAHTTPInput {

	private URL url;
	private int timeout;

	/**
	 * @param url the result's URL
	 * @param proxy unused: no proxy is taken
	 * @param timeout the connect and read time-out, in milliseconds
	 */
	public RAHTTPInput(URL url, Object proxy, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public RAHTTPInput getRandomInputable() {
		return this;
	}

	/** Reads the result as the server has it now. */
	public byte[] read() throws IOException {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		int status = c.getResponseCode();
		InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; in != null && (n = in.read(b)) > 0;)
			buf.write(b, 0, n);
		if (in != null)
			in.close();
		if (status != 200)
			throw new IOException(new String(buf.toByteArray(), "UTF-8").trim());
		return buf.toByteArray();
	}
}
