package jet.cs.ui.schedule;

/**
 * The options of an RTF output: no page margins, and a layout made for
 * editing rather than for looks.
 */
public class RtfPanel extends javax.swing.JPanel {

	public javax.swing.JCheckBox chkNoMargin = new javax.swing.JCheckBox("No page margins", false);
	public javax.swing.JCheckBox chkBestEdit = new javax.swing.JCheckBox("Best for editing", false);

	public RtfPanel() {
		setLayout(null);
		chkNoMargin.setBounds(0, 0, 250, 20);
		chkBestEdit.setBounds(0, 25, 250, 20);
		add(chkNoMargin);
		add(chkBestEdit);
	}

	/**
	 * Both boxes follow the flag. The panel's own enabled flag is left as it is.
	 */
	public void setEnabled(boolean enabled) {
		chkNoMargin.setEnabled(enabled);
		chkBestEdit.setEnabled(enabled);
	}
}
