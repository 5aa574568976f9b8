/*
 * Shows a disk-path panel with a result-file option panel and copies their settings to and from a
 * Hashtable of strings. getValues stores the path type under its own key, merges the path panel's
 * entries and adds the zip flag as "true" or "false". setValues reads these back, with 0 as the
 * default path type and false as the default zip flag.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RstPanel;

public class DiskResult extends JPanel
	implements ISubItem
{
	private DiskPathPanel pathPanel = null;
	private RstPanel rstPanel = null;
	private ReportListIntf reportList = null;

	public DiskResult(ReportListIntf reportList)
	{
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList,"jrs.to_rst");
		rstPanel = new RstPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		// The result panel takes the format area the path panel reports, under the null layout set
		// above.
		rstPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(rstPanel);
	}

	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_rst_path_type",String.valueOf(pathPanel.getPathType()));
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.zip_result",String.valueOf(rstPanel.chkZipRst.isSelected()));
		}
	}

	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_rst_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			rstPanel.chkZipRst.setSelected(CSUtil.getBoolean((String)param.get("jrs.zip_result"), false));
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		rstPanel.setEnabled(enabled);
	}

	/**
	 * Only path-panel edits count; toggling the zip box alone does not make this true.
	 */
	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
