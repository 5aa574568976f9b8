package jet.cs.ui.schedule;

/**
 * The options of a result file: whether it is zipped.
 */
public class RstPanel extends javax.swing.JPanel {

	public javax.swing.JCheckBox chkZipRst = new javax.swing.JCheckBox("Zip the result", false);

	public RstPanel() {
		setLayout(null);
		chkZipRst.setBounds(0, 0, 250, 20);
		add(chkZipRst);
	}

	/**
	 * Only the box changes; the panel's own flag stays as it is.
	 */
	public void setEnabled(boolean enabled) {
		chkZipRst.setEnabled(enabled);
	}
}
