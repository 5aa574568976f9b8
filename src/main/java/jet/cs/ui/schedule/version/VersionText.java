/*
 * Links a TextPanel's text-export options to a schedule settings table in both directions. The
 * delimiter, quote-mark, tab and CSV settings are written, read and enabled only when plain text
 * is not chosen. The compression, Windows-style, header/footer, width and height settings are
 * handled in every mode, and width and height are kept only when they are positive.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.TextPanel;

/**
 * Text®æ¦¡
 */
public class VersionText
    extends JPanel
    implements ISubItem {

    /**
     * The embedded options panel, created once in initComponents and used by every other method.
     */
    private TextPanel panel = null;

    /**
     * «Ø¥ß VersionText
     */
    public VersionText() {
        initComponents();
    }

    /**
     * «Ø¥ߤÎ³]©w VersionText ªºª«¥ó
     */
    private void initComponents() {
        setLayout(null);

        panel = new TextPanel();
        panel.setBounds(0, 0, 300, 220);

        // These presets last only until setValues runs and replaces both from the table: a missing
        // header/footer key reads as checked, and a missing Windows key reads as unchecked.
        panel.chkWndEofStyle.setSelected(true); //¨ú®æ¦¡ªº Windows and Unix/Linux
        panel.chkHeadFoot.setSelected(true); //¨ú®æ¦¡ªº ¥[¤W¶Â¦â¼Ð³Y»P»¡©ú¼Ð³Y

        add(panel);
    }

    /**
     * ¦Û Hashtable ¦C³]¸mª«¥ó
     * @param data ¦C­È
     */
    public void getValues(Hashtable data) {
        if (data != null) {
            data.put("jrs.version_is_normal_text", String.valueOf(panel.rbNormalText.isSelected()));

            // In plain-text mode the delimited-format keys are left alone, so values from an
            // earlier delimited setup stay in the table.
            if (!panel.rbNormalText.isSelected()) {
                data.put("jrs.version_is_quotemark", String.valueOf(panel.chkIsQuoteMark.isSelected()));
                data.put("jrs.version_is_tab", String.valueOf(panel.rbTabDelimited.isSelected()));
                data.put("jrs.version_is_csv", String.valueOf(panel.rbIsCsv.isSelected()));

                // A delimiter that is not positive removes the key instead of storing it; for
                // example, a field reading 0 drops jrs.version_delimiter.
                int iDelimiter = CSUtil.parseInt(panel.tfDelimiter.getText());
                if (iDelimiter > 0)
                    data.put("jrs.version_delimiter", String.valueOf(iDelimiter));
                else
                    data.remove("jrs.version_delimiter");
            }

            data.put("jrs.version_txt_compress", String.valueOf(panel.chkCompress.isSelected()));

            data.put("jrs.version_txt_windows", String.valueOf(panel.chkWndEofStyle.isSelected())); //¬O§_¨ú Windows ªº®æ¦¡
            data.put("jrs.version_hasheadfoot", String.valueOf(panel.chkHeadFoot.isSelected())); //¨ú®æ¦¡ªº ¥[¤W¶Â¦â¼Ð³Y»P»¡©ú¼Ð³Y
            // The fallback passed here is -1, and anything not above 0 is removed. For example,
            // the text "12" stores "12", while "0" or "-3" removes jrs.version_char_width.
            int iHorizontalDensity = CSUtil.parseInt(panel.tfHDensity.getText(), -1);
            if (iHorizontalDensity > 0)
                data.put("jrs.version_char_width", String.valueOf(iHorizontalDensity)); //¨ú®æ¦¡ªº­w¤½¬f¦r²Å¼e«×
            else
                data.remove("jrs.version_char_width");

            int iVerticalDensity = CSUtil.parseInt(panel.tfVDensity.getText(), -1);
            if (iVerticalDensity > 0)
                data.put("jrs.version_char_height", String.valueOf(iVerticalDensity)); //¨ú®æ¦¡ªº­w¤½¬f¦r²Å°ª«×
            else
                data.remove("jrs.version_char_height");
        }
    }

    /**
     * ±q Hashtable ¨ú±o¦U­Ó³]¸mªº­È¦C
     * @param data ¦C­È
     */
    public void setValues(Hashtable data) {
        if (data != null) {
            // A missing flag means plain text. The two radio buttons are set as opposites so that
            // exactly one of them is on.
            boolean blnIsNormalText = CSUtil.getBoolean((String)data.get("jrs.version_is_normal_text"), true);
            panel.rbNormalText.setSelected(blnIsNormalText);
            panel.rbStandardDataFormat.setSelected(!blnIsNormalText);

            if (!blnIsNormalText) {
                panel.chkIsQuoteMark.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_is_quotemark"), false)); //¨ú®æ¦¡ªº¤À¹j²Å§_­n¥[¤W¤ë¸¹
                panel.tfDelimiter.setText((String)data.get("jrs.version_delimiter")); //¨ú®æ¦¡ªº¤À¹j²Å
                // delimiter first, so a stale tab or CSV choice goes when neither is stored
                panel.rbDelimiter.setSelected(true);
                panel.rbTabDelimited.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_is_tab"), false)); //¨ú®æ¦¡ªº¤À¹j²Å§_¬° TAB
                panel.rbIsCsv.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_is_csv"), false)); //¨ú®æ¦¡ªº¤À¹j²Å¬O§_¬° CSV
            }

            // Enabling depends on the loaded mode and the radio choice, so it has to run after
            // those are set above.
            panel.chkHeadFoot.setEnabled(!blnIsNormalText);
            panel.chkIsQuoteMark.setEnabled(!blnIsNormalText);
            panel.rbDelimiter.setEnabled(!blnIsNormalText);
            // The delimiter field is editable only in delimited mode and only when the
            // custom-delimiter radio button ended up selected.
            panel.tfDelimiter.setEnabled(!blnIsNormalText && panel.rbDelimiter.isSelected());
            panel.rbTabDelimited.setEnabled(!blnIsNormalText);
            panel.rbIsCsv.setEnabled(!blnIsNormalText);

            panel.chkCompress.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_txt_compress"), false)); //°£¥h¼Æ­È¦r²Å

            // A missing key passes null to setText, which in Swing empties the field.
            panel.tfHDensity.setText((String)data.get("jrs.version_char_width")); //¨ú®æ¦¡ªº­w¤½¬f¦r²Å¼e«×
            panel.tfVDensity.setText((String)data.get("jrs.version_char_height")); //¨ú®æ¦¡ªº­w¤½¬f¦r²Å°ª«×

            panel.chkWndEofStyle.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_txt_windows"), false)); //¬O§_¨ú Windows ªº®æ¦¡
            panel.chkHeadFoot.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_hasheadfoot"), true)); //¨ú®æ¦¡ªº ¥[¤W¶Â¦â¼Ð³Y»P»¡©ú¼Ð³Y
        }
    }

    /**
     * ¤À°ÆªººÞ¨îª«¥högÞ±
     * @param b ÆöºËªº«¬ºA
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        panel.setEnabled(b);
    }

    /**
     * ¬O§_¦°­×§ïªº°O¿ý
     * @return ¦pªGÆ[¬Ù¨ì¦³­×§ï°O¿ý³o¶µ¬° true, ¦pªG¨S¦³°O¿ý³o¶µ¬° false
     */
    public boolean hasEdited() {
        return false;
    }
}
