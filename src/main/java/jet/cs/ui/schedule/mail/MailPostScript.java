/*
 * Mail-attachment settings panel for PostScript output, holding a file name and the no-margin
 * option of an embedded PostScriptPanel. getValues writes both values into a Hashtable as strings,
 * and setValues reads them back under the same two keys.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PostScriptPanel;

public class MailPostScript extends JPanel implements ISubItem {
	private PostScriptPanel postScriptPanel = null;

	private JLabel fileNameLabel = new JLabel("File Name:");

	private JTextField fileNameField = new JTextField();

	public MailPostScript() {
		initLayout();
	}

	private void initLayout() {
		this.setLayout(null);

		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		postScriptPanel = new PostScriptPanel();
		postScriptPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(postScriptPanel);
	}

	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_ps_file", fileNameField.getText());
		// The check box state is stored as the text "true" or "false", which is what setValues
		// parses back.
		table.put("jrs.mail_no_margin_ps", String
				.valueOf(postScriptPanel.chkNoMargin.isSelected()));
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_ps_file"));
		// A missing no-margin key falls back to false, leaving the box unticked.
		postScriptPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_no_margin_ps"), false));
	}

	/**
	 * The flag is applied to each child explicitly, because JPanel.setEnabled does not cascade.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		postScriptPanel.setEnabled(enabled);
	}

	public boolean hasEdited() {
		return false;
	}
}
