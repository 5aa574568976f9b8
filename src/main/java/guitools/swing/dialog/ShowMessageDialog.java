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

	public static int showConfirmDialog(Frame parent, String msg, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, msg, title, optionType);
	}
}
