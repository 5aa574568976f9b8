/*
 * Puts a file-name field above an RtfPanel and mirrors three values into a Hashtable of strings:
 * getValues writes the name plus the no-margin and best-edit flags, and setValues reads the same
 * three keys back. A null table leaves both the table and the controls untouched.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RtfPanel;

public class FTPRtf extends JPanel implements ISubItem {
	private RtfPanel rtfPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public FTPRtf() {
		buildUi();
	}

	private void buildUi() {
		setLayout(null);
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		rtfPanel = new RtfPanel();
		rtfPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(rtfPanel);
	}

	public void getValues( Hashtable info ) {
		if ( info != null ) {
			// An empty field is stored as an empty string; this key is never removed.
			info.put( "jrs.ftpRtfFn", fileNameField.getText() );
			info.put( "jrs.ftpRtfNoM", String.valueOf(rtfPanel.chkNoMargin.isSelected()) );
			info.put( "jrs.ftpRtfBE", String.valueOf(rtfPanel.chkBestEdit.isSelected()) );
		}
	}

	public void setValues( Hashtable info ) {
		if ( info != null ) {
			fileNameField.setText( (String) info.get("jrs.ftpRtfFn") );
			rtfPanel.chkNoMargin.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpRtfNoM"), false) );
			rtfPanel.chkBestEdit.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpRtfBE"), false) );
		}
	}

	public void setEnabled( boolean b ) {
		// Children are switched one by one because disabling a JPanel leaves its children enabled.
		super.setEnabled( b );
		fileNameLabel.setEnabled( b );
		fileNameField.setEnabled( b );
		rtfPanel.setEnabled( b );
	}

	public boolean hasEdited() {
		return false;
	}
}
