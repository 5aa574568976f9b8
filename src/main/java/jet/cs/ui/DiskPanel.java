/*
 * Lets the user pick export formats for writing a report to disk and edit each format's options. A
 * CheckList on the left holds one CheckListItem per format, keyed by its settings id, with an
 * option panel as its value. The panel for the selected or just-toggled item is shown alone in the
 * titled box on the right. Settings are loaded into the items and panels by setValues during init,
 * and written back by getValues, which also sets jrs.to_disk.
 */
package jet.cs.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.CheckList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.CheckListSelectionListener;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.disk.DiskDhtmlResult;
import jet.cs.ui.schedule.disk.DiskExcel;
import jet.cs.ui.schedule.disk.DiskHtml;
import jet.cs.ui.schedule.disk.DiskPdf;
import jet.cs.ui.schedule.disk.DiskPostScript;
import jet.cs.ui.schedule.disk.DiskResult;
import jet.cs.ui.schedule.disk.DiskRtf;
import jet.cs.ui.schedule.disk.DiskText;
import jet.cs.ui.schedule.disk.DiskXml;

public class DiskPanel
	extends JPanel
	implements ItemListener, CheckListSelectionListener
{
	private Properties settings;
	private ReportListIntf reportList;
	private CheckList checkList = null;
	private CheckListItem[] checkItems = null;
	private JPanel checkEdit = new JPanel();
	private Rectangle editBounds = new Rectangle(10, 20, 330, 350);
	private Frame frame;
	private boolean dhtmlEnabled = false;

	public DiskPanel(Frame frame, Properties values, ReportListIntf reportList)
	{
		this.frame = frame;
		settings = values;
		this.reportList = reportList;
		// Must be set before init, since it decides how many format items are built.
		dhtmlEnabled = reportList.canExportDhtmlResult(values);
		
		init();

	}


	public void init()
	{
		setLayout(null);
		// Eight formats always, plus the DHTML result inserted in second place when enabled; i
		// advances once per filled slot, so the array is exactly full in both cases.
		checkItems = new CheckListItem[dhtmlEnabled ? 9 : 8];
		int i = 0;
		checkItems[i++] =
			new CheckListItem("jrs.to_rst", JCliResource.getMessage("CS_MSG_33"), new DiskResult(reportList), false);
		if (dhtmlEnabled)
			checkItems[i++] =
				new CheckListItem("jrs.to_rsd", JCliResource.getMessage("CS_MSG_244"), new DiskDhtmlResult(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_html", JCliResource.getMessage("CS_MSG_34"), new DiskHtml(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_pdf", JCliResource.getMessage("CS_MSG_35"), new DiskPdf(frame, reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_excel", JCliResource.getMessage("CS_MSG_37"), new DiskExcel(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_text", JCliResource.getMessage("CS_MSG_36"), new DiskText(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_rtf", JCliResource.getMessage("CS_MSG_127"), new DiskRtf(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_xml", JCliResource.getMessage("CS_MSG_142"), new DiskXml(reportList), false);
		checkItems[i++] =
			new CheckListItem("jrs.to_ps", JCliResource.getMessage("CS_MSG_38"), new DiskPostScript(reportList), false);
		
		checkList = new CheckList(checkItems);
		checkList.addCheckItemListener(this);
		checkList.addCheckListSelectionListener(this);
		checkList.setBounds(10, 15, 110, 380);
		// The first item's panel is shown at start, before any selection is made.
		Component con = (Component) (checkItems[0].getValue());
		con.setBounds(editBounds);
		checkEdit.add(con);
		checkEdit.setBounds(130, 10, 350, 390);
		checkEdit.setLayout(null);
		checkEdit.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Options"));
		setLayout(null);
		
		add(checkList);
		add(checkEdit);
		// Properties is a Hashtable, so the constructor's settings go straight to setValues.
		setValues(settings);
	}

	public void getValues(java.util.Properties settings) throws Exception
	{
		// If no format is checked, or any checked format's panel says it has not been edited, only
		// jrs.to_disk=false is written and no format keys are touched.
		if (!checkEdit() || !checkTask())
		{
			settings.put("jrs.to_disk", String.valueOf(false));
			return;
		}
		settings.put("jrs.to_disk", String.valueOf(true));

		for (int i = 0, count = checkList.getRowCount(); i < count; i++)
		{
			CheckListItem item = (CheckListItem) checkList.getValue(i);
			if (item.isChecked())
				if (item.getValue() != null)
				{
					// Each checked item writes its id as true, and its panel then adds its own
					// option keys; unchecked items write nothing.
					settings.put(item.getId(), String.valueOf(item.isChecked()));
					((ISubItem) item.getValue()).getValues(settings);
				}
		}

	}

	public boolean checkTask()
	{

		for (int i = 0, count = checkList.getRowCount(); i < count; i++)
		{
			CheckListItem item = (CheckListItem) checkList.getValue(i);
			if (item.isChecked())
				return true;

		}
		return false;
	}

	public boolean checkEdit()
	{
		// Starts true, so with nothing checked it returns true; one checked panel whose hasEdited
		// is false makes the result false.
		boolean ok = true;

		for (int i = 0, count = checkList.getRowCount(); i < count; i++)
		{
			CheckListItem item = (CheckListItem) checkList.getValue(i);
			if (item.isChecked())
				ok &= ((ISubItem) item.getValue()).hasEdited();
		}
		return ok;
	}

	/**
	 * Fires when an item's check box is toggled: its panel replaces whatever was shown and is
	 * enabled only while the item is checked.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getItem();
		if (src instanceof CheckListItem)
		{
			checkEdit.removeAll();

			Object obj = ((CheckListItem) (src)).getValue();

			if (obj != null)
			{
				((JComponent) obj).setBounds(editBounds);
				checkEdit.add(((Component) obj));
				((ISubItem) obj).setEnabled(((CheckListItem) src).isChecked());
			}
			checkEdit.updateUI();
		}
	}
	/**
	 * Fires on selection change and swaps the shown panel like itemStateChanged, but leaves the
	 * panel's enabled state alone; a null value just clears the box.
	 */
	public void checkListValueChanged(Object value)
	{
		checkEdit.removeAll();
		if (value != null)
		{
			Object obj = ((CheckListItem) (value)).getValue();
			if (obj != null)
			{
				((JComponent) obj).setBounds(editBounds);
				checkEdit.add(((Component) obj));
			}
		}
		checkEdit.updateUI();

	}

	public void setValues(Hashtable ht)
	{
		if (ht == null || checkList == null)
			return;
		for (int i = 0, count = checkList.getRowCount(); i < count; i++)
		{
			CheckListItem item = (CheckListItem) checkList.getValue(i);
			// A missing id key is read with false as the fallback, so that item starts unchecked;
			// each panel then loads its own keys and is enabled to match its item.
			item.setChecked(CSUtil.getBoolean((String)ht.get(item.getId()),false));
			if (item.getValue() != null)
			{
				((ISubItem) item.getValue()).setValues(ht);
				((ISubItem) item.getValue()).setEnabled(item.isChecked());
			}
		}
	}
}
