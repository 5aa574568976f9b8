/*
 * Lays out the options of a plain text result with absolute positions, and exposes them as public
 * fields that a caller reads and sets directly. setEnabled switches every child at once.
 */
package jet.cs.ui.schedule;

/**
 * The options of a plain text result: character density, compression,
 * headers and footers, and the line ends.
 */
public class PlainTextPanel extends javax.swing.JPanel {

	public javax.swing.JLabel labHDensity = new javax.swing.JLabel("Characters per inch:");
	public javax.swing.JTextField tfHDensity = new javax.swing.JTextField("10");
	public javax.swing.JLabel labVDensity = new javax.swing.JLabel("Lines per inch:");
	public javax.swing.JTextField tfVDensity = new javax.swing.JTextField("6");
	public javax.swing.JCheckBox chkCompress = new javax.swing.JCheckBox("Compress", false);
	public javax.swing.JCheckBox chkHeadFoot = new javax.swing.JCheckBox("Page headers and footers", false);
	/**
	 * The two line-end buttons share one ButtonGroup, so choosing one clears the other.
	 */
	public javax.swing.JRadioButton chkWndEofStyle = new javax.swing.JRadioButton("Windows line ends", true);
	public javax.swing.JRadioButton rdUnixEofStyle = new javax.swing.JRadioButton("Unix line ends", false);

	public PlainTextPanel() {
		// With a null layout, a child shows only after its setBounds call. Rows sit 25 pixels
		// apart.
		setLayout(null);
		javax.swing.ButtonGroup eol = new javax.swing.ButtonGroup();
		eol.add(chkWndEofStyle);
		eol.add(rdUnixEofStyle);
		labHDensity.setBounds(0, 0, 140, 20);
		tfHDensity.setBounds(140, 0, 60, 20);
		labVDensity.setBounds(0, 25, 140, 20);
		tfVDensity.setBounds(140, 25, 60, 20);
		chkCompress.setBounds(0, 50, 250, 20);
		chkHeadFoot.setBounds(0, 75, 250, 20);
		chkWndEofStyle.setBounds(0, 100, 150, 20);
		rdUnixEofStyle.setBounds(150, 100, 150, 20);
		add(labHDensity);
		add(tfHDensity);
		add(labVDensity);
		add(tfVDensity);
		add(chkCompress);
		add(chkHeadFoot);
		add(chkWndEofStyle);
		add(rdUnixEofStyle);
	}

	/**
	 * Overrides JPanel.setEnabled without calling super, so only the children change and the
	 * panel's own flag stays as it was.
	 */
	public void setEnabled(boolean enabled) {
		java.awt.Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(enabled);
	}
}
