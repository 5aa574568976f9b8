package html;

import java.awt.Dialog;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A window that shows a help or web page and follows its links.
 */
public class HelpFrame extends JFrame implements HyperlinkListener {

	private JEditorPane page = new JEditorPane();

	public HelpFrame() {
		super("Help");
		// A modal dialog that opens help must not block it.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		page.setEditable(false);
		page.addHyperlinkListener(this);
		getContentPane().add(new JScrollPane(page));
		setSize(640, 480);
	}

	/**
	 * Shows the page at <code>url</code> and makes the window visible.
	 */
	public void setLocation(URL url) throws IOException {
		page.setPage(url);
		setTitle(url.toString());
		// Each followed link brings the window into view again.
		setVisible(true);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
			try {
				setLocation(e.getURL());
			} catch (IOException ex) {
				// A page that fails to load is replaced by the error text, and the window stays
				// open.
				page.setText(ex.toString());
			}
		}
	}
}
