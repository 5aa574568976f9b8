/*
 * Links a RtfPanel's two check boxes, no margin and best editing, to the keys
 * jrs.version_no_margin_rtf and jrs.version_best_editing_rtf of a schedule settings table.
 * getValues writes both keys whenever it gets a non-null table, and setValues reads them back with
 * false as the default.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RtfPanel;

/**
 * Rich Text Format
 */
public class VersionRtf
    extends JPanel
    implements ISubItem {

    /** «bºÞ¨p«Hªº¤À°Æ§@³~¹ï¸Ü®Ø */
    private RtfPanel panel = null;

    /**
     * «Ø¥ß VersionRtf
     */
    public VersionRtf() {
        initComponents();
    }

    /**
     * «Ø¥ß¨Ã³]¸m¤À°Æªºª«¥ó
     */
    private void initComponents() {
        // Absolute positioning: the panel below gets a fixed 300 by 220 area at the top-left.
        setLayout(null);

        panel = new RtfPanel();
        panel.setBounds(0, 0, 300, 220);
        add(panel);
    }

    /**
     * ¦Û Hashtable ¦C³]¸mª«¥ó
     * @param data ¦C­È
     */
    public void getValues(Hashtable data) {
        if (data != null) {
            data.put("jrs.version_no_margin_rtf", String.valueOf(panel.chkNoMargin.isSelected()));
            data.put("jrs.version_best_editing_rtf", String.valueOf(panel.chkBestEdit.isSelected()));
        }
    }

    /**
     * ±q Hashtable ¨ú±o¦U­Ó³]¸mªº­È¦C
     * @param data ¦C­È
     */
    public void setValues(Hashtable data) {
        if (data != null) {
            panel.chkNoMargin.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_no_margin_rtf"), false)); //¬O§_¤£­n°ª³t¤½¬ö¥»®æ¦¡
            panel.chkBestEdit.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_best_editing_rtf"), false)); //¬O§_°ª³t¤½¬ö¥»®æ¦¡
        }
    }

    /**
     * ¤À°ÆªººÞ¨îª«¥högÞ±
     * @param b ÆöºËªº«¬ºA
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // The inner panel is disabled as well, because in Swing disabling a container does not
        // disable its children.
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
