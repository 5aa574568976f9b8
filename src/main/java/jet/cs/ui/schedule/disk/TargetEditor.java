package jet.cs.ui.schedule.disk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;

/**
 * Table of selected report sheets, one row per sheet, with an output directory and a file name for
 * each; values are read from and written back into the same Hashtable under "<prefix>$<sheet
 * name>" keys.
 */
public class TargetEditor extends JScrollPane
{
	private JTable table = null;
	private DefaultTableModel tableModel = null;
	private Hashtable values = null;
	private String appendPrefix = null;
    private int pathType = 0;
    private String dirKeyPrefix = null;
	private String fileKeyPrefix = null;
	
	private ReportListIntf reportList = null;
	
	public TargetEditor(ReportListIntf reportList, String appendPrefix, String dirKeyPrefix, String fileKeyPrefix)
	{
		this.reportList = reportList;
		this.appendPrefix = appendPrefix;
		this.dirKeyPrefix = dirKeyPrefix;
		this.fileKeyPrefix = fileKeyPrefix;		
		
		init();
	}
	
	/**
	 * Set the path type, need carefull, the vector values must be the same type as the path type
	 * This is because the Table's CellEditor is determined according to isRealPath()
	 * @param pathType	
	 * @see isRealPath
	 */
	public void setPathType(int pathType)
	{
		// Save the table's values
		if (values != null)
		{
			// Pushes the current table contents into the map before the table is rebuilt, since
			// the rebuild below refills rows only from the map.
			values.putAll(this.getValues());
		}
		
		this.pathType = pathType;	
		// The table must be recreated because the directory column's editor is chosen once, in
		// createTable(), from isRealPath().
		createTable();
		setValues(pathType, values);
	}
	
	/**
	 * Keeps a reference to the given map, so later calls to getValues() write edits into that same
	 * map.
	 */
	public void setValues(int pathType, Hashtable values)
	{
		this.pathType = pathType;
		this.values = values;
		
		Vector keys = new Vector();

		// Length of the report sheet key prefix including the separator
		int length = "jrs.report_sheet$".length();
		if (values != null)
		{
			for (Enumeration names = values.keys(); names.hasMoreElements();)
			{
				String key = (String)names.nextElement();
				// Only sheets whose flag value CSUtil.getBoolean reads as true get a row; the map
				// must contain only String values, or the casts throw.
				if (key.startsWith("jrs.report_sheet") && CSUtil.getBoolean((String)values.get(key)))
				{
					// Selected sheet: the rest of the key after the prefix is the report sheet name
					keys.add(key.substring(length));
				}
			}
		}
		
		// Clear the table
		int count = tableModel.getRowCount();
		for (int i=0; i<count; i++)
		{
			// Always removes row 0 because each removal shifts the remaining rows up; removing by
			// i would skip rows.
			tableModel.removeRow(0);
		}
		
		// Get the real keys from the report sheets, and show them in the table
		for (int i=0; i<keys.size(); i++)
		{
			String key = (String)keys.get(i);
			StringBuffer dirKey = new StringBuffer();
			dirKey.append(dirKeyPrefix).append("$").append(key);
			
			String dir = (String)values.get(dirKey.toString());
			
			StringBuffer fileKey = new StringBuffer();
			fileKey.append(fileKeyPrefix).append("$").append(key);
			
			String file = (String)values.get(fileKey.toString());
			// A missing directory or file key gives null, which addRow turns into an empty cell.
			addRow(key, dir, file);
		}
		
		table.validate();
		table.updateUI();
	}
	
	/**
	 * Edits are written into the map held from setValues(), not into the returned Properties,
	 * which is always empty; the map must be non-null when any row is complete.
	 */
	public Properties getValues()
	{
		Properties prop = new Properties();
		int count = tableModel.getRowCount();
		for (int i=0; i<count; i++)
		{
			String key = tableModel.getValueAt(i, 0).toString();
			String directory = tableModel.getValueAt(i, 1).toString();
			String fileName = tableModel.getValueAt(i, 2).toString();
	
			// A row is stored only when both directory and file name are non-blank; a partly
			// filled row leaves its old map entries untouched.
			if (directory != null && directory.trim().length()>0 && fileName != null && fileName.trim().length() > 0)
			{
				StringBuffer dirKey = new StringBuffer();
				dirKey.append(dirKeyPrefix).append("$").append(key);
				values.put(dirKey.toString(), directory);
	
				StringBuffer fileKey = new StringBuffer();
				fileKey.append(fileKeyPrefix).append("$").append(key);
				
				values.put(fileKey.toString(), fileName);
			}				
		}
		
		return prop;
	}
	
	private void init()
	{
		tableModel = new DefaultTableModel(new String[] {"Sheet Name", "Directory", "File Name"}, 0);
		createTable();

		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED); 
	} 
	
	private void createTable()
	{
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setCellEditor(null);
		
		if (isRealPath())
		{
			// Real paths are typed in directly; otherwise the cell opens a browse editor that asks
			// the report list for a server directory.
			table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));
		}
		else
		{
			table.getColumnModel().getColumn(1).setCellEditor(new TargetTableCellEditor(this));			
		}
		
		setViewportView(table);
	}
	
	private void addRow(String sheetName, String directory, String fileName)
	{
		// The directory is held in a StringBuffer because TargetTableCellEditor casts the cell
		// value to StringBuffer and changes it in place.
		tableModel.addRow(new Object[] {sheetName, new StringBuffer(directory == null? "" : directory), fileName == null ? "" : fileName});
		table.updateUI();
	}
	
	/**
	 * Tells from the path type whether the values are real paths (type 1) or server paths.
	 */
	protected boolean isRealPath()
	{
		return pathType == 1;
	}
	
	protected String findServerPath()
	{
		// Source of the server directory offered by the browse button in the directory column.
		return reportList.findDir();
	}
	
	/**
	 * Make sure user fill out all the values
	 * @return false if any directory or file name is empty
	 */
	public boolean isEditedOK()
	{
		// If edting, then finish edit first
		if (table.isEditing())
		{
			// Commits any open cell edit so the check below sees the value being typed.
			table.getCellEditor().stopCellEditing();
		}
		
		int count = tableModel.getRowCount();
		for (int i=0; i<count; i++)
		{
			String dir = tableModel.getValueAt(i, 1).toString();
			String file = tableModel.getValueAt(i, 2).toString();
			if (dir == null || dir.trim().length() == 0 || file == null || file.trim().length() == 0)
			{
				return false;
			}
		}
		
		return true;
	}
}
