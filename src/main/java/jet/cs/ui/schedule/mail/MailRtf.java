/*
 * Mail-attachment settings panel for RTF output. It holds a file name plus the no-margin and
 * best-editing options of an embedded RtfPanel. getValues stores the three values in a Hashtable
 * as strings, and setValues reads the same three keys back, treating a missing flag as false.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RtfPanel;

public class MailRtf extends JPanel implements ISubItem {
	private RtfPanel rtfPanel = null;

	private JLabel fileNameLabel = new JLabel("File Name:");

	private JTextField fileNameField = new JTextField();

	public MailRtf() {
		initLayout();
	}

	private void initLayout() {
		this.setLayout(null);

		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		rtfPanel = new RtfPanel();
		rtfPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(rtfPanel);
	}

	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_rtf_file", fileNameField.getText());
		// The two check boxes are independent and are each stored as "true" or "false" under their
		// own key.
		table.put("jrs.mail_no_margin_rtf", String
				.valueOf(rtfPanel.chkNoMargin.isSelected()));
		table.put("jrs.mail_best_editing_rtf", String
				.valueOf(rtfPanel.chkBestEdit.isSelected()));
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_rtf_file"));
		// When a flag key is absent, getBoolean gets false as its fallback, so a fresh table shows
		// both boxes unticked.
		rtfPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_no_margin_rtf"), false));
		rtfPanel.chkBestEdit.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_best_editing_rtf"), false));

	}

	/**
	 * The enabled state is copied to the label, the field and RtfPanel, because disabling this
	 * container alone leaves them active.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		rtfPanel.setEnabled(enabled);
	}

	public boolean hasEdited() {
		return false;
	}
}
