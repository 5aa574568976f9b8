/*
 * Fills the status labels of a task-result dialog from one TaskSuccessInfo. The constructor stores
 * the info, wires the listeners and calls initValue. initValue walks each output the task asked
 * for and shows a shared success or failure text for it. Version outputs and file outputs form two
 * groups, guarded by hasToVersion and hasToFile, while mail, printer and FTP each get their own
 * message pair. After all labels are set, initValue hands over to the base dialog's initValue.
 */
package jet.client.api.misc;

import java.awt.Frame;

import jet.JCliResource;
import jet.client.api.TaskSuccessInfo;
import jet.cs.ui.TaskSuccDlg;

/**
 * CliTaskSuccDlg is the online status
 * dialog used to display the status of task executions.
 */
public class CliTaskSuccDlg extends TaskSuccDlg {
	/** the real task success info */
	private TaskSuccessInfo taskInfo;
	
	/**
	 * Both texts are looked up once per dialog and reused by every version and file label, so
	 * changing either message key changes all seventeen of those labels.
	 */
	private String successText = JCliResource.getMessage("CS_MSG_215");
	private String failText =JCliResource.getMessage("CS_MSG_216");
	/**
	 * Constructor
	 * @param parent the parent Frame of this dialog
	 * @param title the title of this dialog
	 * @param info the task success info
	 */
	public CliTaskSuccDlg(Frame parent, String title, TaskSuccessInfo info) {
		super(parent, title);
		// taskInfo must be stored before initValue runs, because initValue reads it at every step;
		// a null info is not accepted, since the first hasToVersion call would throw a
		// NullPointerException.
		taskInfo = info;		
		initListener();		
		initValue();
	}			
	
	/**
	 * initialize the field values using the task success info
	 */
	public void initValue()	{
		
		setVersionState("");
		setFileState("");
		// A label in this group is written only when its output was requested, so labels for
		// unrequested outputs keep whatever text they had; the mail, printer and FTP labels below
		// are blanked instead.
		if (taskInfo.hasToVersion()) {			
			if (taskInfo.hasToDhtmlResultVersion()) {
				if (taskInfo.isToDhtmlResultVersion()) {
					lbDhtmlResultVersion.setText(successText);
				} else {
					lbDhtmlResultVersion.setText(failText);
				}
			}

			if (taskInfo.hasToRstVersion()) {
				if (taskInfo.isToRstVersionSuccessful()) {
					lbRstVersion.setText(successText);
				} else {
					lbRstVersion.setText(failText);
				}
			}

			if (taskInfo.hasToHtmlVersion()) {
				if (taskInfo.isToHtmlVersionSuccessful()) {
					lbHtmlVersion.setText(successText);
				} else {
					lbHtmlVersion.setText(failText);
				}
			}

			if (taskInfo.hasToPdfVersion()) {
				if (taskInfo.isToPdfVersionSuccessful()) {
					lbPdfVersion.setText(successText);
				} else {
					lbPdfVersion.setText(failText);
				}
			}

			if (taskInfo.hasToTextVersion()) {
				if (taskInfo.isToTextVersionSuccessful()) {
					lbTxtVersion.setText(successText);
				} else {
					lbTxtVersion.setText(failText);
				}
			}

			if (taskInfo.hasToExcelVersion()) {
				if (taskInfo.isToExcelVersionSuccessful()) {
					lbXlsVersion.setText(successText);
				} else {
					lbXlsVersion.setText(failText);
				}
			}

			if (taskInfo.hasToPostScriptVersion()) {
				if (taskInfo.isToPostScriptVersionSuccessfule()) {
					lbPsVersion.setText(successText);
				} else {
					lbPsVersion.setText(failText);
				}
			}

			if (taskInfo.hasToRtfVersion()) {
				if (taskInfo.isToRtfVersionSuccessful()) {
					lbRtfVersion.setText(successText);
				} else {
					lbRtfVersion.setText(failText);
				}
			}

			if (taskInfo.hasToXmlVersion()) {
				if (taskInfo.isToXmlVersionSuccessful()) {
					lbXmlVersion.setText(successText);
				} else {
					lbXmlVersion.setText(failText);
				}
			}			
		}

		// Same pattern for file outputs, but there is no Dhtml row here, so this group has eight
		// labels against nine in the version group.
		if (taskInfo.hasToFile()) {
			if (taskInfo.hasToRstFile()) {
				if (taskInfo.isToRstFileSuccessful()) {
					lbRstFile.setText(successText);					
				} else {
					lbRstFile.setText(failText);
				}
			}

			if (taskInfo.hasToHtmlFile()) {
				if (taskInfo.isToHtmlFileSuccessful()) {
					lbHtmlFile.setText(successText);
				} else {
				lbHtmlFile.setText(failText);
				}
			}

			if (taskInfo.hasToPdfFile()) {
				if (taskInfo.isToPdfFileSuccessful()) {
					lbPdfFile.setText(successText);
				} else {
					lbPdfFile.setText(failText);
				}
			}

			if (taskInfo.hasToTextFile()) {
				if (taskInfo.isToTextFileSuccessful()) {
					lbTxtFile.setText(successText);
				} else {
					lbTxtFile.setText(failText);
				}
			}

			if (taskInfo.hasToExcelFile()) {
				if (taskInfo.isToExcelFileSuccessful()) {
					lbXlsFile.setText(successText);
				} else {
					lbXlsFile.setText(failText);
				}
			}

			if (taskInfo.hasToPostScriptFile()) {
				if (taskInfo.isToPostScriptFileSuccessful()) {
					lbPsFile.setText(successText);
				} else {
					lbPsFile.setText(failText);
				}
			}

			if (taskInfo.hasToRtfFile()) {
				if (taskInfo.isToRtfFileSuccessful()) {
					lbRtfFile.setText(successText);
				} else {
					lbRtfFile.setText(failText);
				}
			}

			if (taskInfo.hasToXmlFile()) {
				if (taskInfo.isToXmlFileSuccessful()) {
					lbXmlFile.setText(successText);
				} else {
					lbXmlFile.setText(failText);
				}
			}
    }

		// Mail, printer and FTP each show their own success and failure messages rather than the
		// shared texts. Each of these labels is set to an empty string when that delivery was not
		// requested, so all three always end with text chosen by this call.
		if (taskInfo.hasToMail()) {
			if (taskInfo.isToMailSuccessful())
			{
				lbMail.setText(JCliResource.getMessage("CS_MSG_213"));
			}
			else {
				lbMail.setText(JCliResource.getMessage("CS_MSG_214"));
			}
		}
		else {
			lbMail.setText("");
		}

		if (taskInfo.hasToPrinter()) {
			if (taskInfo.isToPrinterSuccessful())
			{
				lbPrinter.setText(JCliResource.getMessage("CS_MSG_218"));
			}
			else {
				lbPrinter.setText(JCliResource.getMessage("CS_MSG_219"));
			}
		}
		else {
			lbPrinter.setText("");
		}

		if (taskInfo.hasToFTP()) {
			if (taskInfo.isToFTPSuccessful())
			{
				lbFTP.setText(JCliResource.getMessage("CS_MSG_255"));
			}
			else {
				lbFTP.setText(JCliResource.getMessage("CS_MSG_256"));
			}
		}
		else {
			lbFTP.setText("");
		}		

		// The base initValue runs last, after every label above has been set.
		super.initValue();
	}
}
