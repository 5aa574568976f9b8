/*
 * Checks how the thin viewer turns datastream objects into components and HTML, with no server
 * involved. JRContainerImpl places a page's children on a null-layout AWT panel shifted up by its
 * yOffset. JHyperLinkRslt builds escaped HTML, style strings and wrapped, aligned lines from the
 * properties set on it. html.JBrowser and JBrowserRndr load page content from a location, a
 * serialized stream or a content property. Small factory helpers give every object bounds and a
 * 12-point Dialog font before use.
 */
package jet.thinviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.List;

import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSReference;
import jet.datastream.DSText;
import jet.naming.PropertyNameConstant;
import jet.udos.JBrowserRndr;
import jet.udos.JBrowserRslt;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;

import org.junit.Test;

public class PageBuildingTest {

	/**
	 * A one-character text object with bounds and a font, which is enough for the container to
	 * create a view for it.
	 */
	private static DSText text(int x, int y, int w, int h) {
		DSText t = new DSText();
		t.setBounds(x, y, w, h);
		t.setProperty("displayValue", "t");
		t.setProperty("fontFace", "Dialog");
		t.setProperty("fontSize", Integer.valueOf(12));
		return t;
	}

	@Test
	public void childrenArePlacedClippedAndNested() {
		// A null layout keeps the bounds that createChildren gives each child, so the positions
		// can be compared exactly.
		Panel host = new Panel(null);
		host.setBounds(0, 0, 300, 100);
		DSContainer page = new DSContainer();
		page.getChildren().addElement(text(10, 20, 100, 30));
		// Reaches past the host's bottom: clipped to it.
		page.getChildren().addElement(text(10, 80, 100, 50));
		// A referenced object is not clipped.
		page.getChildren().addElement(new DSReference(text(150, 90, 100, 40)));
		// A group has no view, and nothing is added for it.
		page.getChildren().addElement(new DSGroup());
		JBrowserRslt browser = new JBrowserRslt();
		browser.setBounds(0, 0, 300, 100);
		browser.getChildren().addElement(text(5, 5, 50, 20));
		page.getChildren().addElement(browser);
		JRContainerImpl impl = new JRContainerImpl(host);
		// Every child moves up by this offset, so the text at y=20 lands at 15.
		impl.yOffset = 5;
		impl.createChildren(page);

		Component[] c = host.getComponents();
		// There are four components, for the two texts, the reference and the browser object; the
		// group adds none.
		assertEquals(4, c.length);
		assertEquals(new Rectangle(10, 15, 100, 30), c[0].getBounds());
		// The second text moves from y=80 to 75, and its height of 50 is cut to 100 - 75 = 25.
		assertEquals(new Rectangle(10, 75, 100, 25), c[1].getBounds());
		// The reference moves to y=85 and keeps its height of 40, although 85 + 40 = 125 passes
		// the host's bottom edge.
		assertEquals(new Rectangle(150, 85, 100, 40), c[2].getBounds());
		// The browser object holds its own children.
		assertTrue(c[3] instanceof JBrowserRndr);
		assertEquals(1, testutil.SwingDriver.all((Container) c[3], TextRender.class).size());
	}

	@Test
	public void hyperlinkHtmlEscapesItsValuesAndKeepsTheFacesStyle() {
		JHyperLinkRslt r = link("go", false, 0, 0);
		r.setProperty("URL", "http://127.0.0.1/a");
		r.setProperty("EnableHyperlinkOnHTML", Boolean.TRUE);
		// The quote and tags must come out entity-escaped inside the hreflang attribute rather
		// than closing it.
		r.setProperty("HrefLang", "en\"><b>x</b>");
		String html = r.toHTML();
		assertTrue(html, html.contains("hreflang=\"en&quot;&gt;&lt;b&gt;x&lt;/b&gt;\""));
		// A link with no value, unwrapped, is an empty link.
		JHyperLinkRslt empty = link(null, false, 0, 0);
		empty.setProperty("EnableHyperlinkOnHTML", Boolean.TRUE);
		// The markup closes the divs and the anchor straight after they open, with no text between
		// them.
		assertTrue(empty.toHTML(), empty.toHTML().endsWith("\"></div></div></a>"));
		// An image link without a target opens in the current window.
		r.setProperty("displayImage", new jet.controls.JetImgProperty(new java.awt.image.BufferedImage(1, 1, 1), "/tmp/link.png"));
		r.setProperty("original", Boolean.TRUE);
		assertFalse(r.toHTML(), r.toHTML().contains("target"));
		// A TrueType face marked with a star carries its own bold style.
		r.setProperty("fontFace", "*Dialog Bold");
		r.setProperty("alignment", Integer.valueOf(0));
		assertTrue(r.getStyle(), r.getStyle().contains("font-weight:bold"));
	}

