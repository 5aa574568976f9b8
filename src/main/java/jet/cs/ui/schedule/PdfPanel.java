/*
 * Lays out the options of a PDF output at fixed bounds. The compression rate can be typed or set
 * with the scroll bar, whose moves are copied into the text; typed text does not move the bar. The
 * encryption and signing dialogs are made once per panel and opened when their box is ticked;
 * checkSetting tells the caller whether each ticked option's dialog was confirmed. updateStates
 * enables the rate controls only when compression is ticked.
 */
package jet.cs.ui.schedule;

import guitools.ValidationEditor;
import guitools.ValidationRule;

import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import jet.cs.CSUtil;
import jet.cs.ui.PdfEncryptDialog;
import jet.cs.ui.PdfSignDialog;

/**
 * The options of a PDF output: print mode, margins, table of contents,
 * drill-down, image compression (a rate from 0 to 100 %), and encryption and
 * signing, each set in its own dialog, which opens when its box is ticked.
 */
public class PdfPanel extends javax.swing.JPanel implements ActionListener, AdjustmentListener {

	public javax.swing.JRadioButton rbNormalPntModPdf = new javax.swing.JRadioButton("Normal printing", true);
	public javax.swing.JRadioButton rbSimPntModPdf = new javax.swing.JRadioButton("Simple printing", false);
	public javax.swing.JCheckBox chkNoMargin = new javax.swing.JCheckBox("No page margins", false);
	public javax.swing.JCheckBox chkToc = new javax.swing.JCheckBox("Table of contents", false);
	public javax.swing.JCheckBox chkDrilldown = new javax.swing.JCheckBox("Drill-down links", false);
	public javax.swing.JCheckBox chkCompressImage = new javax.swing.JCheckBox("Compress images:", false);
	/**
	 * Accepts empty text or a value from 0 to 100, e.g. "100" passes and "101" fails; null fails.
	 */
	public ValidationEditor veCompressImage = new ValidationEditor(new ValidationRule() {
		public boolean isValid(String text) {
			int n = CSUtil.parseInt(text, -1);
			return text != null && (text.length() == 0 || (n >= 0 && n <= 100));
		}
	});
	public javax.swing.JLabel labPercent = new javax.swing.JLabel("%");
	/**
	 * Starts at 20, in step with the text set in the constructor; the maximum 101 with a visible
	 * amount of 1 makes 100 the highest value the bar can reach.
	 */
	public Scrollbar barRate = new Scrollbar(Scrollbar.HORIZONTAL, 20, 1, 0, 101);
	public javax.swing.JCheckBox chkEncrypt = new javax.swing.JCheckBox("Encrypt...", false);
	public javax.swing.JCheckBox chkSign = new javax.swing.JCheckBox("Sign...", false);
	public PdfEncryptDialog encryptDlg;
	public PdfSignDialog signDlg;

	public PdfPanel(Frame owner) {
		encryptDlg = new PdfEncryptDialog(owner);
		signDlg = new PdfSignDialog(owner);
		setLayout(null);
		javax.swing.ButtonGroup mode = new javax.swing.ButtonGroup();
		mode.add(rbNormalPntModPdf);
		mode.add(rbSimPntModPdf);
		// Matches the bar's initial value of 20.
		veCompressImage.setText("20");
		rbNormalPntModPdf.setBounds(0, 0, 150, 20);
		rbSimPntModPdf.setBounds(150, 0, 150, 20);
		chkNoMargin.setBounds(0, 25, 150, 20);
		chkToc.setBounds(150, 25, 150, 20);
		chkDrilldown.setBounds(0, 50, 150, 20);
		chkCompressImage.setBounds(0, 75, 140, 20);
		veCompressImage.setBounds(140, 75, 40, 22);
		labPercent.setBounds(182, 75, 15, 20);
		barRate.setBounds(200, 77, 120, 16);
		chkEncrypt.setBounds(0, 100, 150, 20);
		chkSign.setBounds(150, 100, 150, 20);
		java.awt.Component[] all = { rbNormalPntModPdf, rbSimPntModPdf, chkNoMargin, chkToc, chkDrilldown, chkCompressImage,
				veCompressImage, labPercent, barRate, chkEncrypt, chkSign };
		for (int i = 0; i < all.length; i++)
			add(all[i]);
		chkCompressImage.addActionListener(this);
		chkEncrypt.addActionListener(this);
		chkSign.addActionListener(this);
		barRate.addAdjustmentListener(this);
		updateStates(true);
	}

	/** Whether each ticked option's dialog was confirmed. */
	public boolean checkSetting() {
		// An unticked option passes; e.g. with encryption ticked but its dialog not confirmed, the
		// result is false.
		return (!chkEncrypt.isSelected() || encryptDlg.isOK()) && (!chkSign.isSelected() || signDlg.isOK());
	}

	private void updateStates(boolean enabled) {
		boolean compress = enabled && chkCompressImage.isSelected();
		veCompressImage.setEnabled(compress);
		labPercent.setEnabled(compress);
		barRate.setEnabled(compress);
	}

	public void actionPerformed(ActionEvent e) {
		// Only ticking opens a dialog; clearing a box opens nothing.
		if (e.getSource() == chkEncrypt && chkEncrypt.isSelected())
			encryptDlg.setVisible(true);
		else if (e.getSource() == chkSign && chkSign.isSelected())
			signDlg.setVisible(true);
		// Runs for every box, including encryption and signing, so the rate controls always follow
		// the compression tick.
		updateStates(true);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		// One way only: text typed into the field does not move the bar.
		veCompressImage.setText(String.valueOf(barRate.getValue()));
	}

	/**
	 * Enables every child first, then updateStates disables the rate controls again when
	 * compression is not ticked.
	 */
	public void setEnabled(boolean enabled) {
		java.awt.Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(enabled);
		updateStates(enabled);
	}
}
