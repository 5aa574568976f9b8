package jet.cs.ui;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * The standard button of the client's dialogs, in the common control font,
 * with the narrow margins that the dialogs' button sizes assume.
 */
public class JRButton extends JButton {

	public JRButton() {
		// A button without text still gets the control font and the narrow margins.
		this(null);
	}

	public JRButton(String text) {
		super(text);
		setFont(CSGuiUtil.CSFont);
		setMargin(new Insets(2, 4, 2, 4));
	}
}
