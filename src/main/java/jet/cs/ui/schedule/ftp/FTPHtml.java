/*
 * Holds the HTML output settings of an FTP schedule: a file name field above an HtmlPanel.
 * getValues writes each control under a jrs.ftpHtm key in a caller's Hashtable as a string, and
 * setValues reads the same keys back, restoring radio buttons, check boxes and combo box indexes.
 * The single or multi-file choice also decides which options are enabled and which keys are
 * written.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.HtmlPanel;
import jet.cs.ui.schedule.ISubItem;

public class FTPHtml extends JPanel implements ISubItem
{
	private HtmlPanel htmlPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();
	
	public FTPHtml()
	{
		init();
	}

	private void init()
	{
		this.setLayout(null);
		
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		this.add(fileNameLabel);
		this.add(fileNameField);
		
		htmlPanel = new HtmlPanel();
		htmlPanel.setBounds(0, 25, 300, 200);
		this.add(htmlPanel);
	}

	public void getValues(Hashtable values)
	{
		if( values != null )
		{
			values.put("jrs.ftpHtmlFn", fileNameField.getText());
			
			// The single or multi-file choice is stored as the multi-file button's state alone;
			// setValues derives the single-file button from it.
			values.put("jrs.ftpHtmMF",String.valueOf(htmlPanel.rbMultiFiles.isSelected()));
			
			// The hyperlink and page number keys are written only in single-file mode; in
			// multi-file mode any earlier values in the table stay as they were.
			if(htmlPanel.rbSingleFiles.isSelected() == true)
			{
				// For example, a checked No Page Number box writes "false" under jrs.ftpHtmPN.
				values.put("jrs.ftpHtmHL",String.valueOf(!htmlPanel.chkNoHyperlink.isSelected()));
				values.put("jrs.ftpHtmPN",String.valueOf(!htmlPanel.chkNoPageNumber.isSelected()));			
			}
			
			values.put("jrs.ftpHtmICA",String.valueOf(htmlPanel.rbAppletChart.isSelected()));				
			// Chart format, browser and text overflow are stored as combo box indexes, not as item
			// text.
			values.put("jrs.ftpHtmFC",String.valueOf(htmlPanel.cbbChartFormat.getSelectedIndex()));
			values.put("jrs.ftpHtmDD",String.valueOf(htmlPanel.chkDrilldown.isSelected()));
			values.put("jrs.ftpHtmRFS",String.valueOf(htmlPanel.chkRelativeFontSize.isSelected()));
			values.put("jrs.ftpHtmNoM",String.valueOf(htmlPanel.chkNoMarginHtml.isSelected()));
			values.put("jrs.ftpHtmWB",String.valueOf(htmlPanel.cbbBrowser.getSelectedIndex()));
			// Resolution is stored as the field's raw text rather than as a parsed number.
			values.put("jrs.ftpHtmRsl",htmlPanel.tfResolution.getText());
			values.put("jrs.ftpHtmTO",String.valueOf(htmlPanel.cbbTextOverflow.getSelectedIndex()));
		}
	}

	public void setValues(Hashtable values)
	{
		if( values != null )
		{
			fileNameField.setText((String)values.get("jrs.ftpHtmlFn"));
			
			// An absent jrs.ftpHtmMF key means multi-file mode, so the two single-file options
			// start disabled.
			boolean bMulti =  CSUtil.getBoolean((String)values.get("jrs.ftpHtmMF"),true);
			htmlPanel.rbSingleFiles.setSelected(!bMulti);
			htmlPanel.rbMultiFiles.setSelected(bMulti);
			htmlPanel.chkNoHyperlink.setEnabled(!bMulti);
			htmlPanel.chkNoPageNumber.setEnabled(!bMulti);
			
			// The keys say whether the links and numbers are kept, the boxes whether they are left
			// out; keep both sides together when changing either.
			htmlPanel.chkNoHyperlink.setSelected(!CSUtil.getBoolean((String)values.get("jrs.ftpHtmHL"),false));
			// With no jrs.ftpHtmPN key getBoolean gives false, so the No Page Number box is shown
			// checked.
			htmlPanel.chkNoPageNumber.setSelected(!CSUtil.getBoolean((String)values.get("jrs.ftpHtmPN"),false));
			htmlPanel.rbAppletChart.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpHtmICA"),false));
			// Missing index keys fall back to 0, selecting the first entry of each combo box.
			htmlPanel.cbbChartFormat.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpHtmFC"),0));
			htmlPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpHtmDD"),false));
			htmlPanel.chkRelativeFontSize.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpHtmRFS"),false));
			htmlPanel.chkNoMarginHtml.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpHtmNoM"),false));
			htmlPanel.cbbBrowser.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpHtmWB"),0));
			htmlPanel.tfResolution.setText((String)values.get("jrs.ftpHtmRsl"));
			htmlPanel.cbbTextOverflow.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpHtmTO"),0));
		}
	}
	/**
	 * Passes the state to the label, field and HTML panel, since disabling the container alone
	 * leaves its children enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		htmlPanel.setEnabled(enabled);	
	}
	
	public boolean hasEdited()
	{
		return false;
	}
}
