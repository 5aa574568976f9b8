/*
 * Links an XmlPanel's only-data check box and schema file field to the keys
 * jrs.version_is_only_data and jrs.version_xsdfile of a schedule settings table. getValues writes
 * both keys and setValues loads them, and both do nothing when the table is null.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.XmlPanel;

/**
 * XML®æ¦¡
 */
public class VersionXml
    extends JPanel
    implements ISubItem {

    /** «bºÞ¨p«Hªº¤À°Æ§@³~¹ï¸Ü®Ø */
    private XmlPanel panel = null;

    /**
     * «Ø¥ß VersionXml
     */
    public VersionXml() {
        initComponents();
    }

    /**
     * «Ø¥ß¨Ã³]¸m¤À°Æªºª«¥ó.
     */
    private void initComponents() {
        // Null layout, so the 300 by 220 bounds below are the only thing that sizes the panel.
        setLayout(null);

        panel = new XmlPanel();
        panel.setBounds(0, 0, 300, 220);
        add(panel);
    }


    /**
     * ¦Û Hashtable ¦C³]¸mª«¥ó.
     * @param data ¦C­È
     */
    public void getValues(Hashtable data) {
        if (data != null) {
            data.put("jrs.version_is_only_data", String.valueOf(panel.chkOnlyData.isSelected())); //¨ú®æ¦¡ªº¬O§_¥u¨ú¸ê®Æ

            String strSchemaFile = panel.tfSchemaFile.getText();
            // The path is stored as typed, with no check; an empty field stores an empty string.
            data.put("jrs.version_xsdfile", strSchemaFile);
        }
    }

    /**
     * ±q Hashtable ¨ú±o¦U­Ó³]¸mªº­È¦C.
     * @param data ¦C­È
     */
    public void setValues(Hashtable data) {
        if (data != null) {
            panel.chkOnlyData.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_is_only_data"), false)); //¨ú®æ¦¡ªº¬O§_¥u¨ú¸ê®Æ

            // A missing key passes null to setText, which clears the field.
            panel.tfSchemaFile.setText((String)data.get("jrs.version_xsdfile"));
        }
    }

    /**
     * ¤À°ÆªººÞ¨îª«¥högÞ±.
     * @param b ÆöºËªº«¬ºA
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        panel.setEnabled(b);
    }

    /**
     * ¬O§_¦°­×§ïªº°O¿ý.
     * @return ¦pªGÆ[¬Ù¨ì¦³­×§ï°O¿ý³o¶µ¬° true, ¦pªG¨S¦³°O¿ý³o¶µ¬° false
     */
    public boolean hasEdited() {
        // Fixed at false: edits here are never reported.
        return false;
    }
}
