/*
 * Swing panel for plain-text mail settings, wrapping one PlainTextPanel at fixed bounds. getValues
 * stores character width and height, compression, head/foot and Windows line-end flags under
 * jrs.plaintext_mail_* keys, and setValues loads them back with defaults of false for compression
 * and true for head/foot and Windows line ends.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PlainTextPanel;

public class PlainTextMail extends JPanel implements ISubItem {

	private PlainTextPanel plainTextPanel = null;

			
	public PlainTextMail() {
		init();
	}
	
	private void init() {
		setLayout(null);
		plainTextPanel = new PlainTextPanel();
		plainTextPanel.setBounds(0, 0, 300, 200);
		add(plainTextPanel);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#getValues(java.util.Hashtable)
	 */
	public void getValues(Hashtable values) {
		if(values != null) {
			// character size
			int iHWidth = CSUtil.parseInt(plainTextPanel.tfHDensity.getText(), -1);
			// Only positive sizes are stored; a result of 0 or less removes the key, so an older
			// stored width is not kept.
			if(iHWidth > 0) {
				values.put("jrs.plaintext_mail_char_width", String.valueOf(iHWidth));
			} else {
				values.remove("jrs.plaintext_mail_char_width");
			}
			int iVHeight = CSUtil.parseInt(plainTextPanel.tfVDensity.getText(), -1);
			if(iVHeight > 0) {
				values.put("jrs.plaintext_mail_char_height", String.valueOf(iVHeight));
			} else {
				values.remove("jrs.plaintext_mail_char_height");
			}
			
			// global option
			values.put("jrs.plaintext_mail_txt_compress",
					String.valueOf(plainTextPanel.chkCompress.isSelected()));
			values.put("jrs.plaintext_mail_hasheadfoot",
					String.valueOf(plainTextPanel.chkHeadFoot.isSelected()));
			values.put("jrs.plaintext_mail_txt_windows",
					String.valueOf(plainTextPanel.chkWndEofStyle.isSelected()));
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setValues(java.util.Hashtable)
	 */
	public void setValues(Hashtable values) {
		// A null map leaves every widget as it was.
		if(values != null) {
			// character size
			plainTextPanel.tfVDensity.setText((String) values.get("jrs.plaintext_mail_char_height"));
			plainTextPanel.tfHDensity.setText((String) values.get("jrs.plaintext_mail_char_width"));
			// global option
			plainTextPanel.chkCompress.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.plaintext_mail_txt_compress"), false));
			plainTextPanel.chkHeadFoot.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.plaintext_mail_hasheadfoot"), true));
			// Both line-end buttons come from the one key in opposite states; with the key missing
			// the Windows button is selected and the Unix one cleared.
			plainTextPanel.chkWndEofStyle.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.plaintext_mail_txt_windows"), true));
			plainTextPanel.rdUnixEofStyle.setSelected(
					!CSUtil.getBoolean((String) values.get("jrs.plaintext_mail_txt_windows"), true));
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		plainTextPanel.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#hasEdited()
	 */
	public boolean hasEdited() {
		// not implemented
		return false;
	}

}
