/*
 * Puts a RstPanel in a fixed-size area and links its one check box to the key
 * jrs.version_zip_result of a schedule settings table, writing it in getValues and reading it in
 * setValues.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.RstPanel;

/**
 * ZIP®æ¦¡
 */
public class VersionRst
    extends JPanel
    implements ISubItem {

    /** «bºÞ¨p«Hªº¤À°Æ§@³~¹ï¸Ü®Ø */
    private RstPanel panel = null;

    /**
     * «Ø¥ß VersionRst
     */
    public VersionRst() {
        initComponents();
    }

    /**
     * «Ø¥ß¨Ã³]¸m¤À°Æªºª«¥ó
     */
    private void initComponents() {

        // There is no layout manager, so the setBounds call that follows is the only thing that
        // places the child.
        setLayout(null);

        panel = new RstPanel();
        panel.setBounds(0, 0, 300, 220);
        add(panel);
    }


    /**
     * ¦Û Hashtable ¦C³]¸mª«¥ó
     * @param data ¦C­È
     */
    public void getValues(Hashtable data) {
        if (data != null) {
            data.put("jrs.version_zip_result", String.valueOf(panel.chkZipRst.isSelected()));
        }
    }

    /**
     * ±q Hashtable ¨ú±o¦U­Ó³]¸mªº­È¦C
     * @param data ¦C­È
     */
    public void setValues(Hashtable data) {
        if (data != null) {
            // CSUtil.getBoolean gets false as its default argument here, which is the fallback for
            // this key.
            panel.chkZipRst.setSelected(CSUtil.getBoolean((String)data.get("jrs.version_zip_result"), false));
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
        // Always false, so this panel never reports edits.
        return false;
    }
}
