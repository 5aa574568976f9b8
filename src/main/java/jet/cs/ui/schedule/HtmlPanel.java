/*
 * Lays out the options of an HTML output at fixed bounds in two button groups and a set of checks
 * and fields. updateStates enables the page link and number options only for a single file, and
 * the chart format only for image charts. It runs at construction, when either group changes and
 * from setEnabled; itemStateChanged reads whether the panel is enabled from rbMultiFiles, whose
 * enabled state setEnabled switches along with all the others.
 */
package jet.cs.ui.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The options of an HTML output: one file per page or a single file (which
 * can leave out the page links and numbers), charts, the browser it is made
 * for, its resolution and how overflowing text is shown.
 */
public class HtmlPanel extends javax.swing.JPanel implements ItemListener {

	/**
	 * In a group with rbSingleFiles, so exactly one of the two is selected.
	 */
	public javax.swing.JRadioButton rbMultiFiles = new javax.swing.JRadioButton("A file per page", true);
	public javax.swing.JRadioButton rbSingleFiles = new javax.swing.JRadioButton("A single file", false);
	public javax.swing.JCheckBox chkNoHyperlink = new javax.swing.JCheckBox("No page links", false);
	public javax.swing.JCheckBox chkNoPageNumber = new javax.swing.JCheckBox("No page numbers", false);
	public javax.swing.JRadioButton rbAppletChart = new javax.swing.JRadioButton("Charts as applets", false);
	public javax.swing.JRadioButton rbImageChart = new javax.swing.JRadioButton("Charts as images:", true);
	public javax.swing.JComboBox cbbChartFormat = new javax.swing.JComboBox(new String[] { "GIF", "JPEG", "PNG" });
	public javax.swing.JCheckBox chkDrilldown = new javax.swing.JCheckBox("Drill-down links", false);
	public javax.swing.JCheckBox chkRelativeFontSize = new javax.swing.JCheckBox("Relative font sizes", false);
	public javax.swing.JCheckBox chkNoMarginHtml = new javax.swing.JCheckBox("No page margins", false);
	public javax.swing.JLabel labBrowser = new javax.swing.JLabel("Browser:");
	public javax.swing.JComboBox cbbBrowser = new javax.swing.JComboBox(new String[] { "Any", "Internet Explorer", "Firefox" });
	public javax.swing.JLabel labResolution = new javax.swing.JLabel("Resolution:");
	/**
	 * The text is not checked here.
	 */
	public javax.swing.JTextField tfResolution = new javax.swing.JTextField("96");
	public javax.swing.JLabel labTextOverflow = new javax.swing.JLabel("Text overflow:");
	public javax.swing.JComboBox cbbTextOverflow = new javax.swing.JComboBox(new String[] { "Show all", "Clip", "Wrap" });

	public HtmlPanel() {
		setLayout(null);
		javax.swing.ButtonGroup files = new javax.swing.ButtonGroup();
		files.add(rbMultiFiles);
		files.add(rbSingleFiles);
		javax.swing.ButtonGroup charts = new javax.swing.ButtonGroup();
		charts.add(rbAppletChart);
		charts.add(rbImageChart);
		rbMultiFiles.setBounds(0, 0, 140, 20);
		rbSingleFiles.setBounds(140, 0, 140, 20);
		// Indented 15 pixels under the single-file button, which it depends on.
		chkNoHyperlink.setBounds(15, 25, 140, 20);
		chkNoPageNumber.setBounds(155, 25, 150, 20);
		rbAppletChart.setBounds(0, 50, 140, 20);
		rbImageChart.setBounds(140, 50, 130, 20);
		cbbChartFormat.setBounds(270, 50, 70, 20);
		chkDrilldown.setBounds(0, 75, 150, 20);
		chkRelativeFontSize.setBounds(150, 75, 170, 20);
		chkNoMarginHtml.setBounds(0, 100, 150, 20);
		labBrowser.setBounds(0, 125, 100, 20);
		cbbBrowser.setBounds(100, 125, 160, 20);
		labResolution.setBounds(0, 150, 100, 20);
		tfResolution.setBounds(100, 150, 60, 20);
		labTextOverflow.setBounds(0, 175, 100, 20);
		cbbTextOverflow.setBounds(100, 175, 160, 20);
		java.awt.Component[] all = { rbMultiFiles, rbSingleFiles, chkNoHyperlink, chkNoPageNumber, rbAppletChart, rbImageChart,
				cbbChartFormat, chkDrilldown, chkRelativeFontSize, chkNoMarginHtml, labBrowser, cbbBrowser, labResolution,
				tfResolution, labTextOverflow, cbbTextOverflow };
		for (int i = 0; i < all.length; i++)
			add(all[i]);
		// An ItemEvent fires on both selecting and deselecting, so listening to one button of each
		// group catches a switch in either direction.
		rbSingleFiles.addItemListener(this);
		rbImageChart.addItemListener(this);
		// At the start a file per page and image charts are selected, so the page options start
		// disabled and the chart format enabled.
		updateStates(true);
	}

	/** The page link and number options apply to a single file, the image format to image charts. */
	private void updateStates(boolean enabled) {
		// E.g. with the panel enabled and a file per page selected, both boxes are disabled, but
		// their ticks are kept.
		chkNoHyperlink.setEnabled(enabled && rbSingleFiles.isSelected());
		chkNoPageNumber.setEnabled(enabled && rbSingleFiles.isSelected());
		cbbChartFormat.setEnabled(enabled && rbImageChart.isSelected());
	}

	public void itemStateChanged(ItemEvent e) {
		updateStates(rbMultiFiles.isEnabled());
	}

	/**
	 * Enables every child first and then lets updateStates disable the dependent ones again; in
	 * the other order they would stay enabled.
	 */
	public void setEnabled(boolean enabled) {
		java.awt.Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(enabled);
		updateStates(enabled);
	}
}
