/*
 * Lays out the options of a text output with absolute positions and public fields, and keeps the
 * data format controls in step with the format choice. The constructor, the item listener and
 * setEnabled all end in updateStates. It enables the quote and separator choices only under the
 * standard data format, and the delimiter field only when its own button is also chosen.
 * setEnabled first sets every child alike, then lets updateStates turn the data controls back off
 * where the current choice rules them out.
 */
package jet.cs.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The options of a text output: plain text, or data in a standard format
 * (delimited, tab separated or CSV), with its character density,
 * compression, headers and footers and line ends.
 */
public class TextPanel extends javax.swing.JPanel implements ItemListener {

	public javax.swing.JRadioButton rbNormalText = new javax.swing.JRadioButton("Plain text", true);
	public javax.swing.JRadioButton rbStandardDataFormat = new javax.swing.JRadioButton("Standard data format", false);
	public javax.swing.JCheckBox chkIsQuoteMark = new javax.swing.JCheckBox("Quote texts", false);
	public javax.swing.JCheckBox chkHeadFoot = new javax.swing.JCheckBox("Page headers and footers", false);
	public javax.swing.JRadioButton rbDelimiter = new javax.swing.JRadioButton("Delimiter:", true);
	public javax.swing.JTextField tfDelimiter = new javax.swing.JTextField(",");
	public javax.swing.JRadioButton rbTabDelimited = new javax.swing.JRadioButton("Tab separated", false);
	public javax.swing.JRadioButton rbIsCsv = new javax.swing.JRadioButton("CSV", false);
	public javax.swing.JCheckBox chkCompress = new javax.swing.JCheckBox("Compress", false);
	public javax.swing.JRadioButton chkWndEofStyle = new javax.swing.JRadioButton("Windows line ends", true);
	public javax.swing.JRadioButton rdUnixEofStyle = new javax.swing.JRadioButton("Unix line ends", false);
	public javax.swing.JLabel labHDensity = new javax.swing.JLabel("Characters per inch:");
	public javax.swing.JTextField tfHDensity = new javax.swing.JTextField("10");
	public javax.swing.JLabel labVDensity = new javax.swing.JLabel("Lines per inch:");
	public javax.swing.JTextField tfVDensity = new javax.swing.JTextField("6");

	public TextPanel() {
		setLayout(null);
		// These are the three exclusive sets: plain text versus data format, the three separators,
		// and the two line ends.
		group(rbNormalText, rbStandardDataFormat);
		javax.swing.ButtonGroup delimiters = new javax.swing.ButtonGroup();
		delimiters.add(rbDelimiter);
		delimiters.add(rbTabDelimited);
		delimiters.add(rbIsCsv);
		group(chkWndEofStyle, rdUnixEofStyle);
		rbNormalText.setBounds(0, 0, 150, 20);
		rbStandardDataFormat.setBounds(150, 0, 180, 20);
		chkIsQuoteMark.setBounds(15, 25, 130, 20);
		chkHeadFoot.setBounds(150, 25, 190, 20);
		rbDelimiter.setBounds(15, 50, 90, 20);
		tfDelimiter.setBounds(105, 50, 40, 20);
		rbTabDelimited.setBounds(150, 50, 120, 20);
		rbIsCsv.setBounds(270, 50, 60, 20);
		chkCompress.setBounds(0, 80, 150, 20);
		chkWndEofStyle.setBounds(0, 105, 150, 20);
		rdUnixEofStyle.setBounds(150, 105, 150, 20);
		labHDensity.setBounds(0, 130, 140, 20);
		tfHDensity.setBounds(140, 130, 60, 20);
		labVDensity.setBounds(0, 155, 140, 20);
		tfVDensity.setBounds(140, 155, 60, 20);
		java.awt.Component[] all = { rbNormalText, rbStandardDataFormat, chkIsQuoteMark, chkHeadFoot, rbDelimiter, tfDelimiter,
				rbTabDelimited, rbIsCsv, chkCompress, chkWndEofStyle, rdUnixEofStyle, labHDensity, tfHDensity, labVDensity, tfVDensity };
		for (int i = 0; i < all.length; i++)
			add(all[i]);
		// Every change that matters flips one of these two buttons, because entering or leaving
		// the data format, or the delimiter choice, changes its selected state. A move between tab
		// and CSV fires nothing, and nothing needs updating then.
		rbStandardDataFormat.addItemListener(this);
		rbDelimiter.addItemListener(this);
		// Plain text starts selected, so the data controls begin disabled.
		updateStates(true);
	}

	private static void group(javax.swing.AbstractButton a, javax.swing.AbstractButton b) {
		javax.swing.ButtonGroup g = new javax.swing.ButtonGroup();
		g.add(a);
		g.add(b);
	}

	/** The data format options apply only to the standard data format, the delimiter only to its choice. */
	private void updateStates(boolean enabled) {
		// For example, data format with tab separated selected gives data true, so the quote and
		// separator buttons are on while the delimiter field stays off.
		boolean data = enabled && rbStandardDataFormat.isSelected();
		chkIsQuoteMark.setEnabled(data);
		rbDelimiter.setEnabled(data);
		rbTabDelimited.setEnabled(data);
		rbIsCsv.setEnabled(data);
		tfDelimiter.setEnabled(data && rbDelimiter.isSelected());
	}

	public void itemStateChanged(ItemEvent e) {
		// Takes the enabled state from a child, because the overriding setEnabled never changes
		// the panel's own flag.
		updateStates(rbNormalText.isEnabled());
	}

	public void setEnabled(boolean enabled) {
		java.awt.Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(enabled);
		updateStates(enabled);
	}
}
