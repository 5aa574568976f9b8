/*
 * Combines a file-name field with a TextPanel and round-trips its options through a Hashtable of
 * strings. The normal-text radio decides which keys matter: getValues writes the quote, tab, CSV
 * and delimiter keys only for the delimited format, and setValues loads them and enables their
 * controls only then. Numeric options are stored only when positive and are otherwise removed.
 */
package jet.cs.ui.schedule.ftp;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.TextPanel;

public class FTPText extends JPanel implements ISubItem {
	private TextPanel textPanel = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public FTPText() {
		buildUi();
	}

	private void buildUi() {
		setLayout(null);
		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		textPanel = new TextPanel();
		textPanel.setBounds(0, 25, 300, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(textPanel);
	}

	public void getValues( Hashtable info ) {
		if ( info != null ) {
			info.put( "jrs.ftpTxtFn", fileNameField.getText() );
			info.put( "jrs.ftpTxtNrm", String.valueOf(textPanel.rbNormalText.isSelected()) );
			// In normal-text mode these keys are neither written nor removed, so any values
			// already in info stay there.
			if ( !textPanel.rbNormalText.isSelected() ) {
				info.put( "jrs.ftpTxtQM", String.valueOf(textPanel.chkIsQuoteMark.isSelected()) );
				info.put( "jrs.ftpTxtTab", String.valueOf(textPanel.rbTabDelimited.isSelected()) );
				info.put( "jrs.ftpTxtCsv", String.valueOf(textPanel.rbIsCsv.isSelected()) );

				// Only a delimiter that parses above zero is kept; for "0" the key is removed, so
				// a later setValues clears the field.
				int nDelim = CSUtil.parseInt(textPanel.tfDelimiter.getText());
				if ( nDelim > 0 )
					info.put( "jrs.ftpTxtDlm", String.valueOf(nDelim) );
				else
					info.remove( "jrs.ftpTxtDlm" );
			}
			info.put( "jrs.ftpTxtCmp", String.valueOf(textPanel.chkCompress.isSelected()) );
			info.put( "jrs.ftpTxtWin", String.valueOf(textPanel.chkWndEofStyle.isSelected()) );
			info.put( "jrs.ftpTxtHF", String.valueOf(textPanel.chkHeadFoot.isSelected()) );

			// A width of "8" is stored as "8", while "0" or anything else parsing to zero or less
			// removes the key.
			int nHDensity = CSUtil.parseInt( textPanel.tfHDensity.getText(),-1 );
			if ( nHDensity>0 )
				info.put( "jrs.ftpTxtChW", String.valueOf(nHDensity) );
			else
				info.remove( "jrs.ftpTxtChW" );

			int nVDensity = CSUtil.parseInt( textPanel.tfVDensity.getText(),-1 );
			if ( nVDensity>0 )
				info.put( "jrs.ftpTxtChH", String.valueOf(nVDensity) );
			else
				info.remove( "jrs.ftpTxtChH" );
		}
	}

	public void setValues( Hashtable info ) {
		if ( info != null ) {
			fileNameField.setText( (String) info.get("jrs.ftpTxtFn") );
			// Passes true where the other flags pass false; the two radios are then set to
			// opposite states.
			boolean fNormalText = CSUtil.getBoolean( (String) info.get("jrs.ftpTxtNrm"), true );
			textPanel.rbNormalText.setSelected( fNormalText );
			textPanel.rbStandardDataFormat.setSelected( !fNormalText );
			if ( !fNormalText ) {
				textPanel.chkIsQuoteMark.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtQM"), false) );
				textPanel.tfDelimiter.setText( (String) info.get("jrs.ftpTxtDlm") );
				// delimiter first, so a stale tab or CSV choice goes when neither is stored
				textPanel.rbDelimiter.setSelected( true );
				textPanel.rbTabDelimited.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtTab"), false) );
				textPanel.rbIsCsv.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtCsv"), false) );
			}
			// These enable states follow the format on every load, even in normal mode, where the
			// delimited values above were not reloaded and keep what the controls held before.
			textPanel.chkHeadFoot.setEnabled( !fNormalText );
			textPanel.chkIsQuoteMark.setEnabled( !fNormalText );
			textPanel.rbDelimiter.setEnabled( !fNormalText );
			// Read after the tab and CSV flags are applied, so the field is editable only while
			// rbDelimiter is still selected.
			textPanel.tfDelimiter.setEnabled( !fNormalText && textPanel.rbDelimiter.isSelected() );
			textPanel.rbTabDelimited.setEnabled( !fNormalText );
			textPanel.rbIsCsv.setEnabled( !fNormalText );

			textPanel.chkCompress.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtCmp"), false) );
			textPanel.tfHDensity.setText( (String) info.get("jrs.ftpTxtChW") );
			textPanel.tfVDensity.setText( (String) info.get("jrs.ftpTxtChH") );
			textPanel.chkWndEofStyle.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtWin"), false) );
			// chkHeadFoot is saved in both modes but can be changed only in the delimited one,
			// since it was disabled above for normal text.
			textPanel.chkHeadFoot.setSelected( CSUtil.getBoolean((String) info.get("jrs.ftpTxtHF"), true) );
		}
	}

	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		fileNameLabel.setEnabled( b );
		fileNameField.setEnabled( b );
		textPanel.setEnabled( b );
	}

	public boolean hasEdited() {
		return false;
	}
}
