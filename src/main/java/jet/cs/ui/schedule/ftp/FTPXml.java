/*
 * Holds a file-name field above an XmlPanel and copies its values to and from a Hashtable:
 * getValues stores the name, the only-data flag and the schema file text as strings, and setValues
 * restores them from the same keys, doing nothing for a null table.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.XmlPanel;

public class FTPXml extends JPanel implements ISubItem {
	private XmlPanel xmlPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public FTPXml() {
		buildUi();
	}

	private void buildUi() {
		setLayout(null);
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		xmlPanel = new XmlPanel();
		xmlPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(xmlPanel);
	}

	public void getValues( Hashtable info ) {
		if ( info != null ) {
			info.put( "jrs.ftpXmlFn", fileNameField.getText() );
			info.put( "jrs.ftpXmlIOD", String.valueOf(xmlPanel.chkOnlyData.isSelected()) );
			// The schema path is stored as typed, so an empty field writes an empty string rather
			// than dropping the key.
			info.put( "jrs.ftpXmlXsd", xmlPanel.tfSchemaFile.getText() );
		}
	}

	public void setValues( Hashtable info ) {
		if ( info != null ) {
			fileNameField.setText( (String) info.get("jrs.ftpXmlFn") );
			xmlPanel.chkOnlyData.setSelected( CSUtil.getBoolean( (String) info.get("jrs.ftpXmlIOD"), false) );
			// A missing schema key yields null, which clears the field.
			xmlPanel.tfSchemaFile.setText( (String) info.get("jrs.ftpXmlXsd") );
		}
	}

	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		fileNameLabel.setEnabled( b );
		fileNameField.setEnabled( b );
		xmlPanel.setEnabled( b );
	}

	public boolean hasEdited() {
		return false;
	}
}
