/*
 * Holds the PDF output options of a report version, including the encryption and signing settings
 * kept in the PdfPanel's encryptDlg and signDlg, and maps them to and from jrs.version_* string
 * properties. getValues always writes the basic flags. It writes encryption or signing details
 * only when that option is ticked and pdfPanel.checkSetting() returns true, and it removes the
 * flag keys of options that are off. setValues restores the flags first, then fills each dialog
 * only when its flag is set; the encryption dialog's password fields are reset to empty rather
 * than loaded from the table.
 */
package jet.cs.ui.schedule.version;

import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PdfPanel;

public class VersionPdf extends JPanel implements ISubItem {

    private PdfPanel pdfPanel = null;

    /**
     * The owner frame, passed on to the PdfPanel when it is built.
     */
    private Frame parentFrame = null;

    public VersionPdf(Frame frame) {
        this.parentFrame = frame;
        init();
    }

    private void init() {
        pdfPanel = new PdfPanel(parentFrame);
        // Fixed 340 by 300 bounds, since this panel uses a null layout.
        pdfPanel.setBounds(0,0,340,300);
        setLayout(null);
        add(pdfPanel);
    }

    public void getValues(Hashtable hashtable) {
        if (hashtable != null) {
            hashtable.put("jrs.version_print_mode_pdf",
                          String.valueOf(pdfPanel.rbSimPntModPdf.isSelected()));
            hashtable.put("jrs.version_no_margin_pdf",
                          String.valueOf(pdfPanel.chkNoMargin.isSelected()));
            hashtable.put("jrs.version_toc_pdf",
                          String.valueOf(pdfPanel.chkToc.isSelected()));
            hashtable.put("jrs.version_drilldown_pdf",
                          String.valueOf(pdfPanel.chkDrilldown.isSelected()));
            // The compression level is kept only while its box is ticked; removing the key on
            // untick is what makes setValues read compression as off.
            if (pdfPanel.chkCompressImage.isSelected()) {
                hashtable.put("jrs.version_compress_image_pdf",
                              pdfPanel.veCompressImage.getText());
            }
            else {
                hashtable.remove("jrs.version_compress_image_pdf");
            }

            // Both flags are written here, but each is removed again below when false, so a false
            // encrypt or sign flag never remains in the table.
            hashtable.put("jrs.version_pdf_encrypt",
                          String.valueOf(pdfPanel.chkEncrypt.isSelected()));
            hashtable.put("jrs.version_pdf_sign",
                          String.valueOf(pdfPanel.chkSign.isSelected()));

            // Encryption details need both the tick and checkSetting(); if checkSetting() fails,
            // only the flags are saved and older detail keys stay as they were.
            if (pdfPanel.chkEncrypt.isSelected()) {
                if (pdfPanel.checkSetting()) {
                    // Compatibility index 1 is saved as compatibitly "true" together with the
                    // enable-access flag; any other index saves "false" and leaves the
                    // enable-access key untouched.
                    if (pdfPanel.encryptDlg.cbbCompatibility.getSelectedIndex() == 1) {
                        hashtable.put("jrs.version_pdf_compatibitly",
                                      "true");
                        hashtable.put("jrs.version_pdf_check_enableaccess",
                                      String.valueOf(pdfPanel.encryptDlg.cbEnableAccess.isSelected()));
                    }
                    else {
                        hashtable.put("jrs.version_pdf_compatibitly",
                                      "false");
                    }

                    hashtable.put("jrs.version_pdf_pwd",
                                  pdfPanel.encryptDlg.pfPassword.getText());
                    // Permission settings are written only when use-password is ticked; otherwise
                    // the permission-password key is removed, and its absence is what setValues
                    // checks to leave that box alone.
                    if (pdfPanel.encryptDlg.cbUsePassword.isSelected()) {
                        hashtable.put("jrs.version_pdf_permis_pasw",
                                      pdfPanel.encryptDlg.pfPermPasswd.getText());
                        hashtable.put("jrs.version_pdf_printAllow",
                                      String.valueOf(pdfPanel.encryptDlg.cbbPrintAllowed.getSelectedIndex()));
                        hashtable.put("jrs.version_pdf_changAllow",
                                      String.valueOf(pdfPanel.encryptDlg.cbbChangAllowed.getSelectedIndex()));
                        hashtable.put("jrs.version_pdf_check_enablecopy",
                                      String.valueOf(pdfPanel.encryptDlg.cbEnableCopying.isSelected()));
                    }
                    else {
                        hashtable.remove("jrs.version_pdf_permis_pasw");
                    }
                }
            }
            else {
                hashtable.remove("jrs.version_pdf_encrypt");
            }

            if (pdfPanel.chkSign.isSelected()) {
                // Signing details are saved only when checkSetting() passes; method is stored as
                // the selected index.
                if (pdfPanel.checkSetting()) {
                    hashtable.put("jrs.version_pdf_sign_method",
                                  String.valueOf(pdfPanel.signDlg.cbbMethod.getSelectedIndex()));
                    hashtable.put("jrs.version_pdf_digital_path",
                                  pdfPanel.signDlg.tfDigitalID.getText());
                    hashtable.put("jrs.version_pdf_user_pasw",
                                  pdfPanel.signDlg.tfUserPassword.getText());
                    // A reason typed by the user is saved under the edit key, and the reason key is
                    // removed; a listed reason goes under the reason key and the edit key is
                    // cleared to "".
                    if (pdfPanel.signDlg.cbbReason.isCursorSet()) {
                        hashtable.put("jrs.version_pdf_edit_yourself",
                                      pdfPanel.signDlg.cbbReason.getSelectedItem());
                        hashtable.remove("jrs.version_pdf_document_reson");
                    }
                    else {
                        hashtable.put("jrs.version_pdf_document_reson",
                                      pdfPanel.signDlg.cbbReason.getSelectedItem());
                        hashtable.put("jrs.version_pdf_edit_yourself", "");
                    }
                    hashtable.put("jrs.version_pdf_location",
                                  pdfPanel.signDlg.tfLocation.getText());
                    hashtable.put("jrs.version_pdf_contact_inf",
                                  pdfPanel.signDlg.tfContact.getText());
                }
            }
            else {
                // An unticked sign box removes the sign flag that was written above.
                hashtable.remove("jrs.version_pdf_sign");
            }
        }
    }

