/*
 * Builds the HTML disk-output settings form: a DiskPathPanel for "jrs.to_html" and, in the format
 * area below it, an HtmlPanel of layout, chart and browser options. getValues writes the path
 * type, the path entries and each option as a string into the caller's Hashtable. setValues reads
 * the same keys back, inverting the stored "has" flags into the panel's "no" boxes. The
 * single/multi-file choice also decides which boxes are written and which are enabled.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.HtmlPanel;
import jet.cs.ui.schedule.ISubItem;

public class DiskHtml extends JPanel  implements ISubItem
{
	private DiskPathPanel pathPanel = null ;
	private HtmlPanel htmlPanel = null;
	private ReportListIntf reportList = null;
	
	public DiskHtml(ReportListIntf reportList)
	{
		this.reportList = reportList;
		init();
	}

	private void init()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList, "jrs.to_html");
		htmlPanel = new HtmlPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		htmlPanel.setBounds(pathPanel.getFormatBounds());
		
		add(pathPanel);
		add(htmlPanel);
	}

	public void getValues(Hashtable table)
	{
		if (table != null)
		{
			table.put("jrs.to_disk_html_path_type", String.valueOf(pathPanel.getPathType()));
			table.putAll(pathPanel.getValues());
			// Only the multi-files radio is stored. setValues selects single files as its inverse,
			// and a missing key means multiple files.
			table.put("jrs.is_multi_files", String.valueOf(htmlPanel.rbMultiFiles.isSelected()));
			// The link and page-number keys are written only in single-file mode, so with multiple
			// files the table keeps whatever those entries already held.
			if (htmlPanel.rbSingleFiles.isSelected())
			{
				// The keys say whether the links and numbers are kept, the boxes whether they are
				// left out.
				table.put("jrs.has_hyperlink", String.valueOf(!htmlPanel.chkNoHyperlink.isSelected()));
				table.put("jrs.has_page_number", String.valueOf(!htmlPanel.chkNoPageNumber.isSelected()));
			}
			table.put("jrs.is_applet_chart", String.valueOf(htmlPanel.rbAppletChart.isSelected()));
			table.put("jrs.format_chart", String.valueOf(htmlPanel.cbbChartFormat.getSelectedIndex()));
			table.put("jrs.drilldown", String.valueOf(htmlPanel.chkDrilldown.isSelected()));
			table.put("jrs.relative_font_size", String.valueOf(htmlPanel.chkRelativeFontSize.isSelected()));
			table.put("jrs.no_margin_html", String.valueOf(htmlPanel.chkNoMarginHtml.isSelected()));
			table.put("jrs.web_browser", String.valueOf(htmlPanel.cbbBrowser.getSelectedIndex()));
			// Resolution is stored as the raw field text, with no numeric check.
			table.put("jrs.html_resolution", htmlPanel.tfResolution.getText());
			table.put("jrs.text_overflow", String.valueOf(htmlPanel.cbbTextOverflow.getSelectedIndex()));
			
		}
	}
	
	public void setValues(Hashtable table)
	{
		if (table != null)
		{
			int pathType = CSUtil.parseInt((String)table.get("jrs.to_disk_html_path_type"), 0);
			pathPanel.setValues(pathType, table);
			// The default is true, so with no stored flag the form opens in multi-file mode with
			// both single-file boxes disabled.
			boolean bMulti = CSUtil.getBoolean((String)table.get("jrs.is_multi_files"), true);
			htmlPanel.rbSingleFiles.setSelected(!bMulti);
			htmlPanel.rbMultiFiles.setSelected(bMulti);
			htmlPanel.chkNoHyperlink.setEnabled(!bMulti);
			htmlPanel.chkNoPageNumber.setEnabled(!bMulti);
			// This inverts what getValues writes. A missing has_hyperlink reads as false, so the
			// "no hyperlink" box ends up checked, and the same holds for page numbers.
			htmlPanel.chkNoHyperlink.setSelected(!CSUtil.getBoolean((String)table.get("jrs.has_hyperlink"), false));
			htmlPanel.chkNoPageNumber.setSelected(!CSUtil.getBoolean((String)table.get("jrs.has_page_number"), false));
			
			htmlPanel.rbAppletChart.setSelected(CSUtil.getBoolean((String)table.get("jrs.is_applet_chart"), false));
			htmlPanel.cbbChartFormat.setSelectedIndex(CSUtil.parseInt((String)table.get("jrs.format_chart"), 0));
			htmlPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String)table.get("jrs.drilldown"), false));
			htmlPanel.chkRelativeFontSize.setSelected(CSUtil.getBoolean((String)table.get("jrs.relative_font_size"), false));
			htmlPanel.chkNoMarginHtml.setSelected(CSUtil.getBoolean((String)table.get("jrs.no_margin_html"), false));
			// Combo indices are restored as stored, and setSelectedIndex throws for an index
			// outside the combo's items. Stored values must therefore match the current item
			// lists.
			htmlPanel.cbbBrowser.setSelectedIndex(CSUtil.parseInt((String)table.get("jrs.web_browser"), 0));
			htmlPanel.tfResolution.setText((String)table.get("jrs.html_resolution"));
			htmlPanel.cbbTextOverflow.setSelectedIndex(CSUtil.parseInt((String)table.get("jrs.text_overflow"), 0));
		}
	}
	
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		pathPanel.setEnabled(b);
		htmlPanel.setEnabled(b);
	}

	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
