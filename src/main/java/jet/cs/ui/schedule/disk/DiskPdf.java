/*
 * Shows a disk-path panel alongside a PDF option panel and copies their settings to and from a
 * Hashtable of string values under "jrs." keys. getValues writes the path type, merges the path
 * panel's own entries, then adds the print, margin, contents, drill-down, compression, encryption
 * and signing choices. setValues reads the same keys back into the widgets. Keys for unchecked
 * optional features are removed rather than set to false, so a later setValues finds them absent
 * and uses its defaults.
 */
package jet.cs.ui.schedule.disk;

import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PdfPanel;

public class DiskPdf extends JPanel
	implements ISubItem
{
	/**
	 * Built in initComponents and used by every other method, so these stay non-null after
	 * construction.
	 */
	private DiskPathPanel pathPanel = null;
	private PdfPanel pdfPanel = null;
	private ReportListIntf reportList = null;
	private Frame owner = null;

	/**
	 * owner and reportList are stored before initComponents because it passes them to the child
	 * panel constructors.
	 */
	public DiskPdf(Frame owner,ReportListIntf reportList)
	{
		this.owner = owner;
		this.reportList = reportList;
		initComponents();
	}

	private void initComponents()
	{
		// With no layout manager, both children get absolute bounds from the path panel, so the
		// path panel decides where the PDF options sit.
		setLayout(null);

		pathPanel = new DiskPathPanel(reportList,"jrs.to_pdf");
		pdfPanel = new PdfPanel(owner);
		pathPanel.setBounds(pathPanel.getPathBounds());
		pdfPanel.setBounds(pathPanel.getFormatBounds());
		add(pathPanel);
		add(pdfPanel);
	}

	/**
	 * Fills param in place and ignores a null table. Values are strings: booleans go in as "true"
	 * or "false", and combo choices as their index.
	 */
	public void getValues(Hashtable param)
	{
		if(param!=null)
		{
			param.put("jrs.to_disk_pdf_path_type",String.valueOf(pathPanel.getPathType()));
			// This merge runs after the path type is written, so a same-named key returned by the
			// path panel would overwrite it.
			param.putAll(pathPanel.getValues());
			
			param.put("jrs.print_mode_pdf",String.valueOf(pdfPanel.rbSimPntModPdf.isSelected()));
			param.put("jrs.no_margin_pdf",String.valueOf(pdfPanel.chkNoMargin.isSelected()));
			param.put("jrs.toc_pdf",String.valueOf(pdfPanel.chkToc.isSelected()));
			param.put("jrs.drilldown_pdf",String.valueOf(pdfPanel.chkDrilldown.isSelected()));
			
			// The compression percentage is stored as typed, without a check. The key is removed
			// when the box is off, and setValues reads that as compression disabled.
			if(pdfPanel.chkCompressImage.isSelected())
				param.put("jrs.compress_image_pdf",pdfPanel.veCompressImage.getText());
			else
				param.remove("jrs.compress_image_pdf");
			
			// Both flags are written first, and the branches below remove them when unchecked, so
			// a filled table only ever holds them as "true".
			param.put("jrs.disk_pdf_encrypt",String.valueOf(pdfPanel.chkEncrypt.isSelected()));
			param.put("jrs.disk_pdf_sign",String.valueOf(pdfPanel.chkSign.isSelected()));
			
			if(pdfPanel.chkEncrypt.isSelected())
			{
				// If checkSetting fails, the encrypt flag stays "true" but no encryption details
				// are written, and param keeps whatever it already held.
				if(pdfPanel.checkSetting())
				{
					// Index 1 of the compatibility box is the only choice that writes the
					// enable-access flag; setValues restores the index from the compatibility key.
					if(pdfPanel.encryptDlg.cbbCompatibility.getSelectedIndex()==1)
					{
						param.put("jrs.pdf_compatibitly","true");
						param.put("jrs.pdf_check_enableaccess",String.valueOf(pdfPanel.encryptDlg.cbEnableAccess.isSelected()));
					}
					else
						param.put("jrs.pdf_compatibitly","false");
						
					// The open password is always written once settings pass. The permissions
					// password is the marker setValues uses to restore the permission choices, so
					// it is removed when cbUsePassword is off.
					param.put("jrs.password_pdf",pdfPanel.encryptDlg.pfPassword.getText());
					if(pdfPanel.encryptDlg.cbUsePassword.isSelected())
					{
						param.put("jrs.pdf_permis_pasw",pdfPanel.encryptDlg.pfPermPasswd.getText());
						param.put("jrs.pdf_printallow",String.valueOf(pdfPanel.encryptDlg.cbbPrintAllowed.getSelectedIndex()));
						param.put("jrs.pdf_changallow",String.valueOf(pdfPanel.encryptDlg.cbbChangAllowed.getSelectedIndex()));
						param.put("jrs.pdf_check_enablecopy",String.valueOf(pdfPanel.encryptDlg.cbEnableCopying.isSelected()));
					}
					else
						param.remove("jrs.pdf_permis_pasw");
				}
			}
			else
				param.remove("jrs.disk_pdf_encrypt");
			
			if(pdfPanel.chkSign.isSelected())
			{
				// checkSetting is called again here, so with both boxes checked it runs twice.
				if(pdfPanel.checkSetting())
				{
					param.put("jrs.pdf_sign_method", String.valueOf(pdfPanel.signDlg.cbbMethod.getSelectedIndex()));
					param.put("jrs.pdf_digital_path", pdfPanel.signDlg.tfDigitalID.getText());
					param.put("jrs.pdf_user_pasw", pdfPanel.signDlg.tfUserPassword.getText());
					// The key that holds the text records how the reason was entered. The other
					// key is removed so that setValues can tell the two cases apart by which key
					// is present.
					if(pdfPanel.signDlg.cbbReason.isCursorSet())
					{
						param.put("jrs.pdf_edit_yourself",pdfPanel.signDlg.cbbReason.getSelectedItem());
						param.remove("jrs.pdf_document_reson");
					}
					else
					{
						param.put("jrs.pdf_document_reson",pdfPanel.signDlg.cbbReason.getSelectedItem());
						param.remove("jrs.pdf_edit_yourself");
					}
					param.put("jrs.pdf_location",pdfPanel.signDlg.tfLocation.getText());
					param.put("jrs.pdf_contact_inf",pdfPanel.signDlg.tfContact.getText());
				}
			}
			else
				param.remove("jrs.disk_pdf_sign");
		}
	}

	/**
	 * Restores the widgets from param and ignores a null table. A missing boolean key reads as
	 * false and a missing index as 0.
	 */
	public void setValues(Hashtable param)
	{
		if(param!=null)
		{
			int pathType = CSUtil.parseInt((String)param.get("jrs.to_disk_pdf_path_type"), 0);
			pathPanel.setValues(pathType,param);
			
			pdfPanel.rbSimPntModPdf.setSelected(CSUtil.getBoolean((String)param.get("jrs.print_mode_pdf"), false));
			pdfPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String)param.get("jrs.no_margin_pdf"), false));
			pdfPanel.chkToc.setSelected(CSUtil.getBoolean((String)param.get("jrs.toc_pdf"), false));
			pdfPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String)param.get("jrs.drilldown_pdf"), false));
			
			// Compression counts as on only when the stored value parses above zero. For example,
			// "35" checks the box and shows 35, while a missing key or "0" unchecks it and shows
			// the default 20. The label, slider and field then follow the checkbox state.
			boolean isCompress = ((CSUtil.parseInt((String)param.get("jrs.compress_image_pdf"), -1) > 0)?true:false);
			pdfPanel.veCompressImage.setText("20");
			if (isCompress)
				pdfPanel.veCompressImage.setText((String)param.get("jrs.compress_image_pdf"));
			pdfPanel.chkCompressImage.setSelected(isCompress);
			pdfPanel.labPercent.setEnabled(isCompress);
			pdfPanel.barRate.setEnabled(isCompress);
			pdfPanel.veCompressImage.setEnabled(isCompress);

			// Encryption details load only when this flag is true; otherwise the dialog widgets
			// keep whatever they held before.
			pdfPanel.chkEncrypt.setSelected(CSUtil.getBoolean((String)param.get("jrs.disk_pdf_encrypt"), false));
			if(pdfPanel.chkEncrypt.isSelected())
			{
				// Password fields are blanked rather than filled from param.
				pdfPanel.encryptDlg.pfPassword.setText("");
				
				if(param.get("jrs.pdf_permis_pasw")!=null)
				{
					pdfPanel.encryptDlg.cbUsePassword.setSelected(true);
					pdfPanel.encryptDlg.pfPermPasswd.setText("");
					pdfPanel.encryptDlg.cbbPrintAllowed.setSelectedIndex(CSUtil.parseInt((String)param.get("jrs.pdf_printallow"), 0));
					pdfPanel.encryptDlg.cbbChangAllowed.setSelectedIndex(CSUtil.parseInt((String)param.get("jrs.pdf_changallow"), 0));
					pdfPanel.encryptDlg.cbEnableCopying.setSelected(CSUtil.getBoolean((String)param.get("jrs.pdf_check_enablecopy"), false));
				}
				// The compatibility choice is taken from its own key; index 1 also has the
				// enable-access flag.
				if(CSUtil.getBoolean((String)param.get("jrs.pdf_compatibitly"), false))
				{
					pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(1);
					pdfPanel.encryptDlg.cbEnableAccess.setSelected(CSUtil.getBoolean((String)param.get("jrs.pdf_check_enableaccess"), false));
				}
				else
				{
					pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(0);
				}
			}
			
			pdfPanel.chkSign.setSelected(CSUtil.getBoolean((String)param.get("jrs.disk_pdf_sign"), false));	
			// As with encryption, signing fields are loaded only when the sign flag is set.
			if(pdfPanel.chkSign.isSelected())
			{	
				pdfPanel.signDlg.cbbMethod.setSelectedIndex(CSUtil.parseInt((String)param.get("jrs.pdf_sign_method"), 0));
				pdfPanel.signDlg.tfDigitalID.setText((String)param.get("jrs.pdf_digital_path"));
				pdfPanel.signDlg.tfUserPassword.setText((String)param.get("jrs.pdf_user_pasw"));
				// When there is no standard-reason key, the reason was typed, so the combo is made
				// editable before the custom text is selected.
				if((String)param.get("jrs.pdf_document_reson")==null)
				{
					pdfPanel.signDlg.cbbReason.setEditable(true);
					pdfPanel.signDlg.cbbReason.setSelectedItem((String)param.get("jrs.pdf_edit_yourself"));
				}
				else
					pdfPanel.signDlg.cbbReason.setSelectedItem((String)param.get("jrs.pdf_document_reson"));
				pdfPanel.signDlg.tfLocation.setText((String)param.get("jrs.pdf_location"));
				pdfPanel.signDlg.tfContact.setText((String)param.get("jrs.pdf_contact_inf"));
			}
		}
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		pathPanel.setEnabled(enabled);
		pdfPanel.setEnabled(enabled);
	}

	public boolean hasEdited()
	{
		return pathPanel.hasEdited();
	}
}
