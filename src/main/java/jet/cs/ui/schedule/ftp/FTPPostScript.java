/*
 * Shows a file-name row above a PostScriptPanel and copies their state to and from a Hashtable of
 * strings: getValues stores the name and the no-margin flag, and setValues loads both back from
 * the same keys.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PostScriptPanel;

public class FTPPostScript extends JPanel implements ISubItem {
	private PostScriptPanel postScriptPanel = null;

	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public FTPPostScript() {
		buildUi();
	}

	private void buildUi() {
		// With no layout manager every child needs explicit bounds; the field starts where the
		// 100-pixel label ends, and the panel sits 5 pixels below the 20-pixel row.
		setLayout(null);
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		postScriptPanel = new PostScriptPanel();
		postScriptPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(postScriptPanel);
	}

	public void getValues( Hashtable info ) {
		if ( info != null ) {
			info.put( "jrs.ftpPsFn", fileNameField.getText() );
			info.put( "jrs.ftpPsNoM", String.valueOf(postScriptPanel.chkNoMargin.isSelected()) );
		}
	}

	public void setValues( Hashtable info ) {
		if ( info != null ) {
			fileNameField.setText( (String) info.get("jrs.ftpPsFn") );
			postScriptPanel.chkNoMargin.setSelected( CSUtil.getBoolean( (String) info.get("jrs.ftpPsNoM"), false) );
		}
	}

	public void setEnabled( boolean b ) {
		// Swing does not pass setEnabled on to children, so each child is switched here.
		super.setEnabled( b );
		fileNameLabel.setEnabled( b );
		fileNameField.setEnabled( b );
		postScriptPanel.setEnabled( b );
	}

	public boolean hasEdited() {
		return false;
	}
}
