/*
 * Edits where one scheduled report output goes. A type combo picks index 0 (server resource tree)
 * or 1 (server disk path), and the rest of the panel depends on the output key given to the
 * constructor. The rsd and rst keys get a locked path field filled by a browse button, plus a
 * file-name field. Every other key hands its output, directory and file keys to a TargetEditor.
 * Owning panels call setValues to load and getPathType and getValues to save, and they use
 * getPathBounds and getFormatBounds to place their own format panel directly below.
 */
package jet.cs.ui.schedule.disk;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.ReportListIntf;
import jet.cs.ui.JRButton;

public class DiskPathPanel extends JPanel implements ActionListener
{
	private JLabel typeLabel = new JLabel("Type");
	private JComboBox typeCombo = new JComboBox();
	private JLabel pathLabel = new JLabel((JCliResource.getMessage("CS_MSG_81") + ":"));
	private JTextField pathField = new JTextField();
	private JRButton browseButton = new JRButton("...");
	private JLabel nameLabel = new JLabel((JCliResource.getMessage("CS_MSG_82") + ":"));
	private JTextField nameField = new JTextField();

	private TargetEditor targetEditor = null;
	
	// rsd/rst targets use their own path and name fields instead of a TargetEditor
	private boolean resourceTreeMode = false;
	private ReportListIntf reportList = null;
	private String pathKey = null;
	private String dirKey = null;
	private String fileKey = null;
	
	public DiskPathPanel(ReportListIntf reportList, String pathKey)
	{
		this.reportList = reportList;
		this.pathKey = pathKey;

		// The mode is fixed at construction and the rest of the class branches on it; targetEditor
		// stays null in this mode.
		if (pathKey.equals("jrs.to_rsd") || pathKey.equals("jrs.to_rst"))
		{
			this.resourceTreeMode = true;
		}

		init();
	}

