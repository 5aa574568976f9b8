/*
 * A Swing panel that lists the scheduled tasks of a report server and runs, copies, deletes,
 * enables, disables, edits, exports and imports them. doRefresh fetches the task maps through
 * JRClient.getScheduled. refresh then keeps each original map by task id in taskById and turns
 * display copies into rows through toRowVector, toRowArray and buildTable, which puts them in a
 * sortable table. The row actions read the selected rows and the task-id column found by the mouse
 * handlers, look the task up with getHT, call JRClient, and then refresh the list. The ReportList
 * methods answer the schedule sheet's server lookups, and the shared CSGuiUtil.isInModDlg flag
 * keeps a second edit or new-task dialog from opening while one is up.
 */
package jet.client.api.misc;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.NodeInfo;
import jet.client.api.VersionRecord;
import jet.client.api.gui.CliOpenCatDlg;
import jet.client.api.gui.CliOpenDirDlg;
import jet.client.api.gui.JRClientGUI;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.ReportListIntf;
import jet.cs.ui.CSGuiUtil;
import jet.cs.ui.JRTaskEditor;
import jet.cs.ui.ScheduleListPanel;
import jet.cs.ui.ScheduleSheet;
import jet.cs.ui.TableSorter;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import jet.cs.util.APIConst;
import jet.cs.util.APIUtil;

public class CliScheduledListPanel extends ScheduleListPanel
{

	/**
	 * Base URL for every server call; while it is null most actions return at once. It may end in
	 * a slash; the actions strip one trailing slash before use.
	 */
	private String serverUrl = null;
	private Frame ownerFrame = null;
	/**
	 * Maps each task id to the task map as received from the server, minus two removed keys.
	 * refresh fills it and getHT reads it, so row actions work on the server's values rather than
	 * on the display strings.
	 */
	private Hashtable taskById = new Hashtable();
	/**
	 * Scratch slot: refresh holds the display copy of each task here, and doNew holds the new task
	 * it hands to the sheet.
	 */
	private Hashtable currentTask = null;
	private static int oneTimeTag = 0;
	private Vector repeatEntries = null;
	private Vector warnings = null;
	private JTable taskTable;
	/**
	 * buildTable rebuilds the model and sorter on each non-empty refresh. The sorter reorders rows
	 * for display, so row numbers taken from taskTable are view rows.
	 */
	TableModel tableModel = null;
	TableSorter sorter = null;
	/**
	 * View row of the current selection, or -1 when there is none; the actions check it before
	 * doing anything.
	 */
	private int selectedRow = -1;
	private int selectedColumn = 0;
	/**
	 * mousePressed sets these column indexes by matching header text. They start at 0, and column
	 * 0 is the task-id header (CS_MSG_3), so taskIdColumn is already right before any click.
	 */
	private int catalogColumn = 0;
	private int nameColumn = 0;
	private int statusColumn = 0;
	private int taskIdColumn = 0;
	private int enabledColumn = 0;
	private int selectedRowCount = 0;
	/**
	 * findDir clears both lists and sorts them after its dialog; getCatVector hands out
	 * catalogList itself.
	 */
	private Vector dirList = new Vector();
	private Vector catalogList = new Vector();
	/**
	 * Set only while an edit or new-task dialog is open. doEdit sets both back to null after its
	 * modal dialog closes.
	 */
	JDialog dialog = null;
	ScheduleSheet sheet = null;

	/**
	 * Construct a panel to display and manipulate scheduled tasks on server
	 * 
	 * @param frame
	 *            frame that shows this panel
	 * @param serverURL
	 *            URL of the server
	 */
	public CliScheduledListPanel(Frame frame, String serverURL)
	{
		// registerJRTaskEditor passes this panel to the built-in task editor as its report list.
		// It does nothing when an editor is already registered.
		super();
		ownerFrame = frame;
		serverUrl = serverURL;
		//register JRTaskEditor to create custom task from builtin ones
		registerJRTaskEditor(this);
	}

	public void setServerURL(String url)
	{
		// Only stores the new URL; the table keeps the old server's tasks until doRefresh is
		// called.
		if (!GuiUtil.areEqual(url, this.serverUrl))
		{
			this.serverUrl = url;
		}
	}

	private Frame parentFrame()
	{
		// Prefers the frame given at construction and otherwise uses the frame that contains this
		// panel.
		Frame f = ownerFrame;

		if (f == null)
		{
			f = GuiUtil.getFrame(this);
		}
		return f;
	}

	public void doEdit()
	{
		// At least one row must be selected, or the user gets a message and nothing else happens.
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		// The id comes from the view row in the task-id column, so it still points to the right
		// task after a header click has sorted the table.
		String tid = taskTable.getValueAt(selectedRow, taskIdColumn).toString()
				.trim();
		// Tasks that had no jrs.task_id were never put in taskById, so editing them ends here
		// without a message.
		Properties task = this.getHT(selectedRow);
		if (task == null)
		{
			return;
		}

		Object rptObj = task.get("jrs.report");
		if (rptObj != null)
		{
			// Default archive targets come from the report path. For "/samples/sales.cls" the
			// personal target becomes "/sales" and the public one "/samples/sales". The path must
			// contain a slash before its last dot, or substring throws.
			String rptName = rptObj.toString();
			//set default value for jrs.archive_my_destination
			Object obj1 = task.get("jrs.archive_my_destination");
			if (obj1 == null)
			{
				task.put("jrs.archive_my_destination", rptName.substring(
						rptName.lastIndexOf("/"), rptName.lastIndexOf(".")));
			}
			else
			{
				String s1 = obj1.toString();
				// A stored personal target under the user's folder loses that prefix for editing.
				// For user u, "/USERFOLDERPATH/u/out" becomes "/out".
				if (s1.startsWith("/USERFOLDERPATH/"
						+ JRClient.getUser()))
				{
					task.put("jrs.archive_my_destination", s1
							.substring(("/USERFOLDERPATH/" + JRClient
									.getUser()).length()));
				}
			}
			//set default value for jrs.archive_public_destination
			Object obj2 = task.get("jrs.archive_public_destination");
			if (obj2 == null)
			{
				task.put("jrs.archive_public_destination", rptName
						.substring(0, rptName.lastIndexOf(".")));
			}
		}
		String taskClassName = (String) task.get("jrs.task_class");
		if (taskClassName
				.equals("jet.server.schedule.jrtasks.SendJRMailTask"))
		{
			for (int ii = 0;; ii++)
			{
				Object mailObj = task.get("jrs.jrmail"
						+ ii);
				if (mailObj == null)
					break;
				Hashtable eachMail = CSUtil.parseQuery(mailObj.toString());
				Object from = eachMail.get("jrs.mailfrom");
			}
		}

		// The flag is static and shared with the other schedule panels, so only one modify dialog
		// can be open at a time; a second request is ignored.
		if (!CSGuiUtil.isInModDlg)
		{
			CSGuiUtil.isInModDlg = true;

			dialog = null;//release first
			dialog = new JDialog(GuiUtil
					.getFrame(this), JCliResource.getMessage(
					"CS_MSG_21", tid));
			try
			{
				// The user, role and group lists are put into the task for the sheet to use. If
				// one of these calls fails, the error is logged, and the dialog opens with
				// whatever lists were already added.
				String currentUser = JRClient.getUser();
				task.put("jrs.user", currentUser);
				if (currentUser != null && currentUser.length() > 0)
				{
					task.put("ALLUSERS", JRClient.getReferUsers(
							this.ownerFrame, serverUrl, currentUser));
					task.put("ALLROLES", JRClient.getReferRoles(
							this.ownerFrame, serverUrl, currentUser));
					task.put("ALLGROUPS", JRClient.getReferGroups(
							this.ownerFrame, serverUrl, currentUser));
				}
			}
			catch (IOException ioe)
			{
				JDebug.WARNING(ioe);
			}
			catch (JRResponseException jre)
			{
				JDebug.WARNING(jre);
			}
			sheet = null;//release first
			// The sheet gets the cached task object itself, so the defaults and lists added above
			// are part of the map it edits. timezone comes from the superclass.
			sheet = new ScheduleSheet(dialog, task,
					this, true, timezone,
					serverUrl);

			dialog.getContentPane().setLayout(null);

			// Because the dialog is modal, show() returns only after the user closes it, and that
			// is what lets the guard flag be cleared on the very next line.
			dialog.setModal(true);

			dialog.setBounds(0, 0, ScheduleSheet.DEFAULT_WD,
					ScheduleSheet.DEFAULT_HT);
			dialog.setResizable(false);
			dialog.getContentPane().add(sheet);
			dialog.addWindowListener(sheet);
			dialog.show();
			//here the thread is blocked until this dialog will be disposed.
			CSGuiUtil.isInModDlg = false;
			dialog = null;//must release;
			sheet = null;//must release
		}
	}

