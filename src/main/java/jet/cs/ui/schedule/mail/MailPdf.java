/*
 * Mail-attachment settings panel for PDF output. It wraps a PdfPanel that owns the encryption and
 * signing dialogs. getValues writes basic options into a Hashtable. It adds encryption and
 * signature details only when their check boxes are ticked and pdfPanel.checkSetting() returns
 * true, and it removes keys for features that are switched off. setValues first restores the
 * encrypt and sign check boxes, then reads their states back to decide whether to fill the
 * dialogs. Key presence serves as a flag for image compression, the permission password and the
 * signing reason.
 */
package jet.cs.ui.schedule.mail;

import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PdfPanel;

public class MailPdf extends JPanel implements ISubItem {
	private PdfPanel pdfPanel = null;
	/**
	 * The owner Frame is handed to PdfPanel. The constructor assigns it before calling initLayout,
	 * so PdfPanel receives the real owner rather than null.
	 */
	private Frame owner = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();

	public MailPdf(Frame owner) {
		this.owner = owner;
		initLayout();
	}

	private void initLayout() {
		this.setLayout(null);

		fileNameLabel.setBounds(0, 0, 100, 20);
		fileNameField.setBounds(100, 0, 200, 20);
		pdfPanel = new PdfPanel(owner);
		// This sub-panel is 340 pixels wide, 40 more than the file-name row above it.
		pdfPanel.setBounds(0, 25, 340, 200);
		add(fileNameLabel);
		add(fileNameField);
		add(pdfPanel);
	}

	public void getValues(Hashtable table) {
		if (table == null)
			return;

		table.put("jrs.mail_pdf_file", fileNameField.getText());

		table.put("jrs.mail_print_mode_pdf", String.valueOf(pdfPanel.rbSimPntModPdf
				.isSelected()));
		table.put("jrs.mail_no_margin_pdf", String.valueOf(pdfPanel.chkNoMargin
				.isSelected()));
		table.put("jrs.mail_toc_pdf", String.valueOf(pdfPanel.chkToc.isSelected()));
		table.put("jrs.mail_drilldown_pdf", String.valueOf(pdfPanel.chkDrilldown
				.isSelected()));

		// The compression key holds the percentage text and exists only while compression is
		// ticked; setValues treats its absence as "off".
		if (pdfPanel.chkCompressImage.isSelected()) {
			table.put("jrs.mail_compress_image_pdf", pdfPanel.veCompressImage
					.getText());
		} else {
			table.remove("jrs.mail_compress_image_pdf");
		}

		// Both flags are always put first. The else branches below remove them again when
		// unticked, so an unticked feature ends with no key rather than "false".
		table.put("jrs.mail_pdf_encrypt", String
				.valueOf(pdfPanel.chkEncrypt.isSelected()));
		table
				.put("jrs.mail_pdf_sign", String.valueOf(pdfPanel.chkSign.isSelected()));

		if (pdfPanel.chkEncrypt.isSelected()) {
			// Encryption details are written only when checkSetting() returns true; otherwise only
			// the encrypt flag is stored.
			if (pdfPanel.checkSetting()) {
				// Compatibility index 1 is recorded as "true" together with its enable-access
				// flag. Any other index records "false" and leaves any stored enable-access value
				// as it was.
				if (pdfPanel.encryptDlg.cbbCompatibility.getSelectedIndex() == 1) {
					table.put("jrs.version_pdf_compatibitly", "true");
					table.put("jrs.version_pdf_check_enableaccess", String
							.valueOf(pdfPanel.encryptDlg.cbEnableAccess
									.isSelected()));
				} else {
					table.put("jrs.version_pdf_compatibitly", "false");
				}

				table
						.put("jrs.version_pdf_pwd",
								pdfPanel.encryptDlg.pfPassword.getText());
				// The permission password key doubles as the "use password" marker: setValues
				// ticks cbUsePassword only when this key exists, so it is removed when the box is
				// unticked.
				if (pdfPanel.encryptDlg.cbUsePassword.isSelected()) {
					table.put("jrs.version_pdf_permis_pasw",
							pdfPanel.encryptDlg.pfPermPasswd.getText());
					table.put("jrs.version_pdf_printAllow", String
							.valueOf(pdfPanel.encryptDlg.cbbPrintAllowed
									.getSelectedIndex()));
					table.put("jrs.version_pdf_changAllow", String
							.valueOf(pdfPanel.encryptDlg.cbbChangAllowed
									.getSelectedIndex()));
					table.put("jrs.version_pdf_check_enablecopy", String
							.valueOf(pdfPanel.encryptDlg.cbEnableCopying
									.isSelected()));
				} else {
					table.remove("jrs.version_pdf_permis_pasw");
				}
			}
		} else {
			table.remove("jrs.mail_pdf_encrypt");

		}

		if (pdfPanel.chkSign.isSelected()) {
			// checkSetting() is called again here, so with both features on it runs twice per
			// getValues.
			if (pdfPanel.checkSetting()) {
				table.put("jrs.version_pdf_sign_method", String
						.valueOf(pdfPanel.signDlg.cbbMethod.getSelectedIndex()));

				table.put("jrs.version_pdf_digital_path",
						pdfPanel.signDlg.tfDigitalID.getText());

				table.put("jrs.version_pdf_user_pasw",
						pdfPanel.signDlg.tfUserPassword.getText());
				// Exactly one of the two reason keys is kept: the other one is removed.
				if (pdfPanel.signDlg.cbbReason.isCursorSet()) {
					table.put("jrs.version_pdf_edit_yourself",
							pdfPanel.signDlg.cbbReason.getSelectedItem());
					table.remove("jrs.version_pdf_document_reson");
				} else {
					table.put("jrs.version_pdf_document_reson",
							pdfPanel.signDlg.cbbReason.getSelectedItem());

					table.remove("jrs.version_pdf_edit_yourself");
				}
				table.put("jrs.version_pdf_location",
						pdfPanel.signDlg.tfLocation.getText());
				table.put("jrs.version_pdf_contact_inf",
						pdfPanel.signDlg.tfContact.getText());
			}
		} else {
			table.remove("jrs.mail_pdf_sign");
		}
	}

