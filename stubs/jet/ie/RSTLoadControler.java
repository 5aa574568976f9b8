/*
 * STAND-IN for the renderer's result reader: reads a result of the stand-in report server (a
 * properties file: its sheets, and its pages with their text, hyperlink and browser objects), from
 * a local file or over HTTP, and builds the pages of a sheet as result objects.
 */
package jet.ie;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.DSText;
import jet.datastream.JRVisiableResult;
import jet.ie.io.RAHTTPInput;
import jet.udos.JBrowserRslt;
import jet.udos.JHyperLinkRslt;

public class RSTLoadControler {

	/** The version number of the stand-in's result format. */
	public static final int VERSION = 262145;

	private String path;
	private RAHTTPInput input;
	private Properties result;

	public RSTLoadControler(String localPath) {
		path = localPath;
	}

	public RSTLoadControler(RAHTTPInput input) {
		this.input = input;
	}

	public void openFile() throws IOException {
		result = new Properties();
		InputStream in = input != null ? new ByteArrayInputStream(input.read()) : new FileInputStream(path);
		result.load(new InputStreamReader(in, "UTF-8"));
		in.close();
		if (result.getProperty("report") == null)
			throw new IOException((path != null ? path : "The answer") + " is not a report result.");
	}

	public int readVersionNumber() {
		return VERSION;
	}

	/** Each sheet of the result with a Vector holding {charset}. */
	public Map getReportInfos() {
		Map infos = new LinkedHashMap();
		Vector sheets = list(result, "sheet");
		if (sheets.isEmpty())
			sheets.addElement(new java.io.File(result.getProperty("report")).getName().replaceAll("\\.cls$", ""));
		for (int i = 0; i < sheets.size(); i++) {
			Vector v = new Vector();
			v.addElement(new String[] { "UTF-8" });
			infos.put(sheets.elementAt(i), v);
		}
		return infos;
	}

	/** The attached reports of a report set: none in the stand-in's results. */
	public Map getReportAttachInfo() {
		return new LinkedHashMap();
	}

	/** The field texts of a sheet: the stand-in's results have no translated fields. */
	public Object getNLSManager(String sheet, String charset) {
		return new Properties();
	}

	/**
	 * The pages of a sheet. A result the server is still making is read
	 * again until it is done.
	 */
	public Object getCommunicator(String sheet, String charset) throws Exception {
		while ("running".equals(result.getProperty("status")) && input != null) {
			Thread.sleep(500);
			openFile();
		}
		Vector pages = new Vector();
		int n = Integer.parseInt(result.getProperty("page.count", "0"));
		for (int i = 0; i < n; i++)
			pages.addElement(page("page." + i + "."));
		return new PJFCommunicator(pages);
	}

	private DSContainer page(String pre) {
		DSContainer page = new DSContainer();
		int n = Integer.parseInt(result.getProperty(pre + "count", "0"));
		int w = 500, h = 400;
		for (int j = 0; j < n; j++) {
			JRVisiableResult o = object(pre + j + ".");
			page.getChildren().addElement(o);
			w = Math.max(w, o.getBounds().x + o.getWidth() + 20);
			h = Math.max(h, o.getBounds().y + o.getHeight() + 20);
		}
		page.setBounds(0, 0, w, h);
		return page;
	}

	/** A result object from its keys: its type, bounds (x,y,width,height) and content. */
	private JRVisiableResult object(String pre) {
		String type = result.getProperty(pre + "type", "text");
		JRVisiableResult o = type.equals("hyperlink") ? new JHyperLinkRslt() : type.equals("browser") ? new JBrowserRslt() : new DSText();
		String[] b = result.getProperty(pre + "bounds", "0,0,100,20").split(",");
		o.setBounds(Integer.parseInt(b[0].trim()), Integer.parseInt(b[1].trim()), Integer.parseInt(b[2].trim()), Integer.parseInt(b[3].trim()));
		o.setProperty("name", result.getProperty(pre + "name", pre));
		o.setProperty("enabled", Boolean.TRUE);
		o.setProperty("visible", Boolean.TRUE);
		o.setProperty("fontFace", "Dialog");
		o.setProperty("fontBold", Boolean.FALSE);
		o.setProperty("fontItalic", Boolean.FALSE);
		o.setProperty("fontSize", Integer.valueOf(14));
		o.setProperty("foreground", java.awt.Color.black);
		o.setProperty("background", java.awt.Color.white);
		o.setProperty("displayValue", result.getProperty(pre + "text", ""));
		if (type.equals("hyperlink")) {
			String link = result.getProperty(pre + "link", "");
			o.setProperty("foreground", java.awt.Color.blue);
			o.setProperty("URL", link);
			o.setProperty("toolTipText", link);
			o.setProperty("ExecClassName", result.getProperty(pre + "exec", "jet.udos.IEExecuter"));
			o.setProperty("displayImage", new jet.controls.JetImgProperty(null, null));
			o.setProperty("original", Boolean.FALSE);
			o.setProperty("wordWrap", Boolean.valueOf(result.getProperty(pre + "wrap", "false")));
			o.setProperty("Width", Integer.valueOf(o.getWidth()));
			o.setProperty("alignment", Integer.valueOf(4));
			o.setProperty(jet.naming.PropertyNameConstant.getNameByID(979), Integer.valueOf(result.getProperty(pre + "halign", "0")));
			o.setProperty(jet.naming.PropertyNameConstant.getNameByID(1760), Integer.valueOf(result.getProperty(pre + "valign", "1")));
			o.setProperty("EnableHyperlinkOnPDF", Boolean.TRUE);
			o.setProperty("EnableHyperlinkOnExcel", Boolean.TRUE);
			o.setProperty("EnableHyperlinkOnHTML", Boolean.TRUE);
		} else if (type.equals("browser")) {
			o.setProperty("Content", result.getProperty(pre + "content"));
			o.setProperty("url", result.getProperty(pre + "url"));
			o.setProperty("HBarHeight", Integer.valueOf(14));
			o.setProperty("VBarWidth", Integer.valueOf(14));
		}
		return o;
	}

	static Vector list(Properties p, String prefix) {
		Vector v = new Vector();
		int n = Integer.parseInt(p.getProperty(prefix + ".count", "0").trim());
		for (int i = 0; i < n; i++)
			v.addElement(p.getProperty(prefix + "." + i));
		return v;
	}
}
