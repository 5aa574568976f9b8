/*
 * Shows a disk-path panel with a PostScript option panel and copies their settings to and from a
 * Hashtable of strings. getValues stores the path type under its own key, merges the path panel's
 * entries and adds the no-margin flag. setValues reads these back, treating a missing path type as
 * 0 and a missing flag as false.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PostScriptPanel;

public class DiskPostScript extends JPanel
	implements ISubItem
{
	private DiskPathPanel pathPanel = null;
	private PostScriptPanel psPanel = null;
	private ReportListIntf reportList = null;

	public DiskPostScript(ReportListIntf reportList)
	{
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);

		// reportList must already be assigned here, because the path panel is built from it.
		pathPanel = new DiskPathPanel(reportList,"jrs.to_ps");
		psPanel = new PostScriptPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		// The option panel takes the format area that the path panel reports, since no layout
		// manager is used.
		psPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(psPanel);
	}

	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_ps_path_type",String.valueOf(pathPanel.getPathType()));
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.no_margin_ps",String.valueOf(psPanel.chkNoMargin.isSelected()));
		}
	}

	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_ps_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			psPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String)param.get("jrs.no_margin_ps"), false));
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		psPanel.setEnabled(enabled);
	}

	/**
	 * Only edits in the path panel count; changing the no-margin box alone does not make this
	 * true.
	 */
	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
