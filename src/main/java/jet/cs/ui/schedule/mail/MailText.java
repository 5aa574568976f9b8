/*
 * Swing panel that edits the text-attachment settings of a scheduled mail: a file name field above
 * a TextPanel of format options, all placed by absolute bounds. getValues copies widget states
 * into a Hashtable as strings under jrs.mail_* keys. setValues reads the same keys back, using
 * defaults when a key is absent, and enables the delimited-format controls only when normal text
 * is not chosen.
 */
package jet.cs.ui.schedule.mail;

import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.TextPanel;

public class MailText extends JPanel implements ISubItem {

	private TextPanel textPanel = null;

	private JLabel labFileName = new JLabel("File Name:");
	private JTextField tfFileName = new JTextField();
	
	
	public MailText() {
		init();
	}
	
	private void init() {

		// With no layout manager each child needs explicit bounds: the label spans x 0 to 100, the
		// field x 100 to 300, and the TextPanel starts at y 25, just under that 20-pixel row.
		setLayout(null);
		labFileName.setBounds(0, 0, 100, 20);
		tfFileName.setBounds(100, 0, 200, 20);
		
		textPanel = new TextPanel();
		textPanel.setBounds(0, 25, 300, 200);

		add(labFileName);
		add(tfFileName);
		add(textPanel);

	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#getValues(java.util.Hashtable)
	 */
	public void getValues(Hashtable values) {
		// A null map is ignored. The standard-format keys are written only when normal text is
		// off; in normal-text mode they are neither written nor removed, so earlier values stay in
		// the map.
		if(values != null) {
			// file name
			values.put("jrs.mail_text_file", tfFileName.getText());
			// text type
			values.put("jrs.mail_is_normal_text",
					String.valueOf(textPanel.rbNormalText.isSelected()));
			// standar data format options
			if(!textPanel.rbNormalText.isSelected()) {
				// is qute mark
				values.put("jrs.mail_is_quotemark",
						String.valueOf(textPanel.chkIsQuoteMark.isSelected()));
				// data deliver mode
				values.put("jrs.mail_is_tab",
						String.valueOf(textPanel.rbTabDelimited.isSelected()));
				values.put("jrs.mail_is_csv",
						String.valueOf(textPanel.rbIsCsv.isSelected()));
				// delimiters
				int iDelimiter = CSUtil.parseInt(textPanel.tfDelimiter.getText());
				// Only a positive delimiter is stored; a result of 0 or less removes the key so an
				// older value does not linger, e.g. "44" stores "44" while 0 drops
				// jrs.mail_delimiter.
				if(iDelimiter > 0) {
					values.put("jrs.mail_delimiter", String.valueOf(iDelimiter));
				} else {
					values.remove("jrs.mail_delimiter");
				}
			}
			// global option
			values.put("jrs.mail_txt_compress",
					String.valueOf(textPanel.chkCompress.isSelected()));
			values.put("jrs.mail_txt_windows",
					String.valueOf(textPanel.chkWndEofStyle.isSelected()));
			values.put("jrs.mail_hasheadfoot",
					String.valueOf(textPanel.chkHeadFoot.isSelected()));
			// character size
			int iHWidth = CSUtil.parseInt(textPanel.tfHDensity.getText(), -1);
			if(iHWidth > 0) {
				values.put("jrs.mail_char_width", String.valueOf(iHWidth));
			} else {
				values.remove("jrs.mail_char_width");
			}
			int iVHeight = CSUtil.parseInt(textPanel.tfVDensity.getText(), -1);
			if(iVHeight > 0) {
				values.put("jrs.mail_char_height", String.valueOf(iVHeight));
			} else {
				values.remove("jrs.mail_char_height");
			}
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setValues(java.util.Hashtable)
	 */
	public void setValues(Hashtable values) {
		if(values != null) {
			// file name
			tfFileName.setText((String) values.get("jrs.mail_text_file"));
			// text type
			boolean isNormalText = CSUtil.getBoolean((String) values
					.get("jrs.mail_is_normal_text"), true);
			// The two type buttons are set as opposites; a missing jrs.mail_is_normal_text key
			// defaults to true, selecting normal text.
			textPanel.rbNormalText.setSelected(isNormalText);
			textPanel.rbStandardDataFormat.setSelected(!isNormalText);
			// standar data format options
			if(!isNormalText) {
				// is qute mark
				textPanel.chkIsQuoteMark.setSelected(CSUtil.getBoolean((String) values
						.get("jrs.mail_is_quotemark"), false));
				// delimiters
				textPanel.tfDelimiter.setText((String) values.get("jrs.mail_delimiter"));
				// delimiter first, so a stale tab or CSV choice goes when neither is stored
				textPanel.rbDelimiter.setSelected(true);
				// date deliver mode
				textPanel.rbTabDelimited.setSelected(CSUtil.getBoolean((String) values
						.get("jrs.mail_is_tab"), false));
				textPanel.rbIsCsv.setSelected(CSUtil.getBoolean((String) values
						.get("jrs.mail_is_csv"), false));
			}
			// Enabling runs for either text type, so in normal-text mode the format controls keep
			// their old selections but are disabled.
			textPanel.chkHeadFoot.setEnabled(!isNormalText);
			textPanel.chkIsQuoteMark.setEnabled(!isNormalText);
			textPanel.rbDelimiter.setEnabled(!isNormalText);
			textPanel.tfDelimiter.setEnabled(!isNormalText && textPanel.rbDelimiter.isSelected());
			textPanel.rbTabDelimited.setEnabled(!isNormalText);
			textPanel.rbIsCsv.setEnabled(!isNormalText);
			// global option
			textPanel.chkCompress.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.mail_txt_compress"), false));
			textPanel.tfHDensity.setText((String) values.get("jrs.mail_char_width"));
			textPanel.tfVDensity.setText((String) values.get("jrs.mail_char_height"));
			// Both line-end buttons come from the one key and are set as opposites, so with the
			// key missing Windows is selected and Unix cleared.
			textPanel.chkWndEofStyle.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.mail_txt_windows"), true));
			textPanel.rdUnixEofStyle.setSelected(
					!CSUtil.getBoolean((String) values.get("jrs.mail_txt_windows"), true));
			textPanel.chkHeadFoot.setSelected(CSUtil.getBoolean((String) values
					.get("jrs.mail_hasheadfoot"), true));
		}
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		// A Swing container's enabled state does not cascade to its children, so each child is
		// switched explicitly.
		super.setEnabled(enabled);
		labFileName.setEnabled(enabled);
		tfFileName.setEnabled(enabled);
		textPanel.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#hasEdited()
	 */
	public boolean hasEdited() {
		// not implemented
		return false;
	}

}
