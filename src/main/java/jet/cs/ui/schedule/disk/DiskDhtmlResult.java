/*
 * Holds a single DiskPathPanel for the "jrs.to_rsd" target with no format options. Only a path
 * type and a resource directory and name move between the form and the settings table.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;

public class DiskDhtmlResult extends JPanel implements ISubItem
{
	DiskPathPanel pathPanel = null;
	ReportListIntf reportList = null;
	
	public DiskDhtmlResult(ReportListIntf reportList)
	{
		this.reportList = reportList;
		init();
	}

	private void init()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList, "jrs.to_rsd");
		pathPanel.setBounds(pathPanel.getPathBounds());
		add(pathPanel);
	}

	public void getValues(Hashtable table)
	{
		if (table != null)
		{
			// The path type is stored as the combo index text, "0" for the resource tree or "1"
			// for a disk path. setValues reads it back with 0 passed as the fallback.
			table.put("jrs.to_disk_rsd_path_type", String.valueOf(pathPanel.getPathType()));
			table.putAll(pathPanel.getValues());
		}
	}
	
	public void setValues(Hashtable table)
	{
		if (table != null)
		{
			int pathType = CSUtil.parseInt((String)table.get("jrs.to_disk_rsd_path_type"), 0);
			pathPanel.setValues(pathType, table);
		}
	}
	
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		pathPanel.setEnabled(b);
	}

	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
