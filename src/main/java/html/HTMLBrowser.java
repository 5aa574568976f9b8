package html;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * A container that shows an HTML page, from a URL or from a stream with a
 * URL as its base, with scroll bars. A click on a link is reported to the
 * action listeners as an ActionEvent whose command is the link.
 */
public class HTMLBrowser extends Container implements HyperlinkListener {

	private JEditorPane page = new JEditorPane();
	private JScrollPane scroller = new JScrollPane(page);
	/**
	 * Transient, so listeners are not serialized with the component.
	 */
	private transient ActionListener actionListener;

	public HTMLBrowser() {
		setLayout(new BorderLayout());
		page.setEditable(false);
		page.setContentType("text/html");
		page.addHyperlinkListener(this);
		add(scroller, BorderLayout.CENTER);
	}

	/** Shows the page at a URL. */
	public void hyperlink(URL url) throws IOException {
		page.setPage(url);
	}

	/** Shows the HTML read from a UTF-8 stream, with the URL as the base of its links. */
	public void hyperlink(URL url, InputStream content) throws IOException {
		StringBuffer sb = new StringBuffer();
		Reader in = new InputStreamReader(content, "UTF-8");
		char[] buf = new char[4096];
		for (int n; (n = in.read(buf)) > 0;)
			sb.append(buf, 0, n);
		in.close();
		page.setText(sb.toString());
		((HTMLDocument) page.getDocument()).setBase(url);
		// Shows the top of the page rather than wherever the caret ended after setText.
		page.setCaretPosition(0);
	}

	/** Lays out and draws the page. */
	public void compose() {
		validate();
		repaint();
	}

	/** The component that shows the page. */
	public Component getPage() {
		return page;
	}

	public void setHBarHeight(int height) {
		// Only the height counts, because the scroll pane stretches the bar across its width.
		scroller.getHorizontalScrollBar().setPreferredSize(new Dimension(0, height));
	}

	public void setVBarWidth(int width) {
		scroller.getVerticalScrollBar().setPreferredSize(new Dimension(width, 0));
	}

	public synchronized void addActionListener(ActionListener l) {
		// The multicaster chains listeners, and adding null leaves the chain as it was.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks are reported, not entering or leaving a link.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && actionListener != null) {
			// A link that cannot be turned into a URL is reported by its href text.
			String link = e.getURL() != null ? e.getURL().toString() : e.getDescription();
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, link));
		}
	}
}
