package jet.cs.ui;

import javax.swing.JButton;

/**
 * The standard button of the client's dialogs, in the common control font.
 */
public class JRButton extends JButton {

	public JRButton() {
		this(null);
	}

	public JRButton(String text) {
		super(text);
		setFont(CSGuiUtil.CSFont);
	}
}
