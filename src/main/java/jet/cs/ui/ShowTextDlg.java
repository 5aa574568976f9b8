/*
 * Builds a modal dialog of read-only scrolling text with one OK button, 400 by 300 and centred on
 * the owner.
 */
package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows a text: the constructor returns when it is
 * closed.
 */
public class ShowTextDlg extends JDialog implements ActionListener {

	public ShowTextDlg(Frame owner, String title, String text) {
		super(owner, title, true);
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JRButton ok = new JRButton("OK");
		ok.addActionListener(this);
		buttons.add(ok);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 300);
		setLocationRelativeTo(owner);
		// Must stay last: for a modal dialog this call blocks until OK disposes it, so code placed
		// after it would run only after the dialog has closed.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
