/*
 * Builds a modal dialog listing the state of each published output as name and state label pairs.
 * The caller sets label texts (with setVersionState, setFileState or directly on the protected
 * labels), then calls initValue to lay them out and initListener so that OK closes the dialog;
 * without initListener, OK does nothing. initValue reads the texts once, so a label set afterwards
 * gets no row.
 */
package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows how each output of a finished task went: versions, files, mail,
 * printer and FTP. A subclass sets the state labels and then calls
 * {@link #initValue()}.
 */
public class TaskSuccDlg extends JDialog {

	/**
	 * The order of the labels here and in initValue's array must match the order of the names
	 * there.
	 */
	protected JLabel lbRstVersion = new JLabel(), lbDhtmlResultVersion = new JLabel(), lbHtmlVersion = new JLabel(),
			lbPdfVersion = new JLabel(), lbTxtVersion = new JLabel(), lbXlsVersion = new JLabel(), lbPsVersion = new JLabel(),
			lbRtfVersion = new JLabel(), lbXmlVersion = new JLabel();
	protected JLabel lbRstFile = new JLabel(), lbHtmlFile = new JLabel(), lbPdfFile = new JLabel(), lbTxtFile = new JLabel(),
			lbXlsFile = new JLabel(), lbPsFile = new JLabel(), lbRtfFile = new JLabel(), lbXmlFile = new JLabel();
	protected JLabel lbMail = new JLabel(), lbPrinter = new JLabel(), lbFTP = new JLabel();

	private JRButton okButton = new JRButton("OK");

	public TaskSuccDlg(Frame parent, String title) {
		super(parent, title, true);
	}

	/** Sets the state text of every version label. */
	public void setVersionState(String state) {
		// The nine version labels.
		JLabel[] l = { lbRstVersion, lbDhtmlResultVersion, lbHtmlVersion, lbPdfVersion, lbTxtVersion, lbXlsVersion, lbPsVersion,
				lbRtfVersion, lbXmlVersion };
		for (int i = 0; i < l.length; i++)
			l[i].setText(state);
	}

	/** Sets the state text of every file label. */
	public void setFileState(String state) {
		JLabel[] l = { lbRstFile, lbHtmlFile, lbPdfFile, lbTxtFile, lbXlsFile, lbPsFile, lbRtfFile, lbXmlFile };
		for (int i = 0; i < l.length; i++)
			l[i].setText(state);
	}

	/** Closes the dialog on OK. */
	public void initListener() {
		// Each call adds another listener to OK.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/** Lays out the outputs that have a state. */
	public void initValue() {
		// Two columns and any number of rows: each output with a state adds its name and its
		// label, so three states give three rows.
		JPanel rows = new JPanel(new GridLayout(0, 2, 10, 2));
		// names[i] is the caption of labels[i]; both arrays hold 20 entries, so a new output needs
		// an entry at the same position in each.
		String[] names = { "Result version", "DHTML result version", "HTML version", "PDF version", "Text version",
				"Excel version", "PostScript version", "RTF version", "XML version", "Result file", "HTML file", "PDF file",
				"Text file", "Excel file", "PostScript file", "RTF file", "XML file", "E-mail", "Printer", "FTP" };
		JLabel[] labels = { lbRstVersion, lbDhtmlResultVersion, lbHtmlVersion, lbPdfVersion, lbTxtVersion, lbXlsVersion,
				lbPsVersion, lbRtfVersion, lbXmlVersion, lbRstFile, lbHtmlFile, lbPdfFile, lbTxtFile, lbXlsFile, lbPsFile,
				lbRtfFile, lbXmlFile, lbMail, lbPrinter, lbFTP };
		for (int i = 0; i < labels.length; i++)
			if (labels[i].getText() != null && labels[i].getText().length() > 0) {
				rows.add(new JLabel(names[i] + ":"));
				rows.add(labels[i]);
			}
		// No component here means every label's text was null or empty.
		if (rows.getComponentCount() == 0)
			rows.add(new JLabel("Nothing was published."));
		getContentPane().add(rows, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Sizes the dialog to the shown rows, then centres it on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
