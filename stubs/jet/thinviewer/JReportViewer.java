/*
 * STAND-IN for the renderer's view factory: which component shows which result object.
 */
package jet.thinviewer;

import jet.datastream.DSText;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.udos.JBrowserRndr;
import jet.udos.JBrowserRslt;
import jet.udos.JHyperLinkRndr;
import jet.udos.JHyperLinkRslt;

public class JReportViewer {

	/** The view of a result object, or null for one that has none (a group). */
	public static JRObjectRender createViewObject(JRObjectResult result) {
		if (result instanceof JHyperLinkRslt)
			return new JHyperLinkRndr();
		if (result instanceof JBrowserRslt)
			return new JBrowserRndr();
		if (result instanceof DSText)
			return new TextRender();
		return null;
	}
}
