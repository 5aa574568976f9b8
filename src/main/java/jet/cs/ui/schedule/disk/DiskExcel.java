/*
 * Builds the Excel disk-output settings form: a DiskPathPanel for "jrs.to_excel" on top, and an
 * ExcelPanel placed in the format area the path panel reports below itself. getValues flattens
 * both panels into string entries of a shared Hashtable, and setValues reads the same keys back
 * into the widgets, so every key written in one must be read in the other. Only the path panel
 * decides hasEdited.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ExcelPanel;
import jet.cs.ui.schedule.ISubItem;

public class DiskExcel extends JPanel  implements ISubItem
{
	private DiskPathPanel pathPanel = null ;
	private ExcelPanel excelPanel = null;
	private ReportListIntf reportList = null;
	
	public DiskExcel(ReportListIntf reportList)
	{
		this.reportList = reportList;
		init();
	}

	private void init()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList, "jrs.to_excel");
		excelPanel = new ExcelPanel();
		// With a null layout, the format panel's y offset comes from getFormatBounds, which starts
		// where getPathBounds ends: 150 for this target.
		pathPanel.setBounds(pathPanel.getPathBounds());
		excelPanel.setBounds(pathPanel.getFormatBounds());
		
		add(pathPanel);
		add(excelPanel);
	}

	public void getValues(Hashtable table)
	{
		if (table != null)
		{
			table.put("jrs.to_disk_excel_path_type", String.valueOf(pathPanel.getPathType()));
			table.putAll(pathPanel.getValues());
			// Word wrap is kept as the combo index, not its label, so reordering the combo's items
			// changes the meaning of stored values.
			table.put("jrs.is_wordwrap", String.valueOf(this.excelPanel.cbbWordWrap.getSelectedIndex()));
			table.put("jrs.excel2000", String.valueOf(this.excelPanel.chkExcel2000.isSelected()));
			table.put("jrs.has_shapes", String.valueOf(this.excelPanel.chkHasShapes.isSelected()));
			table.put("jrs.excel_advanced", String.valueOf(this.excelPanel.chkAdvanced.isSelected()));
			table.put("jrs.excel_layout", String.valueOf(this.excelPanel.chkExcelLayout.isSelected()));
			
			table.put("jrs.print_header", String.valueOf(this.excelPanel.tfPrintHeader.getText()));
			table.put("jrs.print_footer", String.valueOf(this.excelPanel.tfPrintFooter.getText()));
		}
	}
	
	public void setValues(Hashtable table)
	{
		if (table != null)
		{
			int pathType = CSUtil.parseInt((String)table.get("jrs.to_disk_excel_path_type"), 0);
			pathPanel.setValues(pathType, table);
			
			int is_wordwrap = CSUtil.parseInt((String)table.get("jrs.is_wordwrap"), 0);
			excelPanel.cbbWordWrap.setSelectedIndex(is_wordwrap);
			
			boolean excel2000 = CSUtil.getBoolean((String)table.get("jrs.excel2000"), false);
			excelPanel.chkExcel2000.setSelected(excel2000);

			boolean hasShapes = CSUtil.getBoolean((String)table.get("jrs.has_shapes"), false);
			excelPanel.chkHasShapes.setSelected(hasShapes);

			boolean excelLayout = CSUtil.getBoolean((String)table.get("jrs.excel_layout"), false);
			excelPanel.chkExcelLayout.setSelected(excelLayout);

			boolean advanced = CSUtil.getBoolean((String)table.get("jrs.excel_advanced"), false);
			excelPanel.chkAdvanced.setSelected(advanced);
			
			// A missing key gives null, which clears the field rather than leaving earlier text in
			// it.
			excelPanel.tfPrintHeader.setText((String)table.get("jrs.print_header"));
			excelPanel.tfPrintFooter.setText((String)table.get("jrs.print_footer"));
		}
	}
	
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		pathPanel.setEnabled(b);
		excelPanel.setEnabled(b);
	}

	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