	/**
	 * Run selected task immediately on server
	 */
	public void doRunNow()
	{
		// Without a server nothing runs, and the list is not refreshed either.
		if (serverUrl == null)
			return;
		String msg = null;
		StringBuffer errMsg = new StringBuffer(0);
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, JCliResource
				.getMessage("CliScheduledListPanel.Msg3"), JCliResource
				.getMessage("CliScheduledListPanel.Msg2"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			// Acts on every selected row. table is the same object as taskTable once buildTable
			// has run, so these indexes match the getValueAt calls below.
			int[] rows = table.getSelectedRows();

			for (int ii = 0; ii < rows.length; ii++)
			{
				String tid = (String) taskTable.getValueAt(rows[ii],
						taskIdColumn);
				Properties task = this.getHT(rows[ii]);

				msg = null; // 結果メッセーシﾞ

				// URL
				String url;
				// One trailing slash is removed, so a URL ending in "x/" becomes one ending in
				// "x"; two trailing slashes would leave one.
				if (serverUrl.endsWith("/"))
				{
					url = serverUrl.substring(0, serverUrl.length() - 1);
				}
				else
				{
					url = serverUrl;
				}
				try
				{
					JRClient.runTask(parentFrame(), url, task);
				}
				catch (Exception xx)
				{
					// A failure for one task does not stop the rest. Each failure adds a line "id:
					// message", and all the lines are shown together at the end.
					errMsg.append(tid).append(": ").append(xx.getMessage())
							.append("\n");
					JDebug.WARNING(xx);
				}
			}
			msg = errMsg.toString();

			// If any task failed, only the error dialog appears; the success message is shown only
			// when every task ran.
			if ((msg.length()) > 0)
			{
				JOptionPane.showMessageDialog(this, msg, JCliResource
						.getMessage("CliScheduledListPanel.Msg5"),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this, JCliResource
						.getMessage("CliScheduledListPanel.Msg4"), JCliResource
						.getMessage("CliScheduledListPanel.Msg5"),
						JOptionPane.PLAIN_MESSAGE);
			}
		}
		// Puts the selection back on the row index from before the refresh, when the list still
		// has that row. After a refresh that row may hold a different task.
		int sel = selectedRow;
		// The refresh runs even if the user cancelled the confirmation, so the list is reloaded in
		// that case too.
		doRefresh();
		if (taskTable != null && sel < taskTable.getRowCount())
		{
			taskTable.setRowSelectionInterval(sel, sel);
			selectedRow = sel;
		}
	}

	public void doCopy()
	{
		if (serverUrl == null)
			return;
		String msg = null;
		StringBuffer errMsg = new StringBuffer(0);
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, JCliResource
				.getMessage("CS_MSG_184"), JCliResource
				.getMessage("CliScheduledListPanel.Msg2"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			// As in doRunNow, every selected row is submitted as a new task, and failures are
			// gathered per id.
			int[] rows = table.getSelectedRows();

			for (int ii = 0; ii < rows.length; ii++)
			{
				String tid = (String) taskTable.getValueAt(rows[ii],
						taskIdColumn);
				Properties task = this.getHT(rows[ii]);

				msg = null; // 結果メッセーシﾞ

				// URL
				String url;
				if (serverUrl.endsWith("/"))
				{
					url = serverUrl.substring(0, serverUrl.length() - 1);
				}
				else
				{
					url = serverUrl;
				}
				try
				{
					// avoid to inherit the old task id.
					task.remove("jrs.task_id");
					// Removing the id changes the cached map in taskById, but the refresh below
					// rebuilds that map from the server.
					JRClient.submitTask(parentFrame(), url, task);
				}
				catch (Exception xx)
				{
					errMsg.append(tid).append(": ").append(xx.getMessage())
							.append("\n");
					JDebug.WARNING(xx);
				}
			}
			msg = errMsg.toString();

			if ((msg.length()) > 0)
			{
				JOptionPane.showMessageDialog(this, msg, JCliResource
						.getMessage("CliScheduledListPanel.Msg6"),
						JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(this, JCliResource
						.getMessage("CS_MSG_185"), JCliResource
						.getMessage("CliScheduledListPanel.Msg6"),
						JOptionPane.PLAIN_MESSAGE);
			}
		}
		// Restores the old row index after the reload, as doRunNow does, and also runs after a
		// cancelled confirmation.
		int sel = selectedRow;
		doRefresh();
		if (taskTable != null && sel < taskTable.getRowCount())
		{
			taskTable.setRowSelectionInterval(sel, sel);
			selectedRow = sel;
		}
	}

	/**
	 * Delete a scheduled task from server
	 */
	public void doDelete()
	{
		if (serverUrl == null)
			return;
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, JCliResource
				.getMessage("CS_MSG_186"), JCliResource
				.getMessage("CliScheduledListPanel.Msg2"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			// Deletes each selected task by its trimmed id. Errors are collected and reported the
			// same way as in doRunNow.
			int[] rows = table.getSelectedRows();
			StringBuffer errMsg = new StringBuffer(0);

			for (int ii = 0; ii < rows.length; ii++)
			{

				String url = null; // URL

				if (serverUrl.endsWith("/"))
				{
					url = serverUrl.substring(0, serverUrl.length() - 1);
				}
				else
				{
					url = serverUrl;
				}
				String tid = taskTable.getValueAt(rows[ii], taskIdColumn)
						.toString().trim();

				try
				{
					// Uses ownerFrame directly rather than parentFrame(), so a null owner is
					// passed through as it is.
					JRClient.deleteScheduled(ownerFrame, url, tid);
				}
				catch (Exception xx)
				{
					errMsg.append(tid).append(": ").append(xx.getMessage())
							.append("\n");
					JDebug.WARNING(xx);
				}
			}

			if (errMsg.length() > 0)
				JOptionPane.showMessageDialog(this, errMsg.toString(), JCliResource
						.getMessage("CliScheduledListPanel.Msg7"), JOptionPane.ERROR_MESSAGE);
			else
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CS_MSG_187"), JCliResource
					.getMessage("CliScheduledListPanel.Msg7"),
					JOptionPane.PLAIN_MESSAGE);
		}
		// There is no selection restore here, because the deleted rows are gone; doRefresh puts
		// the selection on the first row.
		this.doRefresh();
	}