	@Test
	public void aBrowserKeepsItsLocationAndItsContentsCharacters() throws Exception {
		html.JBrowser b = new html.JBrowser();
		// The location is stored as given, alongside the stream whose content is loaded.
		b.setUrl("http://127.0.0.1:1/page.html", new java.io.ByteArrayInputStream("<p>x</p>".getBytes("UTF-8")));
		assertEquals("http://127.0.0.1:1/page.html", b.getUrl());
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
		b.writeExternal(out);
		out.close();
		// Read back, the browser loads its location (a local file here).
		java.io.File page = java.io.File.createTempFile("page", ".html");
		page.deleteOnExit();
		java.nio.file.Files.write(page.toPath(), "<p>restored</p>".getBytes("UTF-8"));
		// Written by hand: two Integers, 100 and 50, then the file URL of the temporary page as a
		// string, which readExternal reads back in that order.
		bytes = new java.io.ByteArrayOutputStream();
		out = new java.io.ObjectOutputStream(bytes);
		out.writeObject(Integer.valueOf(100));
		out.writeObject(Integer.valueOf(50));
		out.writeObject(page.toURI().toURL().toString());
		out.close();
		html.JBrowser restored = new html.JBrowser();
		restored.readExternal(new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
		// The page can finish loading after readExternal returns, so its text is polled up to 50
		// times at 100 ms.
		javax.swing.JEditorPane shown = (javax.swing.JEditorPane) restored.getPage();
		for (int i = 0; i < 50 && !shown.getText().contains("restored"); i++)
			Thread.sleep(100);
		assertTrue(shown.getText().contains("restored"));
		// Content of the page object shows its characters as they are.
		JBrowserRslt rslt = new JBrowserRslt();
		rslt.setBounds(0, 0, 300, 100);
		rslt.setProperty("enabled", Boolean.TRUE);
		rslt.setProperty("visible", Boolean.TRUE);
		rslt.setProperty("url", "http://127.0.0.1:1/");
		rslt.setProperty("Content", "<p>\u4e2d\u6587</p>");
		rslt.setProperty("HBarHeight", Integer.valueOf(0));
		rslt.setProperty("VBarWidth", Integer.valueOf(0));
		rslt.setProperty("fontFace", "Dialog");
		rslt.setProperty("fontBold", Boolean.FALSE);
		rslt.setProperty("fontItalic", Boolean.FALSE);
		rslt.setProperty("fontSize", Integer.valueOf(12));
		JBrowserRndr rndr = new JBrowserRndr();
		// The renderer takes the Content property into its page, whose document must keep both
		// non-ASCII characters unchanged.
		rndr.setProperty(rslt, null);
		javax.swing.text.Document doc = ((javax.swing.JEditorPane) rndr.getPage()).getDocument();
		assertTrue(doc.getText(0, doc.getLength()).contains("\u4e2d\u6587"));
	}

	/**
	 * A 200 by 100 link in plain 12-point Dialog; the alignments, stored under names looked up by
	 * number, are 1 for centred and 2 for right or bottom, as the tests below use them.
	 */
	private static JHyperLinkRslt link(String text, boolean wrap, int hAlign, int vAlign) {
		JHyperLinkRslt r = new JHyperLinkRslt();
		r.setBounds(0, 0, 200, 100);
		r.setProperty("displayValue", text);
		r.setProperty("wordWrap", Boolean.valueOf(wrap));
		r.setProperty("fontFace", "Dialog");
		r.setProperty("fontBold", Boolean.FALSE);
		r.setProperty("fontItalic", Boolean.FALSE);
		r.setProperty("fontSize", Integer.valueOf(12));
		r.setProperty(PropertyNameConstant.getNameByID(979), Integer.valueOf(hAlign));
		r.setProperty(PropertyNameConstant.getNameByID(1760), Integer.valueOf(vAlign));
		return r;
	}

	@Test
	public void hyperlinkLinesAreLaidOutByAlignment() {
		// At a width of 200 the ten words wrap over several lines; the first sits at the origin,
		// each later line lies lower, and joining the lines with spaces gives back the text.
		List lines = link("one two three four five six seven eight nine ten", true, 0, 0).getLines();
		assertTrue(lines.size() > 1);
		JHyperlinkLineInfo first = (JHyperlinkLineInfo) lines.get(0);
		JHyperlinkLineInfo second = (JHyperlinkLineInfo) lines.get(1);
		assertEquals(0, first.getX());
		assertEquals(0, first.getY());
		assertTrue(second.getY() > first.getY());
		StringBuffer all = new StringBuffer();
		for (Object l : lines)
			all.append(((JHyperlinkLineInfo) l).getLine()).append(' ');
		assertEquals("one two three four five six seven eight nine ten", all.toString().trim());

		// Right and bottom: the line ends at the right edge and sits at the bottom.
		JHyperlinkLineInfo right = (JHyperlinkLineInfo) link("go", false, 2, 2).getLines().get(0);
		// The text is measured with the link's own font, so the right edge gives x = 200 - w and
		// the bottom gives y = 100 - h.
		int w = (int) jet.datastream.render.RenderGraphicsToolkit.getBounds("go", new java.awt.Font("Dialog", 0, 12)).getWidth();
		int h = (int) jet.datastream.render.RenderGraphicsToolkit.getBounds("go", new java.awt.Font("Dialog", 0, 12)).getHeight();
		assertEquals(200 - w, right.getX());
		assertEquals(100 - h, right.getY());
		// Wrapped lines past the bottom are left out, not drawn over the first one.
		JHyperLinkRslt low = link("one two three four five six seven eight nine ten", true, 0, 0);
		// A height of one line leaves room for the first line only, so the rest are dropped.
		low.setBounds(0, 0, 200, h);
		assertEquals(1, low.getLines().size());
		// Centred both ways.
		JHyperlinkLineInfo middle = (JHyperlinkLineInfo) link("go", false, 1, 1).getLines().get(0);
		// Integer division: a width of 13 would give (200 - 13) / 2 = 93.
		assertEquals((200 - w) / 2, middle.getX());
		assertEquals((100 - h) / 2, middle.getY());
	}
}
