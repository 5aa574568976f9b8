/*
 * Shows a disk-path panel with a text-export option panel and copies their settings to and from a
 * Hashtable of strings. getValues writes the path type, the path-panel entries and the normal or
 * data-format choice. For data format it also writes the quote, tab, CSV and delimiter settings,
 * then the compression, line-ending, header/footer and character density values. setValues reads
 * them back and enables the data-format widgets only when normal text is off. Numeric fields are
 * stored only when they are above zero; otherwise their keys are removed.
 */
package jet.cs.ui.schedule.disk;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.TextPanel;

public class DiskText extends JPanel
	implements ISubItem
{
	private DiskPathPanel pathPanel = null;
	private TextPanel textPanel = null;
	private ReportListIntf reportList = null;

	public DiskText(ReportListIntf reportList)
	{
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList,"jrs.to_text");
		textPanel = new TextPanel();
		pathPanel.setBounds(pathPanel.getPathBounds());
		textPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(textPanel);
	}

	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_text_path_type",String.valueOf(pathPanel.getPathType()));
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.is_norm_txt",String.valueOf(textPanel.rbNormalText.isSelected()));
			// In normal mode the quote, tab, CSV and delimiter keys are not touched, so param
			// keeps whatever it held before.
			if(!textPanel.rbNormalText.isSelected())
			{
				param.put("jrs.is_quotemark",String.valueOf(textPanel.chkIsQuoteMark.isSelected()));
				param.put("jrs.is_tab",String.valueOf(textPanel.rbTabDelimited.isSelected()));
				param.put("jrs.is_csv",String.valueOf(textPanel.rbIsCsv.isSelected()));
				
				// A delimiter that does not come out positive removes the key, so setValues later
				// passes null to the field.
				int delimiter = CSUtil.parseInt(textPanel.tfDelimiter.getText());
				if(delimiter > 0)
					param.put("jrs.delimiter",String.valueOf(delimiter));
				else
					param.remove("jrs.delimiter");
			}
			param.put("jrs.txt_compress",String.valueOf(textPanel.chkCompress.isSelected()));
			param.put("jrs.txt_windows",String.valueOf(textPanel.chkWndEofStyle.isSelected()));
			param.put("jrs.hasHeadFoot",String.valueOf(textPanel.chkHeadFoot.isSelected()));
			
			// With -1 as the default, an empty density field removes the key. For example, "8" is
			// stored as "8", while "" or "0" removes it. The same variable is reused for the
			// vertical density below.
			int wHeight = CSUtil.parseInt(textPanel.tfHDensity.getText(),-1);
			if(wHeight>0)
				param.put("jrs.udchar_width",String.valueOf(wHeight));
			else
				param.remove("jrs.udchar_width");
				
			wHeight = CSUtil.parseInt(textPanel.tfVDensity.getText(),-1);
			if(wHeight>0)
				param.put("jrs.udchar_height",String.valueOf(wHeight));
			else
				param.remove("jrs.udchar_height");
		}
	}

	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_text_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			// A missing mode key means normal text, which is the opposite default from the other
			// flags.
			boolean norm = CSUtil.getBoolean((String)param.get("jrs.is_norm_txt"), true);
			textPanel.rbNormalText.setSelected(norm);
			textPanel.rbStandardDataFormat.setSelected(!norm);
			if(!norm)
			{
				textPanel.chkIsQuoteMark.setSelected(CSUtil.getBoolean((String)param.get("jrs.is_quotemark"), false));
				textPanel.tfDelimiter.setText((String)param.get("jrs.delimiter"));
				// delimiter first, so a stale tab or CSV choice goes when neither is stored
				textPanel.rbDelimiter.setSelected(true);
				textPanel.rbTabDelimited.setSelected(CSUtil.getBoolean((String)param.get("jrs.is_tab"), false));
				textPanel.rbIsCsv.setSelected(CSUtil.getBoolean((String)param.get("jrs.is_csv"), false));
			}
			// Enabling is set on every call, not only in data-format mode, so restoring normal
			// text greys these out. The delimiter field is also enabled only when its radio button
			// is selected.
			textPanel.chkHeadFoot.setEnabled(!norm);
			textPanel.chkIsQuoteMark.setEnabled(!norm);
			textPanel.rbDelimiter.setEnabled(!norm);
			textPanel.tfDelimiter.setEnabled(!norm && textPanel.rbDelimiter.isSelected());
			textPanel.rbTabDelimited.setEnabled(!norm);
			textPanel.rbIsCsv.setEnabled(!norm);

			textPanel.chkCompress.setSelected(CSUtil.getBoolean((String)param.get("jrs.txt_compress"), false));
			textPanel.tfHDensity.setText((String)param.get("jrs.udchar_width"));
			textPanel.tfVDensity.setText((String)param.get("jrs.udchar_height"));
			textPanel.chkWndEofStyle.setSelected(CSUtil.getBoolean((String)param.get("jrs.txt_windows"), false));
			// Header/footer defaults to checked when the key is missing.
			textPanel.chkHeadFoot.setSelected(CSUtil.getBoolean((String)param.get("jrs.hasHeadFoot"), true));
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		textPanel.setEnabled(enabled);
	}

	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
