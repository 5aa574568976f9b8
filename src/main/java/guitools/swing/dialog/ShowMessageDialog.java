package guitools.swing.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * The client's message and confirm boxes.
 */
public class ShowMessageDialog {

	public static void showMessageDialog(Frame parent, String msg) {
		JOptionPane.showMessageDialog(parent, msg);
	}

	/**
	 * A confirm box of <code>optionType</code>; <code>JOptionPane.OK_OPTION</code>
	 * asks for a notice with one OK button.
	 */
	public static int showConfirmDialog(Frame parent, String msg, String title, int optionType) {
		// The notice answers OK_OPTION whichever way it was closed, so a caller cannot tell a
		// cancel from an OK.
		if (optionType == JOptionPane.OK_OPTION) {
			JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return JOptionPane.OK_OPTION;
		}
		return JOptionPane.showConfirmDialog(parent, msg, title, optionType);
	}
}