	public void setValues(Hashtable table) {
		if (table == null)
			return;

		fileNameField.setText((String) table.get("jrs.mail_pdf_file"));

		pdfPanel.rbSimPntModPdf.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_print_mode_pdf"), false));
		pdfPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_no_margin_pdf"), false));
		pdfPanel.chkToc.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_toc_pdf"), false));
		pdfPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_drilldown_pdf"), false));

		// Compression counts as on only when the stored text parses to a number above 0. For
		// example, "35" ticks the box and shows 35, while a missing key or "0" leaves it unticked.
		boolean isCompressImage = CSUtil.parseInt((String) table
				.get("jrs.mail_compress_image_pdf"), -1) > 0;
		// The field is reset to "20" before any stored value is applied, so turning compression
		// off and on again starts from 20 instead of an old value.
		pdfPanel.veCompressImage.setText("20");
		if (isCompressImage) {
			pdfPanel.veCompressImage.setText((String) table
					.get("jrs.mail_compress_image_pdf"));
		}
		pdfPanel.chkCompressImage.setSelected(isCompressImage);
		pdfPanel.labPercent.setEnabled(isCompressImage);
		pdfPanel.barRate.setEnabled(isCompressImage);
		pdfPanel.veCompressImage.setEnabled(isCompressImage);

		// encrypt
		pdfPanel.chkEncrypt.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_pdf_encrypt"), false));

		// sign
		pdfPanel.chkSign.setSelected(CSUtil.getBoolean((String) table
				.get("jrs.mail_pdf_sign"), false));

		// if it is encrypt, set values
		if (pdfPanel.chkEncrypt.isSelected()) {
			// Password fields are cleared rather than filled from the table, so the user must
			// enter passwords again after loading.
			pdfPanel.encryptDlg.pfPassword.setText("");
			if (table.get("jrs.version_pdf_permis_pasw") != null) {
				pdfPanel.encryptDlg.cbUsePassword.setSelected(true);
				pdfPanel.encryptDlg.pfPermPasswd.setText("");
				pdfPanel.encryptDlg.cbbPrintAllowed.setSelectedIndex(CSUtil
						.parseInt((String) table
								.get("jrs.version_pdf_printAllow"), 0));
				pdfPanel.encryptDlg.cbbChangAllowed.setSelectedIndex(CSUtil
						.parseInt((String) table
								.get("jrs.version_pdf_changAllow"), 0));
				pdfPanel.encryptDlg.cbEnableCopying.setSelected(CSUtil
						.getBoolean((String) table
								.get("jrs.version_pdf_check_enablecopy"),
								false));
			}

			// Compatibility index 1 is restored from its own key, with the enable-access flag
			// stored beside it.
			if (CSUtil.getBoolean((String) table
					.get("jrs.version_pdf_compatibitly"), false)) {
				pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(1);
				pdfPanel.encryptDlg.cbEnableAccess.setSelected(CSUtil
						.getBoolean((String) table
								.get("jrs.version_pdf_check_enableaccess"),
								false));
			} else {
				pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(0);
			}
		}

		// if it is sign, set values
		if (pdfPanel.chkSign.isSelected()) {
			pdfPanel.signDlg.cbbMethod.setSelectedIndex(CSUtil.parseInt(
					(String) table.get("jrs.version_pdf_sign_method"), 0));
			pdfPanel.signDlg.tfDigitalID
					.setText((String) table.get("jrs.version_pdf_digital_path"));
			pdfPanel.signDlg.tfUserPassword
					.setText((String) table.get("jrs.version_pdf_user_pasw"));
			// A missing document_reson key means the reason was typed freely. The combo becomes
			// editable so that the custom text stored under edit_yourself can be shown.
			if ((String) table.get("jrs.version_pdf_document_reson") == null) {
				pdfPanel.signDlg.cbbReason.setEditable(true);
				pdfPanel.signDlg.cbbReason
						.setSelectedItem((String) table
								.get("jrs.version_pdf_edit_yourself"));
			} else
				pdfPanel.signDlg.cbbReason.setSelectedItem((String) table
						.get("jrs.version_pdf_document_reson"));
			pdfPanel.signDlg.tfLocation
					.setText((String) table.get("jrs.version_pdf_location"));
			pdfPanel.signDlg.tfContact
					.setText((String) table.get("jrs.version_pdf_contact_inf"));
		}
	}

	/**
	 * The enabled state is pushed into the file-name row and PdfPanel, because disabling this
	 * container does not reach its children.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		pdfPanel.setEnabled(enabled);
	}

	public boolean hasEdited() {
		return false;
	}
}