	/**
	 * Enable scheduled tasks on server
	 */
	public void doEnable()
	{
		if (serverUrl == null)
			return;
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, JCliResource
				.getMessage("CS_MSG_188"), JCliResource
				.getMessage("CliScheduledListPanel.Msg2"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			int[] rows = table.getSelectedRows();
			StringBuffer errMsg = new StringBuffer(0);

			for (int ii = 0; ii < rows.length; ii++)
			{
				String url = null; // URL

				if (serverUrl.endsWith("/"))
				{
					url = serverUrl.substring(0, serverUrl.length() - 1);
				}
				else
				{
					url = serverUrl;
				}

				String tid = taskTable.getValueAt(rows[ii], taskIdColumn)
						.toString().trim();

				if (tid == null || tid.equals(""))
					return;

				try
				{
					// Each id is enabled on its own call; a failing call is recorded and the loop
					// goes on.
					JRClient.enableScheduled(ownerFrame, url, tid);
				}
				catch (Exception xx)
				{
					errMsg.append(tid).append(": ").append(xx.getMessage())
							.append("\n");
					JDebug.WARNING(xx);
				}
			}

			if (errMsg.length() > 0)
				JOptionPane.showMessageDialog(this, errMsg.toString(), JCliResource
						.getMessage("CliScheduledListPanel.Msg8"), JOptionPane.ERROR_MESSAGE);
			else
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CS_MSG_189"), JCliResource
					.getMessage("CliScheduledListPanel.Msg8"),
					JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			// Cancelling the confirmation returns here, so unlike doRunNow no refresh happens.
			return;
		}
		// The same index is selected again after the reload when the shorter or longer list still
		// has that row.
		int sel = selectedRow;
		doRefresh();
		if (taskTable != null && sel < taskTable.getRowCount())
		{
			taskTable.setRowSelectionInterval(sel, sel);
			selectedRow = sel;
		}
	}