	private void init()
	{
		setLayout(null);
		
		typeCombo.insertItemAt("Publish to server resource tree", 0);
		typeCombo.insertItemAt("Publish to server disk path", 1);
		// Index 0 is selected before the listener is attached further down, so this does not run
		// onTypeChanged while targetEditor is still null.
		typeCombo.setSelectedIndex(0);

		typeLabel.setBounds(0, 0, 50, 20);
		typeCombo.setBounds(50, 0, 200, 20);
		add(typeLabel);
		add(typeCombo);

		// Each output key maps to its directory and file keys, e.g. "jrs.to_pdf" to "jrs.pdf_dir"
		// and "jrs.pdf". Any other key leaves both null.
		if (pathKey.equals("jrs.to_html"))
		{
			dirKey = "jrs.html_dir";
			fileKey = "jrs.html";
		}
		else if (pathKey.equals("jrs.to_pdf"))
		{
			dirKey = "jrs.pdf_dir";
			fileKey = "jrs.pdf";
		}
		else if (pathKey.equals("jrs.to_text"))
		{
			dirKey = "jrs.text_dir";
			fileKey = "jrs.text";
		}
		else if (pathKey.equals("jrs.to_excel"))
		{
			dirKey = "jrs.excel_dir";
			fileKey = "jrs.excel";
		}
		else if (pathKey.equals("jrs.to_ps"))
		{
			dirKey = "jrs.ps_dir";
			fileKey = "jrs.ps";
		}
		else if (pathKey.equals("jrs.to_rtf"))
		{
			dirKey = "jrs.rtf_dir";
			fileKey = "jrs.rtf";
		}
		else if (pathKey.equals("jrs.to_xml"))
		{
			dirKey = "jrs.xml_dir";
			fileKey = "jrs.xml";
		}
		else if (pathKey.equals("jrs.to_rsd"))
		{
			dirKey = "jrs.rsd_dir";
			fileKey = "jrs.rsd";
		}
		else if (pathKey.equals("jrs.to_rst"))
		{
			dirKey = "jrs.rst_dir";
			fileKey = "jrs.rst";
		}

		typeCombo.addActionListener(this);
		
		if (this.resourceTreeMode)
		{
			pathLabel.setBounds(0, 25, 50, 20);
			pathField.setBounds(50, 25, 200, 20);
			pathField.setEditable(false);
			browseButton.setBounds(255, 25, 30, 20);
			
			nameLabel.setBounds(0, 50, 50, 20);
			nameField.setBounds(50, 50, 150, 20);
	
			browseButton.addActionListener(this);
	
			add(pathLabel);
			add(pathField);
			add(browseButton);
			add(nameLabel);
			add(nameField);
		}
		else
		{
			targetEditor = new TargetEditor(reportList, pathKey, dirKey, fileKey);
			targetEditor.setBounds(0, 25, 330, 120);
			
			add(targetEditor);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if (obj == typeCombo)
		{
			this.onTypeChanged();
		}
		else if (obj == browseButton)
		{
			browseDir();
		}
	}

	private void onTypeChanged() 
	{
		if (this.resourceTreeMode)
		{
			// On the resource tree (0) the path is locked and filled only through browse. On a
			// disk path (1) it is typed in and the browse button is hidden.
			boolean isDisk = (this.typeCombo.getSelectedIndex() == 1);
			this.pathField.setEditable(isDisk);
			this.browseButton.setVisible(!isDisk);
		}
		else
		{
			this.targetEditor.setPathType(getPathType());
		}
	}
	
	private void browseDir() 
	{
		String path = this.reportList.findDir();
		// A null or blank result from findDir keeps the current path.
		if (path != null && path.trim().length() > 0)
		{
			this.pathField.setText(path);
		}
	}
	
	private void selectType(int type)
	{
		// The type must be -1, 0 or 1, since setSelectedIndex throws for any index outside the two
		// items. The field and button states are set here as onTypeChanged sets them, so loading
		// does not depend on whether the combo fires an action event.
		this.typeCombo.setSelectedIndex(type);
		if (type == 0 || type == 1){
			if (resourceTreeMode)
			{
				boolean isDisk = (type == 1);
				pathField.setEditable(isDisk);
				browseButton.setVisible(!isDisk);
			}
		}

		if (!this.resourceTreeMode)
		{
			this.targetEditor.setPathType(type);
		}
	}
	
	public void setValues(int pathType, Hashtable values)
	{
		selectType(pathType);
		
		// The stored rsd or rst directory and name are read straight from the table, using the
		// same keys getValues writes.
		if (pathKey.equals("jrs.to_rsd"))
		{
			pathField.setText((String)values.get("jrs.rsd_dir"));
			nameField.setText((String)values.get("jrs.rsd"));
		}
		else if (pathKey.equals("jrs.to_rst"))
		{
			pathField.setText((String)values.get("jrs.rst_dir"));
			nameField.setText((String)values.get("jrs.rst"));
		}
		else
		{
			targetEditor.setValues(pathType, values);
		}
		
	}
	
	public int getPathType()
	{
		return typeCombo.getSelectedIndex();
	}
	
	public Properties getValues()
	{
		if (this.resourceTreeMode)
		{
			// Only the directory and file entries are returned, e.g. "jrs.rsd_dir" and "jrs.rsd";
			// the caller writes the path type separately.
			Properties props = new Properties();
	
			props.setProperty(dirKey, this.pathField.getText());
			props.setProperty(fileKey, this.nameField.getText());
			return props;
		}
		else
		{
			return this.targetEditor.getValues();
		}
	}
	
	public void setEnabled(boolean enabled)
	{
		typeLabel.setEnabled(enabled);
		typeCombo.setEnabled(enabled);
		pathLabel.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		nameLabel.setEnabled(enabled);
		nameField.setEnabled(enabled);
	}

	public boolean hasEdited()
	{
		if (this.resourceTreeMode)
		{
			String dir = this.pathField.getText();
			String name = this.nameField.getText();
			// The target counts as complete only when both directory and name hold non-blank text,
			// so a path of spaces gives false.
			if (dir == null || dir.trim().length() <= 0 || name == null || name.trim().length() <= 0)
			{
				return false;
			}
	
			return true;
		}
		else
		{
			return this.targetEditor.isEditedOK();
		}
	}
	
	public Rectangle getPathBounds() 
	{
		// Heights follow the rows placed in init. Three 20-pixel rows at y 0, 25 and 50 fit in 80,
		// and the combo row plus the TargetEditor at y 25 with height 120 fit in 150.
		if (resourceTreeMode)
			return new Rectangle(0, 0, 330, 80);
		else
			return new Rectangle(0, 0, 330, 150);
	}

	public Rectangle getFormatBounds() 
	{
		// The format area starts at the bottom of the matching path area, 80 or 150, so the two do
		// not overlap.
		if (resourceTreeMode)
			return new Rectangle(0, 80, 340, 350);
		else
			return new Rectangle(0, 150, 340, 350);
	}

}
