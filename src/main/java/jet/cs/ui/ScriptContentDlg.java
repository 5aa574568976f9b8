/*
 * Shows a script read-only in a panel that the caller places in its own dialog; the text is either
 * the given string or, when a file is given, that file read as UTF-8. Each button path ends by
 * disposing the dialog, so the caller reads getIsImport only after the dialog has closed. In
 * export mode OK first asks for a file and writes the text to it as UTF-8; in import mode OK only
 * records the confirmation. windowClosing takes effect only once the panel is registered as the
 * dialog's window listener, which the constructor does not do.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a script of scheduled tasks: an exported one, which can be saved
 * to a file, or the content of a script file to import, which the user
 * confirms.
 */
public class ScriptContentDlg extends JPanel implements WindowListener, ActionListener {

	/**
	 * The panel's bounds are these less 10 and 30, so 520 by 380 gives a 510 by 350 panel.
	 */
	public static int DEFAULT_WD = 520;
	public static int DEFAULT_HT = 380;

	private JDialog dialog;
	private boolean isImport;
	/**
	 * Set only in actionPerformed, so closing the window leaves it false and getIsImport reports
	 * no import.
	 */
	private boolean confirmed;
	private JTextArea area = new JTextArea();
	private JRButton okButton;
	private JRButton cancelButton = new JRButton("Cancel");

	public ScriptContentDlg(JDialog dialog, String scriptData, File scriptFile, boolean isImport) {
		this.dialog = dialog;
		this.isImport = isImport;
		setLayout(new BorderLayout());
		setBounds(0, 0, DEFAULT_WD - 10, DEFAULT_HT - 30);
		String text = scriptData;
		// A file takes precedence over scriptData; if reading fails, the exception's text is shown
		// instead, so the dialog still opens.
		if (scriptFile != null) {
			try {
				text = read(scriptFile);
			} catch (IOException e) {
				JDebug.WARNING(e);
				text = e.toString();
			}
		}
		area.setText(text == null ? "" : text);
		area.setEditable(false);
		add(new JScrollPane(area), BorderLayout.CENTER);
		okButton = new JRButton(isImport ? "Import" : "Save...");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/** Whether the user confirmed the import of the script. */
	public boolean getIsImport() {
		return isImport && confirmed;
	}

	/**
	 * Reads 4096-char chunks until read returns -1; with a non-empty buffer read never returns 0,
	 * so the loop ends only at end of file.
	 */
	private static String read(File f) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[4096];
		for (int n; (n = in.read(buf)) > 0;)
			sb.append(buf, 0, n);
		in.close();
		return sb.toString();
	}

	public void actionPerformed(ActionEvent e) {
		// Cancelling the chooser or a failed write returns before the dispose below, so the user
		// stays in the dialog and can try again.
		if (e.getSource() == okButton && !isImport) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try {
				Writer out = new OutputStreamWriter(new FileOutputStream(chooser.getSelectedFile()), "UTF-8");
				out.write(area.getText());
				out.close();
			} catch (IOException ex) {
				JDebug.WARNING(ex);
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Reached on Cancel in both modes, on Import, and after a successful save; only OK sets
		// the flag true.
		confirmed = e.getSource() == okButton;
		dialog.dispose();
	}

	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
