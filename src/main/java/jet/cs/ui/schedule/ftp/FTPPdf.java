/*
 * Holds the PDF output settings of an FTP schedule: a file name field above a PdfPanel built with
 * the parent frame, whose encrypt and sign dialogs hold the detailed options. getValues writes the
 * controls into jrs.ftpPdf keys in a caller's Hashtable and removes the keys of features that are
 * turned off, so whether a key is present doubles as a flag. setValues reads them back, and
 * several of its branches test whether a key is present rather than what it holds.
 */
package jet.cs.ui.schedule.ftp;

import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PdfPanel;

public class FTPPdf extends JPanel implements ISubItem
{
	private PdfPanel pdfPanel = null;
	/**
	 * Used only to build the PdfPanel in init, which is why the constructor sets it before calling
	 * init.
	 */
	private Frame frame = null;
	private JLabel fileNameLabel = new JLabel("File Name:");
	private JTextField fileNameField = new JTextField();
	
	public FTPPdf(Frame parent)
	{
		frame = parent;
		init();
	}

	private void init()
	{
		this.setLayout(null);
		
		fileNameLabel.setBounds(0, 0, 100, 20);    
		fileNameField.setBounds(100, 0, 200, 20);
		this.add(fileNameLabel);
		this.add(fileNameField);
		
		pdfPanel = new PdfPanel(frame);
		pdfPanel.setBounds(0, 25, 340, 200);
		this.add(pdfPanel);
	}
	
	public void getValues(Hashtable values)
	{
		if( values != null )
		{
			values.put("jrs.ftpPdfFn", fileNameField.getText());
			values.put("jrs.ftpPdfPM", String.valueOf(pdfPanel.rbSimPntModPdf.isSelected()));
			values.put("jrs.ftpPdfNoM", String.valueOf(pdfPanel.chkNoMargin.isSelected()));
			values.put("jrs.ftpPdfToc", String.valueOf(pdfPanel.chkToc.isSelected()));
			values.put("jrs.ftpPdfDD", String.valueOf(pdfPanel.chkDrilldown.isSelected()));
			
			// Compress Images
			if(pdfPanel.chkCompressImage.isSelected() == true)
			{
				values.put("jrs.ftpPdfCIm",pdfPanel.veCompressImage.getText());
			}
			else
			{
				values.remove("jrs.ftpPdfCIm");
			}
			
			// Both flags are written here and then removed further down when their box is cleared,
			// so a turned-off feature leaves no key behind.
			values.put("jrs.ftpPdfEcr", String.valueOf(pdfPanel.chkEncrypt.isSelected()));
			values.put("jrs.ftpPdfSgn", String.valueOf(pdfPanel.chkSign.isSelected()));
				
			// encrypt
			if(pdfPanel.chkEncrypt.isSelected() == true)
			{
				// When checkSetting returns false no encryption detail key is written or removed,
				// so values from an earlier save stay in the table.
				if(pdfPanel.checkSetting() == true)
				{
					// The access flag is written only for compatibility index 1; setValues chooses
					// the index by the compatibility key.
					if(pdfPanel.encryptDlg.cbbCompatibility.getSelectedIndex() == 1)
					{
						values.put("jrs.ftpPdfCmp","true");
						values.put("jrs.ftpPdfEAc", String.valueOf(pdfPanel.encryptDlg.cbEnableAccess.isSelected()));
					}
					else
					{
						values.put("jrs.ftpPdfCmp","false");
					}
					
					values.put("jrs.ftpPdfPwd", pdfPanel.encryptDlg.pfPassword.getText());
					// The permission password key also marks that permissions are used; setValues
					// checks only whether it is present.
					if(pdfPanel.encryptDlg.cbUsePassword.isSelected() == true)
					{
						values.put("jrs.ftpPdfPmP", pdfPanel.encryptDlg.pfPermPasswd.getText());
						values.put("jrs.ftpPdfPrt", String.valueOf(pdfPanel.encryptDlg.cbbPrintAllowed.getSelectedIndex()));
						values.put("jrs.ftpPdfChg", String.valueOf(pdfPanel.encryptDlg.cbbChangAllowed.getSelectedIndex()));
						values.put("jrs.ftpPdfECp", String.valueOf(pdfPanel.encryptDlg.cbEnableCopying.isSelected()));								
					}							
					else
					{
						values.remove("jrs.ftpPdfPmP");
					}
				}
			}
			else	// do not encrypt
			{
				values.remove("jrs.ftpPdfEcr");
			}
				
			if(pdfPanel.chkSign.isSelected() == true)
			{
				// checkSetting is called again, so the signing details also depend on its result.
				if(pdfPanel.checkSetting() == true)
				{
					values.put("jrs.ftpPdfSM", String.valueOf(pdfPanel.signDlg.cbbMethod.getSelectedIndex()));
					values.put("jrs.ftpPdfDP", pdfPanel.signDlg.tfDigitalID.getText());
					values.put("jrs.ftpPdfPsw", pdfPanel.signDlg.tfUserPassword.getText());
						
					// When isCursorSet is true the reason goes under jrs.ftpPdfEdt, otherwise
					// under jrs.ftpPdfDR, and the other key is removed so only one of them
					// remains.
					if(pdfPanel.signDlg.cbbReason.isCursorSet() == true)
					{
						values.put("jrs.ftpPdfEdt",pdfPanel.signDlg.cbbReason.getSelectedItem());
						values.remove("jrs.ftpPdfDR");
					}
					else
					{
						values.put("jrs.ftpPdfDR",pdfPanel.signDlg.cbbReason.getSelectedItem());
						values.remove("jrs.ftpPdfEdt");
					}
					values.put("jrs.ftpPdfLoc", pdfPanel.signDlg.tfLocation.getText());
					values.put("jrs.ftpPdfCnt", pdfPanel.signDlg.tfContact.getText());
				}
			}
			else // do not sign
			{
				values.remove("jrs.ftpPdfSgn");
			}							
		}
	}

