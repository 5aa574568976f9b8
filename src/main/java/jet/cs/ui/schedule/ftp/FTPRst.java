/*
 * Pairs a file-name field with an RstPanel and moves their values through a Hashtable: getValues
 * writes the name and the chkZipRst flag as strings, setValues reads those keys back, and both
 * skip a null table.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RstPanel;

public class FTPRst extends JPanel implements ISubItem {
	private RstPanel rstPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public FTPRst() {
		buildUi();
	}

	private void buildUi() {
		setLayout(null);
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		rstPanel = new RstPanel();
		rstPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(rstPanel);
	}

	public void getValues( Hashtable info ) {
		if ( info != null ) {
			info.put( "jrs.ftpRstFn", fileNameField.getText() );
			// The flag is saved as "true" or "false", the form that setValues hands to
			// CSUtil.getBoolean.
			info.put( "jrs.ftpZipRst", String.valueOf(rstPanel.chkZipRst.isSelected()) );
		}
	}

	public void setValues( Hashtable info ) {
		if ( info != null ) {
			// A missing key gives null, which JTextField.setText treats as empty, clearing the
			// field.
			fileNameField.setText( (String) info.get("jrs.ftpRstFn") );
			rstPanel.chkZipRst.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpZipRst"), false) );
		}
	}

	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		fileNameLabel.setEnabled( b );
		fileNameField.setEnabled( b );
		rstPanel.setEnabled( b );
	}

	public boolean hasEdited() {
		return false;
	}
}
