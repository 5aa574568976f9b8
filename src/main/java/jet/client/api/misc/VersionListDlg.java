package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.VersionRecord;
import jet.client.api.gui.JRClientGUI;
import jet.cs.InvalidReportURLException;
import jet.cs.ui.JRButton;

/**
 * Lists the stored versions of a report's result, newest first: "Get"
 * views the chosen version (when the caller allows it), "Parameters" shows
 * the values it was made with.
 */
public class VersionListDlg implements ActionListener {

	private JDialog dialog;
	private String reportURL;
	private String title;
	private Hashtable parameters;
	private Vector versions;
	private JList list;
	private JRButton getButton = new JRButton("Get");
	private JRButton paramsButton = new JRButton(JCliResource.getDlgText("Public", "parameters"));
	private JRButton closeButton = new JRButton("Close");

	/**
	 * @param reportURL the report's URL on the server
	 * @param reportUri the report's resource path
	 * @param catalogUri the path of its catalog
	 * @param getEnable whether a version may be viewed
	 */
	public VersionListDlg(Frame parent, String reportURL, String reportUri, String catalogUri, String title, boolean getEnable)
			throws InvalidReportURLException, IOException, JRResponseException {
		this.reportURL = reportURL;
		this.title = title;
		// Fetches the list from the server before the window is built, so a failure throws before
		// any window exists.
		versions = JRClient.getReportVersions(parent, reportURL, reportUri);
		// Sorting must come before the rows are built, so that row i shows versions.elementAt(i),
		// the record actionPerformed reads.
		VersionRecordSorter.sort(versions);
		String[] rows = new String[versions.size()];
		for (int i = 0; i < rows.length; i++) {
			VersionRecord v = (VersionRecord) versions.elementAt(i);
			rows[i] = v.getVersionNumber() + "   " + v.getCreatedTimeDisplayString();
		}
		// Blocks only its owner, so the viewers opened from it, and what they open, stay usable.
		dialog = new JDialog(parent, title == null ? reportUri : title, Dialog.ModalityType.DOCUMENT_MODAL);
		list = new JList(rows);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selects the newest version so Get works without a click. An empty list has no selection,
		// so both buttons stay disabled.
		if (rows.length > 0)
			list.setSelectedIndex(0);
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(getButton);
		buttons.add(paramsButton);
		buttons.add(closeButton);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Get needs both the caller's permission and at least one version.
		getButton.setEnabled(getEnable && rows.length > 0);
		paramsButton.setEnabled(rows.length > 0);
		getButton.addActionListener(this);
		paramsButton.addActionListener(this);
		closeButton.addActionListener(this);
		dialog.setSize(360, 300);
		dialog.setLocationRelativeTo(parent);
	}

	/** Values to show with a version's parameters, such as its task's. */
	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Close is handled before the selection check, so it works even with nothing selected.
		if (e.getSource() == closeButton) {
			dialog.dispose();
			return;
		}
		// This is -1 when nothing is selected; Get and Parameters then do nothing.
		int i = list.getSelectedIndex();
		if (i < 0)
			return;
		String number = ((VersionRecord) versions.elementAt(i)).getVersionNumber();
		try {
			if (e.getSource() == getButton)
				JRClientGUI.viewResultVersion(reportURL, number, title);
			else if (parameters != null) {
				// Works on a copy, so the caller's table does not keep this version's "jrs.file".
				Hashtable h = (Hashtable) parameters.clone();
				h.put("jrs.file", number);
				JRClientGUI.showVersionParamValues((Frame) dialog.getOwner(), reportURL, title, h);
			} else
				JRClientGUI.showVersionParamValues((Frame) dialog.getOwner(), reportURL, number, title);
		} catch (Exception ex) {
			// Any failure to view a version or its values is logged and shown in an error box; the
			// dialog stays open.
			JDebug.WARNING(ex);
			JOptionPane.showMessageDialog(dialog, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
