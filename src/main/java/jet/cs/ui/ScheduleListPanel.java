/*
 * Builds the common screen for a list of scheduled tasks: a table of schedule records in the
 * center and a row of action buttons below it, with the data work left to subclasses through
 * abstract methods. The constructor runs initLayout, which builds an empty table and hands it to
 * setItLayout to add the scroll pane and buttons. Every button sends its click to actionPerformed,
 * which picks a handler by comparing the source with the button fields. The new-schedule and
 * script dialogs are modal and guarded by the shared CSGuiUtil.isInModDlg flag, so while it is set
 * no second guarded dialog opens.
 */
package jet.cs.ui;

import guitools.GuiUtil;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jet.JCliResource;
import jet.cs.ReportListIntf;

import toolkit.db.SortCompareInterface;

public abstract class ScheduleListPanel
	extends JPanel
	implements
		ActionListener,
		MouseListener,
		WindowListener,
		SortCompareInterface,
		ReportListIntf {
	protected JTable table = null;
	protected JScrollPane scrollpane;
	/**
	 * Column titles for the table built in initLayout; ttls holds the same twelve titles and sets
	 * flds, and the COL_ constants index these columns in the same order.
	 */
	final Object headers[] =
		new Object[] {
			JCliResource.getMessage("CS_MSG_3"),
			JCliResource.getMessage("CS_MSG_236"),
			JCliResource.getMessage("CS_MSG_2"),
			JCliResource.getMessage("CS_MSG_242"),
			JCliResource.getMessage("CS_MSG_243"),
			JCliResource.getMessage("CS_MSG_8"),
			JCliResource.getMessage("CS_MSG_6"),
			JCliResource.getMessage("CS_MSG_11"),
			JCliResource.getMessage("CS_MSG_12"),
			JCliResource.getMessage("CS_MSG_10"),
			JCliResource.getMessage("CS_MSG_7"),
			JCliResource.getMessage("CS_MSG_181"),
		};
	/**
	 * Starts with no rows, so the table shown first is empty until it is filled.
	 */
	protected Object values[][] = new Object[0][];
	protected String[] ttls =
		new String[] {
			JCliResource.getMessage("CS_MSG_3"),
			JCliResource.getMessage("CS_MSG_236"),
			JCliResource.getMessage("CS_MSG_2"),
			JCliResource.getMessage("CS_MSG_242"),
			JCliResource.getMessage("CS_MSG_243"),
			JCliResource.getMessage("CS_MSG_8"),
			JCliResource.getMessage("CS_MSG_6"),
			JCliResource.getMessage("CS_MSG_11"),
			JCliResource.getMessage("CS_MSG_12"),
			JCliResource.getMessage("CS_MSG_10"),
			JCliResource.getMessage("CS_MSG_7"),
			JCliResource.getMessage("CS_MSG_181")};
	protected static final int COL_SID = 0;
	protected static final int COL_NAME = 1;
	protected static final int COL_CAT = 2;
	protected static final int COL_RPT = 3;
	protected static final int COL_SHEETS = 4;
	protected static final int COL_SUBMITBY = 5;
	protected static final int COL_LAUNCHTYPE = 6;
	protected static final int COL_NEXTTIME = 7;
	protected static final int COL_LASTTIME = 8;
	protected static final int COL_SUCC = 9;
	protected static final int COL_TASKTP = 10;
	protected static final int COL_ENABLED = 11;
	protected int flds = ttls.length;
	protected Vector recs = new Vector();
	/**
	 * One string slot per column, twelve in all.
	 */
	protected String[] va = new String[flds];

	protected JButton btnNew;
	protected JButton btnEdit;
	protected JButton btnDelete;
	protected JButton btnRefresh;
	protected JButton btnRunNow;
	protected JButton btnCopy;

	protected JButton btnBatScriptImport;
	protected JButton btnBatScriptExport;

	/**
	 * Panel of the last script dialog opened by showScriptDlg; actionPerformed reads its import
	 * choice after the dialog closes.
	 */
	protected ScriptContentDlg tp;

	protected boolean isSubmit = false;

	protected JButton btnEnable;
	protected JButton btnDisable;

	protected String timezone = null;

	public ScheduleListPanel() {
		super();
		initLayout();
	}
	/**
	 * Blank or all-space text is stored as null, the same as no time zone; any other text is
	 * stored untrimmed.
	 */
	public void setTimeZone(String timezone) {
		if (timezone != null && timezone.trim().length() == 0)
			this.timezone = null;
		else
			this.timezone = timezone;
	}
	public String getTimeZone() {
		return this.timezone;
	}
	public void doNew() {
		// The wait cursor stays on while the modal dialog is open, because show() blocks until it
		// closes; it is reset afterwards even when the guard skips the dialog.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The shared flag is set before show() and cleared after it returns, so no other guarded
		// dialog opens while this one is up; the sheet gets this panel and the current time zone.
		if (!CSGuiUtil.isInModDlg) {
			CSGuiUtil.isInModDlg = true;
			JDialog newdlg = new JDialog(GuiUtil.getFrame(this), JCliResource.getMessage("CS_MSG_16"));
			ScheduleSheet sheet = new ScheduleSheet(newdlg, new Properties(), this, true, timezone);
			newdlg.getContentPane().setLayout(null);
			newdlg.setModal(true);
			newdlg.setBounds(0, 0, ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
			newdlg.setResizable(false);
			newdlg.getContentPane().add(sheet);
			newdlg.addWindowListener(sheet);
			newdlg.show();
			CSGuiUtil.isInModDlg = false;
		}
		setCursor(Cursor.getDefaultCursor());
	}

	public abstract void doCopy();
	public abstract void doRunNow();
	public abstract void doDelete();
	public abstract void doEnable();
	public abstract void doDisable();
	public abstract void doRefresh();
	public abstract void doBatScriptImport(File scriptFile);
	public abstract String doBatScriptExport();

	/**
	 * refButton is disabled for the call and re-enabled before returning; the chooser's selected
	 * file is returned only when its current directory and file view are both non-null, and
	 * otherwise the result is null.
	 */
	public File promptForBatScript(Button refButton) {
		refButton.setEnabled(false);
		File scriptFile = null;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setVisible(true);
		if (fileChooser.getCurrentDirectory() != null && fileChooser.getFileView() != null) {
			scriptFile = fileChooser.getSelectedFile();
		}
		refButton.setEnabled(true);
		return scriptFile;
	}
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		File scriptFile = null;
		// Buttons are told apart by reference, so this matches only the buttons created by the
		// latest setItLayout or refreshButtons call.
		if (src == btnNew) {
			doNew();
		} else if (src == btnEdit) {
			doEdit();
		} else if (src == btnDelete) {
			doDelete();
		} else if (src == btnRefresh) {
			doRefresh();
		} else if (src == btnRunNow) {
			doRunNow();
		} else if (src == btnCopy) {
			doCopy();
		} else if (src == btnEnable) {
			doEnable();
		} else if (src == btnDisable) {
			doDisable();
		} else if (src == btnBatScriptExport) {

			// The export text is shown in a dialog with isImport false, and only when it has
			// non-space content; null or blank output shows nothing.
			String strScriptContent = doBatScriptExport();

			if (strScriptContent != null && strScriptContent.trim().length() > 0) {
				this.showScriptDlg(strScriptContent, null, false);
			}

		} else if (src == btnBatScriptImport) {
			// Import runs in three steps: choose a file, show it in the modal script dialog, then
			// import only if that dialog's panel reports the import choice; a cancelled or missing
			// file stops at the first step.
			scriptFile = chooseScriptFile(btnBatScriptImport);
			if (scriptFile != null && scriptFile.exists()) {
				showScriptDlg(null, scriptFile, true);
				if (tp.getIsImport()) {
					doBatScriptImport(scriptFile);
				}
			}
		}
		// Revalidates after every click, whichever handler ran.
		validate();
	}
    
	/**
	 * Shows the open dialog modally with btn disabled; only an approved selection is returned, and
	 * cancel or error gives null.
	 */
	private File chooseScriptFile(JButton btn) {
		btn.setEnabled(false);
		File scriptFile = null;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setVisible(true);
		if(fileChooser.showOpenDialog(btn) == JFileChooser.APPROVE_OPTION)
		    scriptFile = fileChooser.getSelectedFile();
		if (fileChooser.getCurrentDirectory() != null && fileChooser.getFileView() != null) {
		}
		btn.setEnabled(true);
		return scriptFile;
	}

	/**
	 * Callers pass script text with isImport false, or a file with isImport true. tp is replaced
	 * only when the guard lets the dialog open, and the call returns after the modal dialog
	 * closes.
	 */
	public void showScriptDlg(String scriptData, File scriptFile, boolean isImport) {
		if (!CSGuiUtil.isInModDlg) {
			CSGuiUtil.isInModDlg = true;
			JDialog dlgScriptContent = new JDialog(GuiUtil.getFrame(this), "script content");
			this.tp = new ScriptContentDlg(dlgScriptContent, scriptData, scriptFile, isImport);
			dlgScriptContent.getContentPane().setLayout(null);
			dlgScriptContent.setModal(true);
			dlgScriptContent.setBounds(0, 0, ScriptContentDlg.DEFAULT_WD, ScriptContentDlg.DEFAULT_HT);
			dlgScriptContent.setResizable(false);
			dlgScriptContent.getContentPane().add(tp);
			dlgScriptContent.addWindowListener(tp);
			dlgScriptContent.show();
			CSGuiUtil.isInModDlg = false;
		}
	}

	/**
	 * The table is first built with no rows and the localized headers; setItLayout then wraps it
	 * and adds the buttons, so it must run before updateButtons.
	 */
	void initLayout() {
		this.setLayout(new BorderLayout());
		table = new JTable(values, headers);
		setItLayout(table);
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public abstract Properties getHT(int selectedRow);
	public void doEdit() {
	};
	public abstract String submit(Hashtable ht) throws Exception;
	/**
	 * Returns -1 for every id at this level.
	 */
	public synchronized int getRowByTaskId(String taskId) {
		return -1;
	}
	/**
	 * Each selection-dependent button is on only when the table has rows and a selection; Refresh,
	 * New and Import are never changed here. The buttons must already exist from setItLayout, or
	 * these calls hit null fields.
	 */
	public void updateButtons() {
		boolean hasrec = (table.getRowCount() > 0);
		boolean hassel = (table.getSelectedRowCount() > 0);
		btnRunNow.setEnabled(hasrec & hassel);
		btnCopy.setEnabled(hasrec & hassel);
		btnDelete.setEnabled(hasrec & hassel);
		btnEdit.setEnabled(hasrec & hassel);
		btnBatScriptExport.setEnabled(hasrec & hassel);
		
		btnEnable.setEnabled(hasrec & hassel);
		btnDisable.setEnabled(hasrec & hassel);
	}


	public void windowClosed(WindowEvent evt) {
	}

	public void windowClosing(WindowEvent evt) {
	}

	public void windowDeiconified(WindowEvent evt) {
	}
	public void windowIconified(WindowEvent evt) {
	}
	public void windowOpened(WindowEvent evt) {
	}
	public void windowActivated(WindowEvent evt) {
	}
	public void windowDeactivated(WindowEvent evt) {
	}

	public abstract java.io.InputStream getParamfile(
		String cat,
		String rpttp,
		String sub_folder)
		throws Exception;

	public abstract Vector getBooleanNames(
		String cat,
		String rpttp,
		String sub_folder)
		throws Exception;
	public abstract String getLogonUser();

	public abstract String findCatalog(String cat);

	/**
	 * Returns true when o1 sorts before o2 ignoring case, comparing file names, strings, or the
	 * first element of string arrays; o2 is cast to o1's type. Example: "apple" and "Banana" give
	 * APPLE < BANANA, so true; a null or any other type gives false.
	 */
	public boolean isExchangeSortOrder(Object o1, Object o2) {
		if (o1 == null || o2 == null)
			return false;
		if (o1 instanceof File) {
			if (((File) o1).getName().toUpperCase().compareTo(((File) o2).getName().toUpperCase()) < 0)
				return true;
		} else if (o1 instanceof String) {
			if (((String) o1).toUpperCase().compareTo(((String) o2).toUpperCase()) < 0)
				return true;
		} else if (o1 instanceof String[]) {
			if (((String[]) o1)[0].toUpperCase().compareTo(((String[]) o2)[0].toUpperCase()) < 0)
				return true;
		}
		return false;
	}
	/**
	 * Both range checks answer false for any pair.
	 */
	public boolean isLargerOrEqual(Object o1, Object o2) {
		return false;
	}
	public boolean isLessOrEqual(Object o1, Object o2) {
		return false;
	}

	/**
	 * Replaces the table field with tbl and puts it in a scroll pane in the center, with the
	 * button row in the south; the buttons appear left to right in the order added, and each
	 * reports to actionPerformed.
	 */
	public void setItLayout(JTable tbl) {
		table = tbl;

		scrollpane = new JScrollPane(table);
		add(scrollpane, "Center");
		JPanel pnlButton = new JPanel();
		add(pnlButton, "South");
		btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
		btnRefresh.addActionListener(this);
		pnlButton.add(btnRefresh);
		btnNew = new JButton(JCliResource.getMessage("CS_MSG_18"));
		btnNew.addActionListener(this);
		pnlButton.add(btnNew);
		btnEdit = new JButton(JCliResource.getMessage("CS_MSG_19"));
		btnEdit.addActionListener(this);
		pnlButton.add(btnEdit);
		btnDelete = new JButton(JCliResource.getMessage("CS_MSG_20"));
		btnDelete.addActionListener(this);
		pnlButton.add(btnDelete);
		btnRunNow = new JButton("Run Now");
		btnRunNow.addActionListener(this);
		pnlButton.add(btnRunNow);
		btnCopy = new JButton("Copy");
		btnCopy.addActionListener(this);
		pnlButton.add(btnCopy);

		btnBatScriptImport = new JButton(JCliResource.getMessage("CS_MSG_169"));
		btnBatScriptImport.addActionListener(this);
		pnlButton.add(btnBatScriptImport);
		btnBatScriptExport = new JButton(JCliResource.getMessage("CS_MSG_170"));
		btnBatScriptExport.addActionListener(this);
		pnlButton.add(btnBatScriptExport);
		btnEnable = new JButton("Enable");
		btnEnable.addActionListener(this);
		pnlButton.add(btnEnable);
		btnDisable = new JButton("Disable");
		btnDisable.addActionListener(this);
		pnlButton.add(btnDisable);
	}
	
	/**
	 * Adds a fresh button row in the South position in place of the old one. Import and Export get
	 * fixed English labels here instead of resource messages.
	 */
	public void refreshButtons() {
		JPanel pnlButton = new JPanel();
		// The cast relies on the BorderLayout set in initLayout; only the south component is
		// swapped, so the table stays in place.
		java.awt.Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		if (old != null)
			remove(old);
		add(pnlButton, "South");
		btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
		btnRefresh.addActionListener(this);
		pnlButton.add(btnRefresh);
		btnNew = new JButton(JCliResource.getMessage("CS_MSG_18"));
		btnNew.addActionListener(this);
		pnlButton.add(btnNew);
		btnEdit = new JButton(JCliResource.getMessage("CS_MSG_19"));
		btnEdit.addActionListener(this);
		pnlButton.add(btnEdit);
		btnDelete = new JButton(JCliResource.getMessage("CS_MSG_20"));
		btnDelete.addActionListener(this);
		pnlButton.add(btnDelete);
		btnRunNow = new JButton("Run Now");
		btnRunNow.addActionListener(this);
		pnlButton.add(btnRunNow);
		btnCopy = new JButton("Copy");
		btnCopy.addActionListener(this);
		pnlButton.add(btnCopy);

		btnBatScriptImport = new JButton("Import");
		btnBatScriptImport.addActionListener(this);
		pnlButton.add(btnBatScriptImport);
		btnBatScriptExport = new JButton("Export");
		btnBatScriptExport.addActionListener(this);
		pnlButton.add(btnBatScriptExport);
		btnEnable = new JButton("Enable");
		btnEnable.addActionListener(this);
		pnlButton.add(btnEnable);
		btnDisable = new JButton("Disable");
		btnDisable.addActionListener(this);
		pnlButton.add(btnDisable);
	}

	public abstract Vector getCatVector(String userName);
	public abstract String selCatalog(String cat, String path);
	public abstract String getReport(String catalog);
	public abstract String getCatalog(String folder);
	public abstract Vector getReports(String cat);
	public abstract Vector getCatalogs(String explorer);
	public abstract String getFolderPath(String catalogname);
	public abstract boolean canExportDhtmlResult(Hashtable ht);
	public abstract String getServerURL();
}
