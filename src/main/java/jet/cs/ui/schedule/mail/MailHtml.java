/*
 * Mail-attachment settings panel for HTML output, pairing a file-name field with an embedded
 * HtmlPanel at fixed bounds. getValues turns the panel's radio buttons, check boxes, combo indexes
 * and text fields into string entries of a Hashtable. setValues restores them and also sets which
 * check boxes are enabled. The hyperlink and page-number options are written only in single-file
 * mode, and they are stored inverted relative to their "No…" check boxes.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.HtmlPanel;
import jet.cs.ui.schedule.ISubItem;

public class MailHtml extends JPanel implements ISubItem {
	private HtmlPanel htmlPanel = null;

	private JLabel fileNameLabel = new JLabel("File Name:");

	private JTextField fileNameField = new JTextField();

	public MailHtml() {
		initLayout();
	}

	private void initLayout() {
		this.setLayout(null);

		// Fixed pixel bounds: the label fills x 0–100 and the field x 100–300 on the first
		// 20-pixel row. The HtmlPanel sits below at y=25.
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		htmlPanel = new HtmlPanel();
		htmlPanel.setBounds(0, 25, 300, 200);

		add(fileNameLabel);
		add(fileNameField);
		add(htmlPanel);
	}

	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_html_file", fileNameField.getText());

		table.put("jrs.mail_is_multi_files", String
				.valueOf(htmlPanel.rbMultiFiles.isSelected()));

		// These two keys are written only when the single-file radio is selected; in multi-file
		// mode any values already in the table are left untouched. Each check box means "no X", so
		// its state is negated: a ticked chkNoHyperlink stores has_hyperlink = "false".
		if (htmlPanel.rbSingleFiles.isSelected()) {
			table.put("jrs.mail_has_hyperlink", String
					.valueOf(!htmlPanel.chkNoHyperlink.isSelected()));
			table.put("jrs.mail_has_page_number", String
					.valueOf(!htmlPanel.chkNoPageNumber.isSelected()));
		}

		table.put("jrs.mail_is_chart_applet", String
				.valueOf(htmlPanel.rbAppletChart.isSelected()));

		// Chart format, browser and text overflow are all saved as combo indexes, so their meaning
		// depends on the item order in HtmlPanel.
		table.put("jrs.mail_format_chart", String.valueOf(htmlPanel.cbbChartFormat
				.getSelectedIndex()));

		table.put("jrs.mail_drilldown", String.valueOf(htmlPanel.chkDrilldown
				.isSelected()));

		table.put("jrs.mail_relative_font_size", String
				.valueOf(htmlPanel.chkRelativeFontSize.isSelected()));

		table.put("jrs.mail_no_margin_html", String
				.valueOf(htmlPanel.chkNoMarginHtml.isSelected()));

		table.put("jrs.mail_web_browser", String
				.valueOf(htmlPanel.cbbBrowser.getSelectedIndex()));

		// Resolution is copied as raw text, without parsing or validation.
		table.put("jrs.mail_html_resolution", htmlPanel.tfResolution.getText());

		table.put("jrs.mail_text_overflow", String
				.valueOf(htmlPanel.cbbTextOverflow.getSelectedIndex()));
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_html_file"));

		// Unlike the other flags, this one falls back to true, so a table without the key opens in
		// multi-file mode.
		boolean isMulti = CSUtil.getBoolean((String) table
				.get("jrs.mail_is_multi_files"), true);

		htmlPanel.rbSingleFiles.setSelected(!isMulti);
		htmlPanel.rbMultiFiles.setSelected(isMulti);
		// The two "No…" check boxes only apply to single-file output, so they are enabled exactly
		// when multi-file is off.
		htmlPanel.chkNoHyperlink.setEnabled(!isMulti);
		htmlPanel.chkNoPageNumber.setEnabled(!isMulti);

		// The reading side undoes the negation. A missing has_hyperlink falls back to false, and
		// negating that leaves chkNoHyperlink ticked. The same happens for page numbers.
		htmlPanel.chkNoHyperlink.setSelected(!CSUtil.getBoolean((String) table
				.get("jrs.mail_has_hyperlink"), false));

		htmlPanel.chkNoPageNumber.setSelected(!CSUtil.getBoolean((String) table
				.get("jrs.mail_has_page_number"), false));

		// Only the applet radio is set from the stored flag.
		htmlPanel.rbAppletChart.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_is_chart_applet"), false));

		htmlPanel.cbbChartFormat.setSelectedIndex(CSUtil.parseInt(
				(String) table.get("jrs.mail_format_chart"), 0));

		htmlPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_drilldown"), false));

		htmlPanel.chkRelativeFontSize.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_relative_font_size"), false));

		htmlPanel.chkNoMarginHtml.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_no_margin_html"), false));

		htmlPanel.cbbBrowser.setSelectedIndex(CSUtil.parseInt(
				(String) table.get("jrs.mail_web_browser"), 0));

		htmlPanel.tfResolution.setText((String) table.get("jrs.mail_html_resolution"));

		htmlPanel.cbbTextOverflow.setSelectedIndex(CSUtil.parseInt(
				(String) table.get("jrs.mail_text_overflow"), 0));
	}

	/**
	 * Each child is enabled or disabled along with the panel, because the JPanel call alone does
	 * not reach them.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		htmlPanel.setEnabled(enabled);
	}

	public boolean hasEdited() {
		return false;
	}
}
