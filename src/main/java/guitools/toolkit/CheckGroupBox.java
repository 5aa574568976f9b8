package guitools.toolkit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A titled group frame drawn around controls placed over it.
 */
public class CheckGroupBox extends JPanel {

	public CheckGroupBox() {
		this(null);
	}

	public CheckGroupBox(String title) {
		// Not opaque, so whatever is under the frame shows through.
		setOpaque(false);
		// Without a title, the border is a plain etched one.
		setBorder(title == null ? BorderFactory.createEtchedBorder() : BorderFactory.createTitledBorder(title));
	}
}