	/**
	 * Disable scheduled tasks on server
	 */
	public void doDisable()
	{

		if (serverUrl == null)
			return;
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return;
		}
		if (JOptionPane.showConfirmDialog(this, JCliResource
				.getMessage("CS_MSG_190"), JCliResource
				.getMessage("CliScheduledListPanel.Msg2"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			int[] rows = table.getSelectedRows();
			StringBuffer errMsg = new StringBuffer(0);

			for (int ii = 0; ii < rows.length; ii++)
			{
				String url = null; // URL

				if (serverUrl.endsWith("/"))
				{
					url = serverUrl.substring(0, serverUrl.length() - 1);
				}
				else
				{
					url = serverUrl;
				}

				String tid = taskTable.getValueAt(rows[ii], taskIdColumn)
						.toString().trim();

				if (tid == null || tid.equals(""))
					return;

				try
				{
					// Mirrors doEnable but calls disableScheduled, and its success dialog is an
					// information message.
					JRClient.disableScheduled(ownerFrame, url, tid);
				}
				catch (Exception xx)
				{
					errMsg.append(tid).append(": ").append(xx.getMessage())
							.append("\n");
					JDebug.WARNING(xx);
				}
			}

			if (errMsg.length() > 0)
				JOptionPane.showMessageDialog(this, errMsg.toString(), JCliResource
						.getMessage("CliScheduledListPanel.Msg9"), JOptionPane.ERROR_MESSAGE);
			else
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CS_MSG_191"), JCliResource
					.getMessage("CliScheduledListPanel.Msg9"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		// This runs even when the confirmation was cancelled, unlike doEnable.
		int sel = selectedRow;
		doRefresh();
		if (taskTable != null && sel < taskTable.getRowCount())
		{
			taskTable.setRowSelectionInterval(sel, sel);
			selectedRow = sel;
		}
	}

	/**
	 * Import Scripts. Import Tasks from Local Jrview BatScript File(Export)
	 */
	public void doBatScriptImport(File scripts)
	{
		String newScripts = "";
		int nextChar = 0;
		try
		{
			// Characters are appended one at a time, so the whole file is read into memory before
			// parsing.
			Reader isScripts = new InputStreamReader(new FileInputStream(scripts), "UTF-8");
			nextChar = isScripts.read();
			// Reads the file as UTF-8, as the script dialog saves it. Stops at end of file (-1) and
			// also at the first zero character.
			while (nextChar > 0)
			{
				newScripts += (char) nextChar;
				nextChar = isScripts.read();
			}

			// The server parses the script text into one Properties per task, and the whole set is
			// then submitted in one call.
			Properties[] tasks = JRClient.getParseScrips(ownerFrame,
					this.serverUrl, newScripts);
			if (tasks == null)
			{
				JOptionPane.showMessageDialog(this,
						"Error:Parse Scrips Wrong!");
			}
			JRClient.submitTasks(ownerFrame, this.serverUrl, tasks);
			doRefresh();

		}
		catch (Exception xe)
		{
			JDebug.WARNING(xe);
			// Any failure in reading, parsing, submitting or refreshing ends in the same
			// CLI_ERR_12 dialog, with the exception message added.
			JOptionPane.showMessageDialog(this, (JCliResource
					.getMessage("CLI_ERR_12"))
					+ " " + xe.getMessage(), JCliResource.getDlgText("Public",
					"error"), JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Exports the selected tasks as batch scripts.
	 * 
	 * @return the exported scripts, or null if nothing was exported
	 */
	public String doBatScriptExport()
	{
		int exportType = 0;
		exportType = 1;
		String newScripts = null;
		if (serverUrl == null)
			return newScripts;
		if (selectedRow < 0)
		{
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CliScheduledListPanel.Msg1"));
			return null;
		}
		// Gathers the trimmed ids of all selected rows in selection order; a blank id ends the
		// export with null and no message.
		int[] rows = table.getSelectedRows();
		String[] tids = new String[rows.length];
		for (int ii = 0; ii < rows.length; ii++)
		{
			String tid = taskTable.getValueAt(rows[ii], taskIdColumn)
					.toString().trim();
			if (tid == null || tid.equals(""))
				return null;
			tids[ii] = tid;
		}

		if (exportType != 0)
		{
			try
			{
				// The server builds the script text for all the ids at once. A failure is shown to
				// the user, and null is returned.
				newScripts = JRClient.getExportScripts(ownerFrame, serverUrl,
						tids);
			}
			catch (Exception e)
			{
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, (JCliResource
						.getMessage("CLI_ERR_12"))
						+ " " + e.getMessage(), JCliResource.getDlgText(
						"Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "Task"
					+ JCliResource.getMessage("CS_MSG_194"));
		}

		return newScripts;
	}

	public void refresh(Vector v)
	{
		// A null vector, which doRefresh passes on a failed fetch, leaves the table, the cache and
		// the selection as they are.
		if (v == null)
		{
			return;
		}
		// The cache is cleared and refilled from v, so ids that are no longer on the server drop
		// out of it.
		taskById.clear();
		int count = v.size();

		Vector tmpV = new Vector();

		for (int i = 0; i < count; i++)
		{
			// The display copy is a clone, so putting the task class's display name into it leaves
			// the cached original with the real class name that the editor and JRClient need.
			currentTask = (Hashtable) ((Hashtable) v.elementAt(i)).clone();
			try
			{
				String name = CustomTaskManager
						.getDisplayName((String) currentTask
								.get("jrs.task_class"));
				if (name != null)
				{
					currentTask.put("jrs.task_class", name);
				}
			}
			catch (Exception xx)
			{
				JDebug.WARNING(xx);
			}
			// Each task adds exactly twelve values in column order, and toRowArray later cuts the
			// flat vector back into rows.
			tmpV.addAll(toRowVector(currentTask));

			Hashtable tmpHt = (Hashtable) v.elementAt(i);
			// These keys are removed from the caller's own map, which is the one stored in the
			// cache, so later getHT results never contain them.
			tmpHt.remove("jrs.request_url");
			tmpHt.remove("jrs.schd_props");

			String tid = (String) tmpHt.get("jrs.task_id");
			if (tid != null)
			{
				taskById.put(tid, tmpHt);
			}
		}

		// An empty list goes to the else branch, which never calls buildTable.
		if (tmpV.size() > 0)
		{
			super.removeAll();
			buildTable(toRowArray(tmpV));
			super.refreshButtons();
		}
		else
		{
			// With no tasks, a plain JTable over the superclass data replaces the table, and no
			// task row is left to select.
			super.removeAll();
			taskTable = null;
			table = new JTable(values, ttls);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			scrollpane = new JScrollPane(table);
			scrollpane.setColumnHeaderView(table.getTableHeader());
			super.add(scrollpane, "Center");
			sizeColumns();
			scrollpane.repaint();
			super.refreshButtons();
		}
		// Button states are brought up to date for both branches.
		this.updateButtons();
	}

	public void doRefresh()
	{
		if (serverUrl == null)
			return;

		Vector v = null;
		try
		{
			// Throwable is caught, so any failure in the fetch is turned into a dialog rather than
			// thrown.
			v = JRClient.getScheduled(parentFrame(), serverUrl);
		}
		catch (Throwable xx)
		{
			JDebug.WARNING(xx);
			JOptionPane.showMessageDialog(this, (JCliResource
					.getMessage("CLI_ERR_10"))
					+ " " + xx.getMessage(), JCliResource.getDlgText("Public",
					"error"), JOptionPane.ERROR_MESSAGE);
		}

		// After a failed fetch v is null, and refresh keeps the old rows on screen.
		refresh(v);
		this.setVisible(true);
		this.validate();
		if (taskTable != null)
		{
			// Each reload selects the first row, which is why the actions save selectedRow before
			// they refresh.
			taskTable.setRowSelectionInterval(0, 0);
			selectedRow = (taskTable.getRowCount() > 0) ? 0 : -1;
		}
		else
		{
			selectedRow = -1;
		}
	}

	private Object[][] toRowArray(Vector tmpV)
	{
		// Each row takes va.length values from the flat vector, so the vector must hold a whole
		// number of rows; with twelve values per task and twelve per row, three tasks give a 3 by
		// 12 array.
		Object[][] objs = new Object[tmpV.size() / (va.length)][va.length];
		int start = 0;
		Object obj = null;

		// Values are taken off the front until the vector is empty, so the caller's vector is
		// empty afterwards.
		while (!tmpV.isEmpty())
		{
			for (int i = 0; i < va.length; i++)
			{
				obj = tmpV.firstElement();

				// A null value becomes an empty string, and every cell ends up a trimmed string;
				// getColumnClass depends on that.
				String str = (obj == null) ? "" : ((obj.toString()).trim());
				objs[start][i] = str;
				tmpV.removeElementAt(0);
				// launch type 8 is shown as repeated task, others as one-time task
				if (i == 6)
				{
					int jtInt = 0;
					try
					{
						// For example, "8" gives the repeated tag and "3" the one-time tag. An
						// empty or non-numeric value fails to parse, is logged, stays 0 and shows
						// as one-time.
						jtInt = Integer.parseInt(str);
					}
					catch (Throwable xx)
					{
						JDebug.WARNING(xx);
					}
					objs[start][6] = (jtInt == 8) ? CSUtil.TAG_REPEATLY
							: CSUtil.TAG_ONE_TIME;
				}// if

				// translate date time string
				if (i == 7 || i == 8)
				{
					// Each row uses the time zone of its own task, found by the id in column 0.
					// Without a zone, the JVM default is used.
					Hashtable rowTask = (Hashtable) taskById.get(objs[start][0]);
					String tz = (rowTask == null) ? null : (String) rowTask.get("jrs.timezone");
					TimeZone timezone = (tz == null) ? TimeZone.getDefault()
							: TimeZone.getTimeZone(tz);
					//next-called-time column
					String col7Str = str;
					// When the parsed value is a positive millisecond count, it is shown as a date
					// and time in the task's zone; otherwise the cell keeps the raw string.
					long dt7 = CSUtil.parseLong(col7Str);
					if (dt7 > 0)
					{
						col7Str = CSGuiUtil.toDateTimeString(new Date(dt7),
								timezone);
					}
					// Both strings are worked out on each pass, but only the one for the current
					// column is stored.
					if (i == 7)
						objs[start][7] = col7Str;

					//last-called-time column
					String col8Str = str;
					long dt8 = CSUtil.parseLong(col8Str);
					if (dt8 > 0)
					{
						col8Str = CSGuiUtil.toDateTimeString(new Date(dt8),
								timezone);
					}
					if (i == 8)
						objs[start][8] = col8Str;
				}// if
			}// for
			start++;
		}
		return objs;
	}

	/**
	 * Counts every table model built; the constructor increases it and nothing shown here reads
	 * it.
	 */
	static int modelCount = 0;

	private void buildTable(final Object[][] rowData_ )
	{
		// The old model, sorter and table are dropped, and the selection is reset before the new
		// ones are built.
		tableModel = null;
		sorter = null;
		taskTable = null;

		selectedRow = -1;

		// A read-only, array-backed model whose twelve headers are in the same order as the values
		// from toRowVector.
		class MyTableModel extends AbstractTableModel
		{
			final String[] columnNames =
			{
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
					JCliResource.getMessage("CS_MSG_181") };

			Object[][] rows;

			MyTableModel(Object[][] rowData)
			{
				super();

				// When rowData is null, rows stays unset and getRowCount would fail; refresh only
				// calls this with a built array.
				if (rowData != null)
				{
					rows = rowData;
				}
				modelCount++;
			}

			public int getColumnCount()
			{
				return columnNames.length;
			}

			public int getRowCount()
			{
				return rows.length;
			}

			public Object getValueAt(int row, int col)
			{
				return rows[row][col];
			}

			public String getColumnName(int column)
			{
				return columnNames[column];
			}

			public Class getColumnClass(int c)
			{
				// The type of a column is taken from its first row, so this needs at least one row
				// and a non-null value in it.
				return getValueAt(0, c).getClass();
			}

			// cells of this table are read-only
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}

			//set the value at the specified row and column
			public void setValueAt(Object o, int row, int col)
			{
				// Writes straight into the backing array, although isCellEditable keeps the table
				// from editing cells itself.
				rows[row][col] = o;
			}//endof setValueAt

		}//endof class

		// The JTable views the sorter rather than the model, so sorting changes only the display
		// order.
		tableModel = new MyTableModel(rowData_);
		sorter = new TableSorter(tableModel);
		taskTable = new JTable(sorter);
		//needed by super class
		table = taskTable;
		taskTable.setSelectionBackground(new Color(0xa6caf0));
		taskTable.setSelectionForeground(Color.black);
		taskTable.setBackground(UIManager.getColor("info"));
		taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //columns settings

		//make 'taskTable' sortable
		sorter.addMouseListenerToHeaderInTable(taskTable);
		JScrollPane _scrollpane = new JScrollPane(taskTable);
		setPreferredSize(new Dimension(400, 100));
		//add mouse listener
		taskTable.addMouseListener(this);

		//display the UI
		super.remove(this.scrollpane);
		_scrollpane.setColumnHeaderView(taskTable.getTableHeader());
		super.add(_scrollpane, BorderLayout.CENTER);
		sizeColumns();
		this.scrollpane.repaint();

		if (taskTable != null)
		{
			// Selects the first row of the new table, as doRefresh does.
			taskTable.setRowSelectionInterval(0, 0);
			selectedRow = (taskTable.getRowCount() > 0) ? 0 : -1;
		}
		else
		{
			selectedRow = -1;
		}
	} //endof buildTable

	/**
	 * sets the minimum widths of the table columns
	 */
	private void sizeColumns()//sets the first n column's width,starts at col 0
	{
		// Minimum widths for columns 0 to 10; column 11, the enabled flag, keeps its default
		// width.
		table.getColumnModel().getColumn(0).setMinWidth(150);
		table.getColumnModel().getColumn(1).setMinWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(150);
		table.getColumnModel().getColumn(3).setMinWidth(100);
		table.getColumnModel().getColumn(4).setMinWidth(150);
		table.getColumnModel().getColumn(5).setMinWidth(100);
		table.getColumnModel().getColumn(6).setMinWidth(200);
		table.getColumnModel().getColumn(7).setMinWidth(200);
		table.getColumnModel().getColumn(8).setMinWidth(100);
		table.getColumnModel().getColumn(9).setMinWidth(100);
		table.getColumnModel().getColumn(10).setMinWidth(100);
	}

	//////////////////impl interface ReportList
	public String submit(Hashtable prop)
	{
		// Returns null on every path; success or failure is shown to the user rather than
		// returned.
		if (serverUrl == null)
			return null;

		String url = null; // URL

		if (serverUrl.endsWith("/"))
		{
			url = serverUrl.substring(0, serverUrl.length() - 1);
		}
		else
		{
			url = serverUrl;
		}

		try
		{
			// An archive location that is missing or not a number counts as 0, and then no
			// permission check is made.
			int archive_type_int = CSUtil.parseInt((String) prop
					.get("jrs.archive_location"), 0);
			if (archive_type_int != 0)
			{
				String check_arch_path = null;
				// A location of 1 checks the personal target; any other non-zero value checks the
				// public one.
				if (archive_type_int == 1)
				{
					check_arch_path = (String) prop
							.get("jrs.archive_my_destination");
				}
				else
				{
					check_arch_path = (String) prop
							.get("jrs.archive_public_destination");
				}
				if (check_arch_path != null)
				{
					// The folder is the part before the last slash: "/a/q1/out" gives "/a/q1",
					// while "/out" and "out" both give "/".
					int stpos = check_arch_path.lastIndexOf("/");
					String folderPath = "/";
					if (stpos > 0)
					{
						folderPath = check_arch_path.substring(0, stpos);
					}
					// Without write permission on that folder, the user gets Msg10 with the folder
					// name, and the task is neither submitted nor refreshed.
					if (!JRClient.checkPermission(this.ownerFrame, url, JRClient
							.getUser(), folderPath, "jrs.write"))
					{
						JOptionPane.showMessageDialog(this, JCliResource
								.getMessage("CliScheduledListPanel.Msg10",
										folderPath), JCliResource.getDlgText(
								"Public", "error"), JOptionPane.ERROR_MESSAGE);
						return null;
					}
				}
			}

			// send Task to JRServer
			JRClient.submitTask(ownerFrame, url, prop);
		}
		catch (Exception xx)
		{
			JDebug.WARNING(xx);
			JOptionPane.showMessageDialog(this, JCliResource
					.getMessage("CLI_ERR_12"), JCliResource.getDlgText(
					"Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
		// Refreshes after a submit and also after a failed one.
		this.doRefresh();
		return null;
	}

	public String findCatalog(String catalog)
	{
		if (serverUrl == null)
		{
			JOptionPane.showMessageDialog(GuiUtil.getFrame(this), JCliResource
					.getMessage("CliSchedulePanel.msg2"));
			return null;
		}
		// The dialog opens at the root "/" with the given catalog. Its cancel state is read right
		// after it is built, and a cancel gives null.
		CliOpenCatDlg dlg = new CliOpenCatDlg(parentFrame(), serverUrl, "/",
				catalog);

		String retVal = (dlg.isCancel()) ? null : dlg.getCatalog();

		return retVal;
	}

	public String findDir()
	{
		if (serverUrl == null)

		{
			JOptionPane.showMessageDialog(GuiUtil.getFrame(this), JCliResource
					.getMessage("CliSchedulePanel.msg2"));
			return null;
		}

		//erase privious cache data
		this.dirList.removeAllElements();
		// Both cache lists are emptied before browsing, so getCatVector returns an empty list
		// until they are filled again.
		this.catalogList.removeAllElements();
		String retVal = null;
		if (serverUrl != null)
		{
			// The browse dialog is opened at "/" with mode 3 and shown before its result is read.
			CliOpenDirDlg _dlg = new CliOpenDirDlg(parentFrame(), serverUrl,
					"/", 3);
			_dlg.show();
			if (!_dlg.isCancel())
			{
				// The lists are sorted only when the user confirms; a cancel leaves them empty and
				// returns null.
				Collections.sort(dirList, new StringComparator());
				Collections.sort(catalogList, new StringComparator());
				retVal = _dlg.getDirectory();
				return retVal;
			}
		}
		return retVal;
	}

	public String getLogonUser()
	{
		return JRClient.getUser();
	}

	public InputStream getParamfile(String uid, String rptName, String rptPath)
	{
		if (serverUrl == null)
			return null;
		try
		{
			// The rptName argument is stored as jrs.catalog and rptPath as jrs.report. The request
			// goes to the server URL with rptPath appended.
			Properties prop = new Properties();
			prop.put("jrs.report", rptPath);
			prop.put("jrs.catalog", rptName);

			return JRClient.getParamDescStream(parentFrame(), serverUrl
					+ rptPath, prop);

		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(parentFrame(), e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}

	}

	//returns the boolean names if success, and null if fail
	public Vector getBooleanNames(String uid, String rptName, String rptPath)
	{
		if (serverUrl == null)
			return null;
		try
		{
			// Only the arguments that are not null are sent, so the server can get an empty map.
			Hashtable info = new Hashtable();
			if (rptName != null)
				info.put("jrs.catalog", rptName);
			if (rptPath != null)
				info.put("jrs.report", rptPath);

			return (JRClient.getBooleanNames(ownerFrame, serverUrl, info));

		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);

			return null;
		}

	}

	public int getMaxVersionLimit(String uid, String catalog, String path)
			throws Exception
	{
		if (serverUrl == null)
		{
			return 0;
		}
		try
		{
			Hashtable prop = new Hashtable();
			prop.put("jrs.catalog", catalog);
			prop.put("jrs.report", path);
			// The path is sent both as the report and as the path key. Failures are shown to the
			// user and turned into 0, the same value as when there is no server.
			prop.put("jrs.path", path);

			String url = serverUrl;

			return JRClient.getResultMaxVersionLimit(ownerFrame, url, uid,
					prop);
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	public boolean hasPageSecurity(String uid, String catalogName,
			String catalogPath) throws Exception
	{
		if (serverUrl == null)
		{
			return false;
		}
		try
		{
			// Note the argument order: the catalog path comes before the catalog name. Failures
			// show a dialog and give false.
			return (JRClient.hasPageSecurity(ownerFrame, serverUrl,
					catalogPath, catalogName));
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public Vector getAvailableLanguages(String userId, String rptName,
			String rptPath, String className) throws Exception
	{
		// Unlike the methods around it, this has no server check and catches nothing, so errors
		// reach the caller.
		Hashtable prop = new Hashtable();
		prop.put("jrs.catalog", rptName);
		prop.put("jrs.report", rptPath);

		return JRClient.getAvailableLanguages(ownerFrame, serverUrl, userId,
				prop);
	}

	public Vector getStyleGroupDisplayNames(String userId, String rptName,
			String rptPath) throws Exception
	{
		// Like getAvailableLanguages, this lets exceptions reach the caller.
		Hashtable prop = new Hashtable();
		prop.put("jrs.catalog", rptName);
		prop.put("jrs.report", rptPath);

		return JRClient.getStyleGroupDisplayNames(ownerFrame, serverUrl,
				userId, prop);
	} //endof getStyleGroupDisplayNames

	///////////////////end of interface ReportList
	public Properties getHT(int i)
	{
		// Takes the task id from the view row in the task-id column, then returns the cached map
		// for it; an id that is not in the cache gives null.
		String tid = taskTable.getValueAt(i, taskIdColumn).toString().trim();

		if (tid == null)
			return null;

		return (Properties) taskById.get(tid);
	}

	public String[] getRowData(Hashtable h)
	{
		// Fills the superclass array va in place and returns it. Each call overwrites the last
		// result, so a caller that keeps rows must copy them.
		va[0] = (String) h.get("jrs.task_id");
		va[1] = (String) h.get("jrs.task_name");
		va[3] = (String) h.get("jrs.report");
		va[4] = (String) h.get("jrs.report_names");
		va[2] = (String) h.get("jrs.catalog");
		va[5] = (String) h.get("jrs.uid");

		//set 'Launch Type' column display str
		int tp = 0;
		// A launch type that is missing or not a number is logged and counted as 0, so it shows as
		// one-time; only 8 shows as repeated.
		try
		{
			String tStr = (String) h.get("jrs.launch_type");
			tp = Integer.parseInt(tStr);
		}
		catch (Throwable e)
		{
			JDebug.WARNING(e);
		}
		va[6] = (tp == 8) ? CSUtil.TAG_REPEATLY
				: CSUtil.TAG_ONE_TIME;

		// transfer from millisecond string to DateTime string
		String tz = (String) h.get("jrs.timezone");
		// Times are shown in the task's own zone when it has jrs.timezone, and in the JVM default
		// zone otherwise.
		TimeZone timezone = (tz == null) ? TimeZone.getDefault() : TimeZone
				.getTimeZone(tz);
		//next-called-time column
		String col7Str = (String) h.get("jrs.next_exe_time");
		// A positive millisecond value becomes a date-time string; anything else is shown as it
		// was stored.
		long dt7 = CSUtil.parseLong(col7Str);
		if (dt7 > 0)
			col7Str = CSGuiUtil.toDateTimeString(new Date(dt7), timezone);
		va[7] = col7Str;
		//last-called-time column
		String col8Str = (String) h.get("jrs.last_exe_time");

		long dt8 = CSUtil.parseLong(col8Str);
		if (dt8 > 0)
			col8Str = CSGuiUtil.toDateTimeString(new Date(dt8), timezone);
		va[8] = (col8Str);

		//last-called-stat
		va[9] = (String) h.get("jrs.last_exe_stat");

		//set 'Enabled' column display str(true/false)
		va[11] = (String) h.get("jrs.is_enabled");

		//set customer task display string
		String taskClass = (String) h.get("jrs.task_class");
		va[10] = taskClass;
		// A publish display name comes first; otherwise the custom-task display name is used, and
		// otherwise the raw class name.
		String publishDispName = APIUtil.getPublishRptTaskDisplayName(h);
		if (publishDispName != null)
		{
			va[10] = publishDispName;
		}
		else
		{
			try
			{
				String tmpVal = CustomTaskManager
						.getDisplayName((String) va[10]);
				if (tmpVal != null)
				{
					va[10] = tmpVal;
				}
			}
			catch (Exception xx)
			{
				JDebug.WARNING(xx);
			}
		}
		return va;
	}//end of getRowData

	public void showParams(Frame frm, String userId, String catalogName,
			String catalogPath)
	{
		try
		{
			// Only the server URL and catalogPath reach the parameter viewer; errors show a
			// dialog.
			JRClientGUI.showScheduledParamValues(frm, serverUrl, catalogPath,
					null);
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource
					.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
	}//endof showParams

	/**
	 * set the JRTaskEditor for build-in tasks of JReport
	 */
	public static void registerJRTaskEditor(ReportListIntf iface)
	{
		try
		{
			// Nothing is registered when an editor for APIConst.P_TASK_PUBLISH already exists.
			// Otherwise one shared editor, bound to iface, is registered for all five built-in
			// task classes.
			if (CustomTaskManager.getEditor(APIConst.P_TASK_PUBLISH) == null)
			{
				// All five registrations share this one editor and its rptList.
				JRTaskEditor jrTaskEditor = new JRTaskEditor();
				jrTaskEditor.rptList = iface;
				//set the 'jrTaskEditor' for build-in tasks;
				CustomTaskManager.registerEditor(
						"jet.server.schedule.jrtasks.UpdateRptTask",
						jrTaskEditor);
				CustomTaskManager.registerEditor(
						"jet.server.schedule.jrtasks.PublishToDiskTask",
						jrTaskEditor);
				CustomTaskManager.registerEditor(
						"jet.server.schedule.jrtasks.SendJRMailTask",
						jrTaskEditor);
				CustomTaskManager.registerEditor(
						"jet.server.schedule.jrtasks.PublishRptTask",
						jrTaskEditor);
				//value trigger task
				CustomTaskManager.registerEditor(
						"jet.server.schedule.jrtasks.ValueTriggerTask",
						jrTaskEditor);
			}
		}
		catch (Throwable xx)
		{
			JDebug.WARNING(xx);
		}
	}//endof registerJRTaskEditor

	///////////////////////Private ReportListIntf methods
	//to retrieve the available printer from server

	public Vector getPrintersOfServer(String spoolerName)
	{
		try
		{
			// Failures show a dialog and give null.
			return (JRClient.getPrintersOfServer(
					ownerFrame, serverUrl));
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}//endof getPrintersOfServer

	public Hashtable getMediaTray()
	{
		try
		{
			return (JRClient.getMediaTray(ownerFrame, serverUrl));
		}
		catch (Exception e)
		{
			// Unlike getPrintersOfServer, this only shows the error without logging it, then
			// returns null.
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	public String[] getPaperList()
	{
		try
		{
			return (JRClient.getPaperList(ownerFrame, serverUrl));
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	public String getJDKVersionOfServer()
	{
		try
		{
			return (JRClient.getJDKVersionOfServer(ownerFrame, serverUrl));
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}//endof getJDKVersionOfServer

	//
	//Mouse Action
	public void mousePressed(MouseEvent e)
	{
		// The selection is recorded on press, and mouseReleased uses it to set the buttons.
		selectedRow = taskTable.getSelectedRow();
		// Each header is matched against the resource text with both sides trimmed, so a header
		// that matches none of them leaves the old index unchanged.
		for (int i = 0; i < va.length; i++)
		{
			if ((taskTable.getColumnName(i)).trim().equals(
					(JCliResource.getMessage("CS_MSG_2")).trim()))
				catalogColumn = i;//Report Name
			if ((taskTable.getColumnName(i)).trim().equals(
					(JCliResource.getMessage("CS_MSG_1")).trim()))
				nameColumn = i;//Report Path
			if ((taskTable.getColumnName(i)).trim().equals(
					(JCliResource.getMessage("CS_MSG_10")).trim()))
				statusColumn = i; //Status
			if ((taskTable.getColumnName(i)).trim().equals(
					(JCliResource.getMessage("CS_MSG_3")).trim()))
				taskIdColumn = i; //Task ID
			if ((taskTable.getColumnName(i)).trim().equals(
					(JCliResource.getMessage("CS_MSG_181")).trim()))

				enabledColumn = i; //Enabled
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		// The number of selected rows decides which buttons are on.
		selectedRowCount = taskTable.getSelectedRowCount();
		selectedColumn = taskTable.getSelectedColumn();
		// One selected row turns on every action, several rows turn on all but Edit, and no
		// selection turns all of them off.
		if (selectedRow >= 0 && selectedRowCount == 1)
		{
			btnDelete.setEnabled(true);
			btnEdit.setEnabled(true);
			btnCopy.setEnabled(true);
			btnBatScriptImport.setEnabled(true);
			btnBatScriptExport.setEnabled(true);
			btnEnable.setEnabled(true);
			btnDisable.setEnabled(true);
		}
		else if (selectedRowCount > 1)
		{
			btnDelete.setEnabled(true);
			btnEdit.setEnabled(false);
			btnCopy.setEnabled(true);
			btnBatScriptImport.setEnabled(true);
			btnBatScriptExport.setEnabled(true);
			btnEnable.setEnabled(true);
			btnDisable.setEnabled(true);
		}
		else
		{
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			btnCopy.setEnabled(false);
			btnBatScriptImport.setEnabled(false);
			btnBatScriptExport.setEnabled(false);
			btnEnable.setEnabled(false);
			btnDisable.setEnabled(false);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		// Only a double click with the left button opens the editor for the selected row.
		boolean leftButton = (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
		boolean doubleClick = (e.getClickCount() == 2);
		if (doubleClick && leftButton)
		{
			doEdit();
		}
		return;
	}

	//////////////////end of mouse action
	public void freshGrid(String[][] data)
	{
	}

	/////////////////
	private Vector toRowVector(Hashtable h)
	{
		// Builds the twelve values in the order of the table headers. A null map gives an empty
		// vector, and a missing key adds null, which toRowArray shows as "".
		Vector r = new Vector();
		if (h != null)
		{
			r.add(((String) h.get("jrs.task_id")));
			r.add(((String) h.get("jrs.task_name")));
			r.add(((String) h.get("jrs.catalog")));
			r.add(((String) h.get("jrs.report")));
			r.add(((String) h.get("jrs.report_names")));
			r.add(((String) h.get("jrs.uid")));
			r.add(((String) h.get("jrs.launch_type")));
			r.add(((String) h.get("jrs.next_exe_time")));
			r.add(((String) h.get("jrs.last_exe_time")));
			r.add(((String) h.get("jrs.is_successful")));
			r.add(((String) h.get("jrs.task_class")));
			r.add(((String) h.get("jrs.is_enabled")));
		}
		return r;
	}

	// returns the cached catalog list
	public Vector getCatVector(String tab)
	{
		// Returns the live list that findDir fills; the tab argument is not used.
		return this.catalogList;

	}

	/**
	 * Schedules a new report by displaying a dialog containing Schedule Sheet.
	 */
	public void doNew()
	{
		// The wait cursor is set before the guard check and reset at the end, so it is restored
		// even when another dialog is already open.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		//if is in modify dialog, return
		if (!CSGuiUtil.isInModDlg)
		{
			CSGuiUtil.isInModDlg = true;

			dialog = null;//release first
			dialog = new JDialog(GuiUtil.getFrame(this), JCliResource
					.getMessage("CS_MSG_16"));
			// A new task starts empty except for the user and the reference lists added below;
			// failures getting those lists are only logged.
			currentTask = new Properties();
			try
			{
				String currentUser = JRClient.getUser();
				currentTask.put("jrs.user", currentUser);
				if (currentUser != null && currentUser.length() > 0)
				{
					currentTask.put("ALLUSERS", JRClient.getReferUsers(
							this.ownerFrame, serverUrl, currentUser));
					currentTask.put("ALLROLES", JRClient.getReferRoles(
							this.ownerFrame, serverUrl, currentUser));
					currentTask.put("ALLGROUPS", JRClient.getReferGroups(
							this.ownerFrame, serverUrl, currentUser));
				}
			}
			catch (IOException ioe)
			{
				JDebug.WARNING(ioe);
			}
			catch (JRResponseException jre)
			{
				JDebug.WARNING(jre);
			}

			sheet = null;//release first
			// The sheet edits currentTask directly and reaches the server through this panel, for
			// example through submit.
			sheet = new ScheduleSheet(dialog, (Properties) currentTask,
					this, true, timezone,
					serverUrl);
			dialog.getContentPane().setLayout(null);
			dialog.setModal(true);
			dialog.setBounds(0, 0, ScheduleSheet.DEFAULT_WD,
					ScheduleSheet.DEFAULT_HT);
			dialog.setResizable(false);
			// Unlike doEdit, this dialog is placed relative to the owner frame rather than at the
			// screen origin.
			dialog.setLocationRelativeTo(ownerFrame);

			dialog.getContentPane().add(sheet);
			dialog.addWindowListener(sheet);

			dialog.show();
			//here the thread is blocked until this dialog will be disposed.
			CSGuiUtil.isInModDlg = false;
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	//to retrieve the versions for catalog or report
	public Vector getVersions(String type, String res_uri)
	{
		Vector record_vector = null;
		try
		{
			//get VersionRecord vector
			Vector versionVector = null;
			// The type is matched without case after trimming; a type other than Report or Catalog
			// leaves the list null and returns null.
			if (type.trim().equalsIgnoreCase("Report"))
				versionVector = JRClient.getReportVersions(
						ownerFrame, serverUrl, res_uri);
			else if (type.trim().equalsIgnoreCase("Catalog"))
				versionVector = JRClient.getCatalogVersions(
						ownerFrame, serverUrl, res_uri);
			if (versionVector != null)
			{
				record_vector = new Vector();
				// The records are sorted before they are wrapped, so index ii in the result
				// matches the sorted order.
				VersionRecordSorter.sort(versionVector);
				final int numVer = versionVector.size();
				//get VersionRecord object
				for (int ii = 0; ii < numVer; ii++)
				{
					VersionRecord vr = (VersionRecord) versionVector.get(ii);
					//construct VersionRecordForDisplay
					VersionRecordForDisplay vr4d = new VersionRecordForDisplay(
							vr.getVersionNumber(), vr
									.getCreatedTimeDisplayString());
					record_vector.add(ii, vr4d);
				}
			}
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
		}
		return record_vector;
	} //endof getVersions

	public String selCatalog(String userId, String catalogName)
	{
		// The dialog is opened with the user id as its start argument; a cancel gives null.
		CliOpenCatDlg dlg = new CliOpenCatDlg(parentFrame(), serverUrl, userId,
				catalogName);

		String retVal = null;
		if (!dlg.isCancel())
		{
			retVal = dlg.getCatalog();
		}
		return retVal;
	}//endof selCatalog

	public String getReport(String userId)
	{
		// Mode 0 browse dialog; the selected resource is returned, or null on cancel.
		CliOpenDirDlg dlg = new CliOpenDirDlg(ownerFrame, serverUrl, userId,
				0);

		dlg.show();

		if (dlg.isCancel())
			return null;
		String selectedResource = dlg.getSelectedResource();
		return selectedResource;
	}

	public String getCatalog(String userId)
	{
		// The same as getReport, but with mode 2.
		CliOpenDirDlg dlg = new CliOpenDirDlg(ownerFrame, serverUrl, userId,
				2);

		dlg.show();

		if (dlg.isCancel())
			return null;

		String selectedResource = dlg.getSelectedResource();
		return selectedResource;
	}

	public Vector getReports(String folderPath)
	{
		if (folderPath == null)
			return null;
		try
		{
			// Lists the folder's children and keeps only the report nodes, with full paths. Errors
			// show a dialog and give null.
			Vector vFolder = JRClient.getSubNodesInfo(
					ownerFrame, serverUrl, folderPath);
			Vector vReports = new Vector();

			for (int ii = 0; ii < vFolder.size(); ii++)
			{
				NodeInfo ni = (NodeInfo) vFolder.get(ii);
				if (ni.isReport())
				{
					vReports.add(joinPath(folderPath, ni.getName()));
				}
			}
			return vReports;
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}//endof getReports

	public Vector getCatalogs(String folderPath)
	{
		if (folderPath == null)
			return null;
		try
		{
			// Like getReports, but keeps only catalog nodes.
			Vector vFolder = JRClient.getSubNodesInfo(
					ownerFrame, serverUrl, folderPath);
			Vector vCatalogs = new Vector();
			for (int ii = 0; ii < vFolder.size(); ii++)
			{
				NodeInfo ni = (NodeInfo) vFolder.get(ii);
				if (ni.isCatalog())
				{
					vCatalogs.add(joinPath(folderPath, ni.getName()));
				}
			}
			return vCatalogs;
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(ownerFrame, e.getMessage(),
					JCliResource.getDlgText("Public", "error"),
					JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}//endof getCatalogs

	private String joinPath(String parent, String name)
	{
		// "/a" with "b" gives "/a/b", and "/a/" with "b" or "/a" with "/b" gives "/a/b". When both
		// sides have the slash, both are kept, giving "/a//b".
		if (parent.endsWith("/") || name.startsWith("/"))
		{
			return parent + name;
		}
		return parent + "/" + name;
	}//endof joinPath

	public String getFolderPath(String userId)
	{
		// A null mode is passed, and the chosen directory is returned, or null on cancel.
		CliOpenDirDlg dlg = new CliOpenDirDlg(
				this.ownerFrame, serverUrl, userId, null);

		dlg.show();

		if (dlg.isCancel())
		{
			return null;
		}
		return dlg.getDirectory();
	} //endof getFolderPath

	public boolean canExportDhtmlResult(Hashtable h)
	{
		boolean canExport = false;
		try
		{
			// Any failure is logged only and gives false, with no dialog.
			canExport = JRClient.canExportDhtmlResult(ownerFrame, serverUrl, h);
		}
		catch (Exception xx)
		{
			JDebug.WARNING(xx);
		}
		return canExport;
	}

	public String getServerURL()
	{
		return serverUrl;
	}
}