	public void setValues(Hashtable values)
	{
		if( values != null )
		{
			fileNameField.setText((String)values.get("jrs.ftpPdfFn"));
			
			pdfPanel.rbSimPntModPdf.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfPM"),false));
			pdfPanel.chkNoMargin.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfNoM"),false));
			pdfPanel.chkToc.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfToc"),false));
			pdfPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfDD"),false));
			
			// Compress the images
			boolean bCmpsImagesPdf = CSUtil.parseInt((String)values.get("jrs.ftpPdfCIm"),-1)>0;
			// The field is reset to 20 first, so it shows that value whenever the stored setting
			// has compression off.
			pdfPanel.veCompressImage.setText("20");
			if(bCmpsImagesPdf == true)
			{
				pdfPanel.veCompressImage.setText((String)values.get("jrs.ftpPdfCIm"));
			}
			pdfPanel.chkCompressImage.setSelected(bCmpsImagesPdf);
			pdfPanel.labPercent.setEnabled(bCmpsImagesPdf);
			pdfPanel.barRate.setEnabled(bCmpsImagesPdf);
			pdfPanel.veCompressImage.setEnabled(bCmpsImagesPdf);
			
			pdfPanel.chkEncrypt.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfEcr"),false));
			pdfPanel.chkSign.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfSgn"),false));
			
			if(pdfPanel.chkEncrypt.isSelected())
			{
				// Whether permission settings are restored depends on the presence of
				// jrs.ftpPdfPmP, not its text; both password fields are set empty.
				pdfPanel.encryptDlg.pfPassword.setText("");
				if(values.get("jrs.ftpPdfPmP") != null)
				{
					pdfPanel.encryptDlg.cbUsePassword.setSelected(true);
					pdfPanel.encryptDlg.pfPermPasswd.setText("");
					pdfPanel.encryptDlg.cbbPrintAllowed.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpPdfPrt"),0));
					pdfPanel.encryptDlg.cbbChangAllowed.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpPdfChg"),0));
					pdfPanel.encryptDlg.cbEnableCopying.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfECp"),false));
				}
	
				// A true jrs.ftpPdfCmp maps back to compatibility index 1, and only then is the
				// access flag restored.
				if(CSUtil.getBoolean((String)values.get("jrs.ftpPdfCmp"),false))
				{
					pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(1);
					pdfPanel.encryptDlg.cbEnableAccess.setSelected(CSUtil.getBoolean((String)values.get("jrs.ftpPdfEAc"),false));
				}
				else
				{
					pdfPanel.encryptDlg.cbbCompatibility.setSelectedIndex(0);
				}
			}
			
			if(pdfPanel.chkSign.isSelected() == true)
			{
				pdfPanel.signDlg.cbbMethod.setSelectedIndex(CSUtil.parseInt((String)values.get("jrs.ftpPdfSM"),0));
				pdfPanel.signDlg.tfDigitalID.setText((String)values.get("jrs.ftpPdfDP"));
				pdfPanel.signDlg.tfUserPassword.setText((String)values.get("jrs.ftpPdfPsw"));
				
				// A missing jrs.ftpPdfDR key makes the reason box editable and restores the typed
				// reason from jrs.ftpPdfEdt.
				if((String)values.get("jrs.ftpPdfDR") == null)
				{
					pdfPanel.signDlg.cbbReason.setEditable(true);
					pdfPanel.signDlg.cbbReason.setSelectedItem((String)values.get("jrs.ftpPdfEdt"));
				}
				else
				{
					pdfPanel.signDlg.cbbReason.setSelectedItem((String)values.get("jrs.ftpPdfDR"));
				}
				
				pdfPanel.signDlg.tfLocation.setText((String)values.get("jrs.ftpPdfLoc"));
				pdfPanel.signDlg.tfContact.setText((String)values.get("jrs.ftpPdfCnt"));		
			}					
		}
	}
	
	/**
	 * Passes the state to the label, field and PDF panel, since disabling the container alone
	 * leaves its children enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		fileNameLabel.setEnabled(enabled);
		fileNameField.setEnabled(enabled);
		pdfPanel.setEnabled(enabled);			
	}
	
	public boolean hasEdited()
	{
		return false;
	}
}
