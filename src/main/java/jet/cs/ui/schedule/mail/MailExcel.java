/*
 * Mail-attachment settings panel for Excel output, with a file-name row above an embedded
 * ExcelPanel placed at fixed pixel bounds. getValues writes the file name and each ExcelPanel
 * control into the caller's Hashtable as strings. setValues reads the same keys back into the
 * controls, so the key names in the two methods must stay identical. setEnabled passes the flag
 * down to every child.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ExcelPanel;
import jet.cs.ui.schedule.ISubItem;

public class MailExcel extends JPanel implements ISubItem {
	private ExcelPanel excelPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public MailExcel() {
		initLayout();
	}

	private void initLayout() {
		// With no layout manager, every child needs explicit bounds; the sub-panel starts at y=25,
		// leaving a 5-pixel gap under the 20-pixel-high file-name row.
		this.setLayout(null);

		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		excelPanel = new ExcelPanel();
		excelPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(excelPanel);
	}

	/**
	 * A null table is ignored. Otherwise every key is overwritten on each call, so the table
	 * always reflects the current control state.
	 */
	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_excel_file", fileNameField.getText());

		// Word wrap is stored as the combo's position, not its text: the third entry becomes "2".
		// Reordering the combo's items would change what stored values mean.
		table.put("jrs.mail_excel_wordwrap", String
				.valueOf(excelPanel.cbbWordWrap.getSelectedIndex()));

		table.put("jrs.mail_excel2000", String.valueOf(excelPanel.chkExcel2000
				.isSelected()));

		table.put("jrs.mail_has_shapes", String.valueOf(excelPanel.chkHasShapes
				.isSelected()));

		table.put("jrs.mail_excel_advanced", String
				.valueOf(excelPanel.chkAdvanced.isSelected()));

		table.put("jrs.mail_excel_layout", String
				.valueOf(excelPanel.chkExcelLayout.isSelected()));

		table.put("jrs.mail_print_header", String.valueOf(excelPanel.tfPrintHeader
				.getText()));

		table.put("jrs.mail_print_footer", String.valueOf(excelPanel.tfPrintFooter
				.getText()));
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_excel_file"));

		// A missing or unparsable key reaches parseInt with 0 given as the fallback, which selects
		// the first word-wrap entry.
		int wordWrap = CSUtil.parseInt(
				(String) table.get("jrs.mail_excel_wordwrap"), 0);
		excelPanel.cbbWordWrap.setSelectedIndex(wordWrap);

		excelPanel.chkExcel2000.setSelected(CSUtil.getBoolean(
				(String) table.get("jrs.mail_excel2000"), false));

		excelPanel.chkHasShapes.setSelected(CSUtil.getBoolean(
				(String) table.get("jrs.mail_has_shapes"), false));

		excelPanel.chkExcelLayout.setSelected(CSUtil.getBoolean(
				(String) table.get("jrs.mail_excel_layout"), false));

		excelPanel.chkAdvanced.setSelected(CSUtil.getBoolean(
				(String) table.get("jrs.mail_excel_advanced"), false));
		
		excelPanel.tfPrintHeader.setText((String)table.get("jrs.mail_print_header"));
		excelPanel.tfPrintFooter.setText((String)table.get("jrs.mail_print_footer"));
	}

	/**
	 * Disabling a Swing container does not disable its children, so each child component is
	 * switched explicitly here.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		excelPanel.setEnabled(enabled);
	}

	/**
	 * Always answers false; nothing in this panel records user changes.
	 */
	public boolean hasEdited() {
		return false;
	}
}