    public void setValues(Hashtable hashtable) {
        if (hashtable != null) {
            pdfPanel.rbSimPntModPdf.setSelected(CSUtil.getBoolean(
                 (String)hashtable.get("jrs.version_print_mode_pdf"),false));
            pdfPanel.chkNoMargin.setSelected(CSUtil.getBoolean(
                 (String)hashtable.get("jrs.version_no_margin_pdf"),false));
            pdfPanel.chkToc.setSelected(CSUtil.getBoolean(
                 (String)hashtable.get("jrs.version_toc_pdf"),false));
            pdfPanel.chkDrilldown.setSelected(CSUtil.getBoolean(
                 (String)hashtable.get("jrs.version_drilldown_pdf"),false));
            // A stored "30" gives 30 > 0, so the box is ticked and shows 30; a missing or
            // unparsable key gives -1 and leaves compression off.
            boolean b = CSUtil.parseInt((String)
                 hashtable.get("jrs.version_compress_image_pdf"),-1) > 0;
            // The level text defaults to 20 and is overwritten only by a stored positive level.
            pdfPanel.veCompressImage.setText("20");
            if ( b ) {
                 pdfPanel.veCompressImage.setText((String)
                    hashtable.get("jrs.version_compress_image_pdf"));
            }

            // The compression tick and its label, slider and value field all follow the same flag.
            pdfPanel.chkCompressImage.setSelected( b );
            pdfPanel.labPercent.setEnabled ( b );
            pdfPanel.barRate.setEnabled ( b );
            pdfPanel.veCompressImage.setEnabled ( b );


            pdfPanel.chkEncrypt.setSelected(CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_pdf_encrypt"),false));

            pdfPanel.chkSign.setSelected(CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_pdf_sign"),false));

            // Encryption settings are restored only when the flag is on, and the user password
            // field is reset to empty instead of being loaded.
            if (pdfPanel.chkEncrypt.isSelected()) {
                pdfPanel.encryptDlg.pfPassword.setText("");
                // The presence of the permission-password key ticks use-password. Its password
                // field is still reset to empty, while the permission indexes and copy flag are
                // loaded.
                if (hashtable.get("jrs.version_pdf_permis_pasw") != null) {
                    pdfPanel.encryptDlg.cbUsePassword.setSelected(true);
                    pdfPanel.encryptDlg.pfPermPasswd.setText("");
                    pdfPanel.encryptDlg.cbbPrintAllowed.setSelectedIndex(
                        CSUtil.parseInt((String)hashtable.get("jrs.version_pdf_printAllow"),0));
                    pdfPanel.encryptDlg.cbbChangAllowed.setSelectedIndex(
                        CSUtil.parseInt((String)hashtable.get("jrs.version_pdf_changAllow"),0));
                    pdfPanel.encryptDlg.cbEnableCopying.setSelected(
                        CSUtil.getBoolean((String)
                        hashtable.get("jrs.version_pdf_check_enablecopy"),false));
                }

                // Compatibility index 1 is chosen by its own key, with the enable-access flag
                // stored beside it.
                if (CSUtil.getBoolean(
                    (String)hashtable.get("jrs.version_pdf_compatibitly"),false)) {
                    pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(1);
                    pdfPanel.encryptDlg.cbEnableAccess.setSelected(
                        CSUtil.getBoolean((String)hashtable.get("jrs.version_pdf_check_enableaccess"),false));
                }
                else {
                    pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(0);
                }
            }

            // The signing fields are filled only when the sign flag was restored as ticked.
            if (pdfPanel.chkSign.isSelected()) {
                pdfPanel.signDlg.cbbMethod.setSelectedIndex(
                    CSUtil.parseInt((String)hashtable.get("jrs.version_pdf_sign_method"),0));
                pdfPanel.signDlg.tfDigitalID.setText(
                    (String)hashtable.get("jrs.version_pdf_digital_path"));
                pdfPanel.signDlg.tfUserPassword.setText(
                    (String)hashtable.get("jrs.version_pdf_user_pasw"));
                // With no listed-reason key, the combo box is made editable to show the text saved
                // under the edit key; for example, a typed reason written by getValues leaves only
                // the edit key.
                if ((String)hashtable.get("jrs.version_pdf_document_reson") == null) {
                    pdfPanel.signDlg.cbbReason.setEditable(true);
                    pdfPanel.signDlg.cbbReason.setSelectedItem(
                        (String)hashtable.get("jrs.version_pdf_edit_yourself"));
                }
                else {
                    pdfPanel.signDlg.cbbReason.setSelectedItem(
                        (String)hashtable.get("jrs.version_pdf_document_reson"));
                }
                pdfPanel.signDlg.tfLocation.setText(
                    (String)hashtable.get("jrs.version_pdf_location"));
                pdfPanel.signDlg.tfContact.setText(
                    (String)hashtable.get("jrs.version_pdf_contact_inf"));
            }
        }
    }

    /**
     * The inner panel is disabled explicitly, because JPanel does not pass the state to its
     * children.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        pdfPanel.setEnabled(enabled);
    }


    public boolean hasEdited() {
        return false;
    }
}
