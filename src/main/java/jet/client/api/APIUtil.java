package jet.client.api;

import java.net.URI;

import jet.cs.CSUtil;
import jet.cs.InvalidReportURLException;

/**
 * Helpers for the URLs of the report server: a server URL
 * ("http://host:port"), a servlet URL (server URL + servlet path) and a
 * report URL (servlet URL + the report's resource path).
 */
public final class APIUtil {

	private APIUtil() {
	}

	/**
	 * Trims a server URL, gives it "http://" when it names no scheme and
	 * drops a trailing "/".
	 */
	public static String formatServerURL(String url) {
		if (url == null)
			return null;
		url = url.trim();
		if (url.indexOf("://") < 0)
			url = "http://" + url;
		// Every trailing "/" is removed, not just one.
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		return url;
	}

	/**
	 * Splits a URL into "scheme://host:port" and its path (with the query);
	 * null when it is not such a URL.
	 */
	public static String[] getHostAndPath(String url) {
		if (url == null)
			return null;
		int scheme = url.indexOf("://");
		// A value of 0 or less means there is no "://" or nothing before it.
		if (scheme <= 0)
			return null;
		int slash = url.indexOf('/', scheme + 3);
		if (slash < 0)
			return new String[] { url, "" };
		return new String[] { url.substring(0, slash), url.substring(slash) };
	}

	/** Joins a host (or any URL) and a path with one "/"; a null path adds nothing. */
	public static String addURLPath(String host, String path) {
		if (path == null || path.length() == 0)
			return host;
		if (host.endsWith("/"))
			host = host.substring(0, host.length() - 1);
		return path.startsWith("/") ? host + path : host + "/" + path;
	}

	/**
	 * Escapes the path of a URL (spaces and other characters that a URL may
	 * not hold become %XX) unless it is escaped already.
	 */
	public static String escapeURLPathWhenNeed(String url) {
		String[] hp = getHostAndPath(url);
		if (hp == null)
			return url;
		try {
			// A URL that parses as a URI counts as already escaped. Otherwise its path is escaped,
			// with "%" kept so existing escapes survive.
			new URI(url);
			return url;
		} catch (Exception notEscaped) {
			return hp[0] + CSUtil.replWithEsc(hp[1], "/.-_~!$&'()*+,;=:@%");
		}
	}

	/**
	 * Checks that a URL is a report URL: an http(s) URL whose path ends with
	 * a report (".cls"). Returns the report's path.
	 */
	public static String parseReportURL(String url) throws InvalidReportURLException {
		String[] hp = getHostAndPath(url);
		// startsWith("http") accepts both http and https.
		if (hp == null || !hp[0].toLowerCase().startsWith("http"))
			throw new InvalidReportURLException(url + " is not an http URL.");
		String path = hp[1];
		// The query is dropped before the ".cls" check, e.g. "/r/a.cls?p=1" returns "/r/a.cls".
		int q = path.indexOf('?');
		if (q >= 0)
			path = path.substring(0, q);
		if (!path.toLowerCase().endsWith(".cls"))
			throw new InvalidReportURLException(url + " does not name a report.");
		return path;
	}
}
