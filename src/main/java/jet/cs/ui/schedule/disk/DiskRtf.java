/*
 * Shows a disk-path panel with an RTF option panel and copies their settings to and from a
 * Hashtable of strings. getValues stores the path type under its own key, merges the path panel's
 * entries, then writes the no-margin flag and the best-editing flag under "jrs.best_editing_rtp".
 * setValues reads the same keys back, with 0 as the default path type and false as the default for
 * both flags.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RtfPanel;

public class DiskRtf extends JPanel
	implements ISubItem
{
	private DiskPathPanel pathPanel = null;
	private RtfPanel rtfPanel = null;
	private ReportListIntf reportList = null;

	public DiskRtf(ReportListIntf reportList)
	{
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList,"jrs.to_rtf");
		rtfPanel = new RtfPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		rtfPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(rtfPanel);
	}

	/**
	 * Ignores a null table. Both flags are always written as "true" or "false" and are never
	 * removed.
	 */
	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_rtf_path_type",String.valueOf(pathPanel.getPathType()));
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.no_margin_rtf",String.valueOf(rtfPanel.chkNoMargin.isSelected()));
			param.put("jrs.best_editing_rtp",String.valueOf(rtfPanel.chkBestEdit.isSelected()));
		}
	}

	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			// A missing or unparsable path type falls back to 0 before it is handed to the path
			// panel with the whole table.
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_rtf_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			rtfPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String)param.get("jrs.no_margin_rtf"), false));
			rtfPanel.chkBestEdit.setSelected(CSUtil.getBoolean((String)param.get("jrs.best_editing_rtp"), false));
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		rtfPanel.setEnabled(enabled);
	}

	/**
	 * Only path-panel edits count; toggling either RTF box alone does not make this true.
	 */
	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
