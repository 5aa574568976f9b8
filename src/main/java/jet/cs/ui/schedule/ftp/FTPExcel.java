/*
 * Holds the Excel output settings of an FTP schedule: a file name field sits above an ExcelPanel.
 * getValues and setValues copy each control to or from its own jrs.ftpExl key in a caller's
 * Hashtable, storing every value as a string, so the two methods must keep the same keys and
 * encodings.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ExcelPanel;
import jet.cs.ui.schedule.ISubItem;

public class FTPExcel extends JPanel implements ISubItem
{
	private ExcelPanel excelPanel = null;
	
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();
	
	public FTPExcel() 
	{
		init();
	}

	private void init()
	{
		// With a null layout the fixed bounds below place the file name row 20 pixels high and
		// start the Excel panel 25 pixels down.
		this.setLayout(null);
		
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		this.add(fileNameLabel);
		this.add(fileNameField);
		
		excelPanel = new ExcelPanel();
		excelPanel.setBounds(0, 25, 300, 200);
		this.add(excelPanel);
	}

	public void getValues(Hashtable values)
	{
		// A null table is ignored and nothing is written.
		if( values != null )
		{
			values.put("jrs.ftpExlFn", fileNameField.getText());
			// Word wrap is stored as the combo box index, for example "2" for the third entry, and
			// setValues reads it back as an index.
			values.put("jrs.ftpExlWW", String.valueOf(excelPanel.cbbWordWrap.getSelectedIndex()));
			values.put("jrs.ftpExl2k", String.valueOf(excelPanel.chkExcel2000.isSelected()));
			values.put("jrs.ftpExlHS", String.valueOf(excelPanel.chkHasShapes.isSelected()));
			values.put("jrs.ftpExlAdv", String.valueOf(excelPanel.chkAdvanced.isSelected()));
			values.put("jrs.ftpExlLyt", String.valueOf(excelPanel.chkExcelLayout.isSelected()));
			values.put("jrs.ftpExlPrH", String.valueOf(excelPanel.tfPrintHeader.getText()));
			values.put("jrs.ftpExlPrF", String.valueOf(excelPanel.tfPrintFooter.getText()));
		}
	}

	public void setValues(Hashtable values)
	{
		if( values != null )
		{
			fileNameField.setText((String)values.get("jrs.ftpExlFn"));
			// A missing word wrap key falls back to index 0, and each missing check box key leaves
			// its box cleared.
			int wordWrap = CSUtil.parseInt((String)values.get("jrs.ftpExlWW"), 0);
			excelPanel.cbbWordWrap.setSelectedIndex(wordWrap);
			excelPanel.chkExcel2000.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpExl2k"), false));
			excelPanel.chkHasShapes.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpExlHS"), false));
			excelPanel.chkExcelLayout.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpExlLyt"), false));
			excelPanel.chkAdvanced.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpExlAdv"), false));
			excelPanel.tfPrintHeader.setText((String)values.get("jrs.ftpExlPrH"));
			excelPanel.tfPrintFooter.setText((String)values.get("jrs.ftpExlPrF"));
		}
	}
	
	/**
	 * Passes the state down to the label, field and Excel panel, since disabling a Swing container
	 * does not disable its children.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		excelPanel.setEnabled(enabled);
	}
	public boolean hasEdited()
	{
		return false;
	}
}
