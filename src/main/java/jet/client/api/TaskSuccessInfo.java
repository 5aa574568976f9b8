/*
 * Turns the flags in a finished task's answer into a table mapping each output key to its success.
 * For each output, has* tells whether the task produced it at all, meaning its key is present.
 * is*Successful tells whether that output succeeded. Keys are the answer's keys with the caller's
 * prefix removed, and only the value "1" counts as success.
 */
package jet.client.api;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The outputs a finished task produced and whether each succeeded. An
 * output is named by its task key: "jrs.to_version_pdf" (a PDF version),
 * "jrs.to_pdf" (a PDF file on disk), "jrs.to_mail", "jrs.to_printer",
 * "jrs.to_FTP".
 */
public class TaskSuccessInfo {

	/** Output key to Boolean success. */
	private Hashtable outputs = new Hashtable();

	/**
	 * Keeps only the answer keys that start with prefix. With prefix "t.", the entries
	 * "t.jrs.to_mail=1" and "t.jrs.to_pdf=0" become "jrs.to_mail" -> TRUE and "jrs.to_pdf" ->
	 * FALSE. Any other value, such as "true", also gives FALSE.
	 */
	TaskSuccessInfo(Properties answer, String prefix) {
		for (Enumeration e = answer.keys(); e.hasMoreElements();) {
			// Each key is cast to String, so a key of another type would throw ClassCastException.
			String key = (String) e.nextElement();
			if (key.startsWith(prefix))
				outputs.put(key.substring(prefix.length()), Boolean.valueOf("1".equals(answer.getProperty(key))));
		}
	}

	/**
	 * True whenever the key is present, even when its success flag is FALSE.
	 */
	private boolean has(String output) {
		return outputs.containsKey(output);
	}

	/**
	 * A missing key gives null here, so an output that was not requested and one that failed both
	 * read as false. Pair this with has() to tell them apart.
	 */
	private boolean ok(String output) {
		return Boolean.TRUE.equals(outputs.get(output));
	}

	/**
	 * Scans every stored key and returns true as soon as one begins with prefix.
	 */
	private boolean hasAny(String prefix) {
		for (Enumeration e = outputs.keys(); e.hasMoreElements();)
			if (((String) e.nextElement()).startsWith(prefix))
				return true;
		return false;
	}

	public boolean hasToVersion() {
		// Counts any "jrs.to_version_" key, including versions of formats that have no getter of
		// their own.
		return hasAny("jrs.to_version_");
	}

	public boolean hasToFile() {
		// Only these nine keys count as a file output; a key outside this list leaves the result
		// false.
		return has("jrs.to_rst") || has("jrs.to_rsd") || has("jrs.to_html") || has("jrs.to_pdf") || has("jrs.to_text")
				|| has("jrs.to_excel") || has("jrs.to_ps") || has("jrs.to_rtf") || has("jrs.to_xml");
	}

	public boolean hasToMail() {
		return has("jrs.to_mail");
	}

	public boolean hasToPrinter() {
		return has("jrs.to_printer");
	}

	public boolean hasToFTP() {
		return has("jrs.to_FTP");
	}

	public boolean isToMailSuccessful() {
		return ok("jrs.to_mail");
	}

	public boolean isToPrinterSuccessful() {
		return ok("jrs.to_printer");
	}

	public boolean isToFTPSuccessful() {
		return ok("jrs.to_FTP");
	}

	public boolean hasToDhtmlResultVersion() {
		return has("jrs.to_version_rsd");
	}

	public boolean isToDhtmlResultVersion() {
		return ok("jrs.to_version_rsd");
	}

	public boolean hasToRstVersion() {
		return has("jrs.to_version_rst");
	}

	public boolean isToRstVersionSuccessful() {
		return ok("jrs.to_version_rst");
	}

	public boolean hasToHtmlVersion() {
		return has("jrs.to_version_html");
	}

	public boolean isToHtmlVersionSuccessful() {
		return ok("jrs.to_version_html");
	}

	public boolean hasToPdfVersion() {
		return has("jrs.to_version_pdf");
	}

	public boolean isToPdfVersionSuccessful() {
		return ok("jrs.to_version_pdf");
	}

	public boolean hasToTextVersion() {
		return has("jrs.to_version_txt");
	}

	public boolean isToTextVersionSuccessful() {
		return ok("jrs.to_version_txt");
	}

	public boolean hasToExcelVersion() {
		return has("jrs.to_version_excel");
	}

	public boolean isToExcelVersionSuccessful() {
		return ok("jrs.to_version_excel");
	}

	public boolean hasToPostScriptVersion() {
		return has("jrs.to_version_ps");
	}

	public boolean isToPostScriptVersionSuccessfule() {
		return ok("jrs.to_version_ps");
	}

	public boolean hasToRtfVersion() {
		return has("jrs.to_version_rtf");
	}

	public boolean isToRtfVersionSuccessful() {
		return ok("jrs.to_version_rtf");
	}

	public boolean hasToXmlVersion() {
		return has("jrs.to_version_xml");
	}

	public boolean isToXmlVersionSuccessful() {
		return ok("jrs.to_version_xml");
	}

	public boolean hasToRstFile() {
		return has("jrs.to_rst");
	}

	public boolean isToRstFileSuccessful() {
		return ok("jrs.to_rst");
	}

	public boolean hasToHtmlFile() {
		return has("jrs.to_html");
	}

	public boolean isToHtmlFileSuccessful() {
		return ok("jrs.to_html");
	}

	public boolean hasToPdfFile() {
		return has("jrs.to_pdf");
	}

	public boolean isToPdfFileSuccessful() {
		return ok("jrs.to_pdf");
	}

	public boolean hasToTextFile() {
		return has("jrs.to_text");
	}

	public boolean isToTextFileSuccessful() {
		return ok("jrs.to_text");
	}

	public boolean hasToExcelFile() {
		return has("jrs.to_excel");
	}

	public boolean isToExcelFileSuccessful() {
		return ok("jrs.to_excel");
	}

	public boolean hasToPostScriptFile() {
		return has("jrs.to_ps");
	}

	public boolean isToPostScriptFileSuccessful() {
		return ok("jrs.to_ps");
	}

	public boolean hasToRtfFile() {
		return has("jrs.to_rtf");
	}

	public boolean isToRtfFileSuccessful() {
		return ok("jrs.to_rtf");
	}

	public boolean hasToXmlFile() {
		return has("jrs.to_xml");
	}

	public boolean isToXmlFileSuccessful() {
		return ok("jrs.to_xml");
	}
}
