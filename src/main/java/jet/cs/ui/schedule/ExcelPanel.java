/*
 * Lays out the options of an Excel output at fixed bounds in 25-pixel rows; the controls are
 * public so the editor reads and sets them directly.
 */
package jet.cs.ui.schedule;

/**
 * The options of an Excel output.
 */
public class ExcelPanel extends javax.swing.JPanel {

	public javax.swing.JLabel labWordWrap = new javax.swing.JLabel("Word wrap:");
	/**
	 * The editor works with the index of the selected entry, in this order: 0 as in the report, 1
	 * always, 2 never.
	 */
	public javax.swing.JComboBox cbbWordWrap = new javax.swing.JComboBox(new String[] { "As in the report", "Always", "Never" });
	public javax.swing.JCheckBox chkExcel2000 = new javax.swing.JCheckBox("Excel 2000 format", false);
	public javax.swing.JCheckBox chkHasShapes = new javax.swing.JCheckBox("Include shapes", false);
	public javax.swing.JCheckBox chkAdvanced = new javax.swing.JCheckBox("Advanced output", false);
	public javax.swing.JCheckBox chkExcelLayout = new javax.swing.JCheckBox("Keep the report's layout", false);
	public javax.swing.JLabel labPrintHeader = new javax.swing.JLabel("Print header:");
	public javax.swing.JTextField tfPrintHeader = new javax.swing.JTextField();
	public javax.swing.JLabel labPrintFooter = new javax.swing.JLabel("Print footer:");
	public javax.swing.JTextField tfPrintFooter = new javax.swing.JTextField();

	public ExcelPanel() {
		setLayout(null);
		labWordWrap.setBounds(0, 0, 100, 20);
		cbbWordWrap.setBounds(100, 0, 180, 20);
		chkExcel2000.setBounds(0, 25, 250, 20);
		chkHasShapes.setBounds(0, 50, 250, 20);
		chkAdvanced.setBounds(0, 75, 250, 20);
		chkExcelLayout.setBounds(0, 100, 250, 20);
		labPrintHeader.setBounds(0, 125, 100, 20);
		tfPrintHeader.setBounds(100, 125, 180, 20);
		labPrintFooter.setBounds(0, 150, 100, 20);
		tfPrintFooter.setBounds(100, 150, 180, 20);
		add(labWordWrap);
		add(cbbWordWrap);
		add(chkExcel2000);
		add(chkHasShapes);
		add(chkAdvanced);
		add(chkExcelLayout);
		add(labPrintHeader);
		add(tfPrintHeader);
		add(labPrintFooter);
		add(tfPrintFooter);
	}

	/**
	 * Enables or disables each child, leaving the panel's own enabled state as it was, since the
	 * superclass method is not called.
	 */
	public void setEnabled(boolean enabled) {
		java.awt.Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(enabled);
	}
}
