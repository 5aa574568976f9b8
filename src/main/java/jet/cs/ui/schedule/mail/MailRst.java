/*
 * Mail-attachment settings panel for result (rst) output, combining a file name with the zip
 * option of an embedded RstPanel. getValues stores both values in a Hashtable as strings, and
 * setValues restores them from the same keys, defaulting the zip flag to false.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RstPanel;

public class MailRst extends JPanel implements ISubItem {
	private RstPanel rstPanel = null;

	private JLabel fileNameLabel = new JLabel("File Name:");

	private JTextField fileNameField = new JTextField();

	public MailRst() {
		initLayout();
	}

	/**
	 * The layout is absolute: the file-name row sits at y=0 and the 300×200 RstPanel at y=25.
	 */
	private void initLayout() {
		this.setLayout(null);

		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		rstPanel = new RstPanel();
		rstPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(rstPanel);
	}

	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_rst_file", fileNameField.getText());

		// The zip choice is saved as "true" or "false" under jrs.mail_zip_result.
		table.put("jrs.mail_zip_result", String.valueOf(rstPanel.chkZipRst
				.isSelected()));
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_rst_file"));

		rstPanel.chkZipRst.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_zip_result"), false));
	}

	/**
	 * Each child is switched along with the panel, since the container's own flag does not reach
	 * its children.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		rstPanel.setEnabled(enabled);
	}

	public boolean hasEdited() {
		return false;
	}
}
