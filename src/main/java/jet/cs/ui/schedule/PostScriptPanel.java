package jet.cs.ui.schedule;

/**
 * The options of a PostScript output: whether it has no page margins.
 */
public class PostScriptPanel extends javax.swing.JPanel {

	public javax.swing.JCheckBox chkNoMargin = new javax.swing.JCheckBox("No page margins", false);

	public PostScriptPanel() {
		setLayout(null);
		chkNoMargin.setBounds(0, 0, 250, 20);
		add(chkNoMargin);
	}

	/**
	 * Only the box changes; the panel's own enabled flag is left as it is.
	 */
	public void setEnabled(boolean enabled) {
		chkNoMargin.setEnabled(enabled);
	}
}
