/*
 * Swing panel for the XML attachment settings of a scheduled mail: a file name field over an
 * XmlPanel, laid out by absolute bounds. getValues writes the file name, only-data flag and schema
 * file name under jrs.mail_* keys, and setValues reads them back into the widgets; both ignore a
 * null map.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.XmlPanel;

public class MailXml extends JPanel implements ISubItem {

	private XmlPanel xmlPanel = null;

	private JLabel labFileName = new JLabel("File Name:");
	private JTextField tfFileName = new JTextField();
	
	
	public MailXml() {
		init();
	}
	
	private void init() {

		setLayout(null);
		labFileName.setBounds(0, 0, 100, 20);
		tfFileName.setBounds(100, 0, 200, 20);
		
		xmlPanel = new XmlPanel();
		xmlPanel.setBounds(0, 25, 300, 200);
		
		add(labFileName);
		add(tfFileName);
		add(xmlPanel);

	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#getValues(java.util.Hashtable)
	 */
	public void getValues(Hashtable values) {
		if(values != null) {
			// file name
			values.put("jrs.mail_xml_file", tfFileName.getText());
			// only data
			values.put("jrs.mail_is_only_data",
					String.valueOf(xmlPanel.chkOnlyData.isSelected()));
			// xml schema file name
			values.put("jrs.mail_xsdfile", xmlPanel.tfSchemaFile.getText());
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setValues(java.util.Hashtable)
	 */
	public void setValues(Hashtable values) {
		if(values != null) {
			// file name
			tfFileName.setText((String) values.get("jrs.mail_xml_file"));
			// only data
			xmlPanel.chkOnlyData.setSelected(CSUtil.getBoolean(
					(String) values.get("jrs.mail_is_only_data"), false));
			// xml schema file name
			xmlPanel.tfSchemaFile.setText((String) values.get("jrs.mail_xsdfile"));
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// Children are switched one by one because a container's enabled state does not propagate.
		super.setEnabled(enabled);
		labFileName.setEnabled(enabled);
		tfFileName.setEnabled(enabled);
		xmlPanel.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#hasEdited()
	 */
	public boolean hasEdited() {
		// not implemented
		return false;
	}

}
