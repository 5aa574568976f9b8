/*
 * Shows a disk-path panel with an XML option panel and copies their settings to and from a
 * Hashtable of strings. getValues stores the path type under its own key, merges the path panel's
 * entries, then adds the data-only flag and the schema file path. setValues reads these back, with
 * 0 as the default path type and false as the default data-only flag.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.XmlPanel;

public class DiskXml extends JPanel
	implements ISubItem
{
	private DiskPathPanel pathPanel = null;
	private XmlPanel xmlPanel = null;
	private ReportListIntf reportList = null;

	public DiskXml(ReportListIntf reportList)
	{
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList,"jrs.to_xml");
		xmlPanel = new XmlPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		xmlPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(xmlPanel);
	}

	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_xml_path_type",String.valueOf(pathPanel.getPathType()));
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.is_only_data",String.valueOf(xmlPanel.chkOnlyData.isSelected()));
			// The schema file path is stored as typed, even when empty, and the key is never
			// removed.
			param.put("jrs.xsdfile", xmlPanel.tfSchemaFile.getText());
		}
	}

	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_xml_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			xmlPanel.chkOnlyData.setSelected(CSUtil.getBoolean((String)param.get("jrs.is_only_data"), false));
			// A missing xsdfile key passes null to the text field.
			xmlPanel.tfSchemaFile.setText((String)param.get("jrs.xsdfile"));
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		xmlPanel.setEnabled(enabled);
	}

	/**
	 * Only path-panel edits count; changing the XML options alone does not make this true.
	 */
	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
