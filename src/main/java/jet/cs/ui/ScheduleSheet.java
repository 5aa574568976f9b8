/*
 * Edits a copy of a task's Properties through panels that all read and write that one table. The
 * constructor clones the given values, defaults the task class to the publish task, places the
 * task-type combo, the tab pane and OK/Cancel at fixed pixel positions, and lets buildTabs choose
 * the panels from jrs.task_class. A change of task type first flushes the replaced panels' values
 * into the table, then rebuilds the tabs from it. OK runs gather, which writes each live panel
 * back in a fixed order, then submits unless the sheet edits a sub-task, keeps the result and
 * disposes the dialog.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.CustomTaskManager;
import jet.cs.JRMail;
import jet.client.ui.permission.PermissionsPage;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.condition.ConditionPanel;

/**
 * The editor of one scheduled task: a tabbed sheet of the task's jrs.*
 * values (its schedule and condition trigger, report (or, for a value
 * trigger, the triggers and their sub-tasks), outputs (versions with their
 * permissions, disk, e-mail, FTP, printer), notification and time limit),
 * which
 * submits the task through its ReportListIntf on OK. The sheet lives in a
 * modal dialog that it closes itself on OK and Cancel. As the sub-task of a
 * value trigger it does not submit: {@link #getSchedule()} then holds what
 * was edited.
 */
public class ScheduleSheet extends JPanel implements WindowListener, ActionListener, ItemListener, PropertyChangeListener {

	/**
	 * Pixel size of the sheet, read when the constructor lays it out: the tab pane and the buttons
	 * are placed from it, e.g. OK at x 570-200=370 and y 660-75=585.
	 */
	public static int DEFAULT_WD = 570;
	public static int DEFAULT_HT = 660;

	/**
	 * Server task class names kept in jrs.task_class; buildTabs compares them with equals, so a
	 * class other than these four gets only the Schedule, Report, Notification and Duration tabs.
	 */
	static final String PUBLISH_TASK = "jet.server.schedule.jrtasks.PublishRptTask";
	static final String DISK_TASK = "jet.server.schedule.jrtasks.PublishToDiskTask";
	static final String MAIL_TASK = "jet.server.schedule.jrtasks.SendJRMailTask";
	static final String TRIGGER_TASK = "jet.server.schedule.jrtasks.ValueTriggerTask";

	private JDialog dialog;
	private Frame owner;
	/** The one table every panel reads and writes. */
	private Properties task;
	private ReportListIntf reportList;
	private String serverUrl;
	private boolean subTask;
	/**
	 * Set only when OK gathers (and, outside a sub-task, submits) without failing; otherwise it
	 * stays null, which getSchedule returns.
	 */
	private Properties result;

	private JTabbedPane tabs = new JTabbedPane();
	private ConditionPanel conditionPanel;
	private SchedulePanel schedulePanel;
	private ReportPanel reportPanel;
	private ReportTriggerPanel reportTriggerPanel;
	private VersionPanel versionPanel;
	private PermissionsPage permissionsPage;
	private DiskPanel diskPanel;
	private MailingPanel mailingPanel;
	private FTPPanel ftpPanel;
	private PrintPanel printPanel;
	private NotificationPanel notificationPanel;
	private DurationPanel durationPanel;
	private JRButton okButton = new JRButton("OK");
	private JRButton cancelButton = new JRButton("Cancel");

	public ScheduleSheet(JDialog dialog, Properties props, ReportListIntf reportList, boolean isNew, String timeZone) {
		this(dialog, props, reportList, isNew, timeZone, reportList.getServerURL());
	}

	public ScheduleSheet(JDialog dialog, Properties props, ReportListIntf reportList, boolean isNew, String timeZone,
			String serverUrl) {
		this(dialog, props, reportList, timeZone, serverUrl, false);
	}

	/** The editor of a value trigger's sub-task (<code>subTask</code> true): it does not submit. */
	public ScheduleSheet(JDialog dialog, Properties props, ReportListIntf reportList, boolean isNew, String timeZone,
			boolean subTask) {
		this(dialog, props, reportList, timeZone, reportList.getServerURL(), subTask);
	}

	/**
	 * The dialog's owner is cast to Frame, so a dialog owned by another kind of window throws
	 * ClassCastException here. The sheet works on a shallow clone of props (or an empty table for
	 * null), so the caller's table is not written through the panels.
	 */
	private ScheduleSheet(JDialog dialog, Properties props, ReportListIntf reportList, String timeZone, String serverUrl,
			boolean subTask) {
		this.dialog = dialog;
		this.owner = (Frame) dialog.getOwner();
		this.task = (Properties) (props == null ? new Properties() : props.clone());
		this.reportList = reportList;
		this.serverUrl = serverUrl;
		this.subTask = subTask;
		// buildTabs calls equals on this value, so it has to be set before the tabs are built.
		if (task.getProperty("jrs.task_class") == null)
			task.put("jrs.task_class", PUBLISH_TASK);
		setLayout(null);
		setSize(DEFAULT_WD, DEFAULT_HT);
		// The condition panel owns the schedule panel, whose task-type combo sits on this sheet
		// above the tabs rather than inside the Schedule tab.
		conditionPanel = new ConditionPanel(owner, task, reportList, task.getProperty("jrs.catalog"), subTask);
		schedulePanel = conditionPanel.getSchedulePanel();
		schedulePanel.taskEditor = CustomTaskManager.getEditor(task.getProperty("jrs.task_class"));
		// Registered before buildTabs so that later type choices reach itemStateChanged.
		schedulePanel.addTaskTypeItemListener(this);
		JLabel typeLabel = new JLabel("Task type:");
		typeLabel.setBounds(10, 8, 80, 24);
		schedulePanel.taskTypeCombo.setBounds(95, 8, 220, 24);
		add(typeLabel);
		add(schedulePanel.taskTypeCombo);
		tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabs.setBounds(5, 38, DEFAULT_WD - 20, DEFAULT_HT - 120);
		add(tabs);
		okButton.setBounds(DEFAULT_WD - 200, DEFAULT_HT - 75, 85, 26);
		cancelButton.setBounds(DEFAULT_WD - 105, DEFAULT_HT - 75, 85, 26);
		add(okButton);
		add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// A failure while building tabs, such as a server call for printers, is shown in an error
		// box; the tabs added before it stay.
		try {
			buildTabs();
		} catch (Exception e) {
			showError(e);
		}
	}

	/** The tabs of the task's class. */
	private void buildTabs() throws Exception {
		// Starts from an empty tab pane so it can run again after a type change; panels the class
		// does not use are set to null, and gather and itemStateChanged skip null panels.
		tabs.removeAll();
		tabs.addTab("Schedule", conditionPanel);
		String cls = task.getProperty("jrs.task_class");
		reportPanel = null;
		reportTriggerPanel = null;
		if (cls.equals(TRIGGER_TASK)) {
			reportTriggerPanel = new ReportTriggerPanel(owner, task, reportList, false);
			tabs.addTab("Report", reportTriggerPanel);
		} else {
			// The last argument is true when the task already carries a jrs.task_id, that is, when
			// an existing task is edited.
			reportPanel = new ReportPanel(owner, task, reportList, task.get("jrs.task_id") != null);
			tabs.addTab("Report", reportPanel);
		}
		versionPanel = null;
		permissionsPage = null;
		if (cls.equals(PUBLISH_TASK)) {
			versionPanel = new VersionPanel(owner, task, reportList);
			// A change of the report's public archive folder reaches propertyChange, which
			// refreshes the Version tab's destination fields.
			reportPanel.addPropertyChangeListener("jrs.archive_public_destination", this);
			tabs.addTab("Version", versionPanel);
			// The permissions page addresses the report by the server URL with the report path
			// appended, or with nothing appended when no report is set.
			permissionsPage = new PermissionsPage(owner, serverUrl + task.getProperty("jrs.report", ""), true);
			permissionsPage.setValuesDeploy(task, true);
			JPanel rights = new JPanel(null);
			rights.add(permissionsPage);
			tabs.addTab("Version Permissions", rights);
		}
		diskPanel = null;
		mailingPanel = null;
		ftpPanel = null;
		printPanel = null;
		// Disk output exists for publish and disk tasks, e-mail for publish and mail tasks, FTP
		// and Print for publish tasks only.
		if (cls.equals(PUBLISH_TASK) || cls.equals(DISK_TASK)) {
			diskPanel = new DiskPanel(owner, task, reportList);
			diskPanel.setValues(task);
			tabs.addTab("Disk", diskPanel);
		}
		if (cls.equals(PUBLISH_TASK) || cls.equals(MAIL_TASK)) {
			mailingPanel = new MailingPanel();
			// A failed page-security lookup is only logged; the e-mail tab is still built.
			try {
				mailingPanel.setPageSecurity(reportList.hasPageSecurity(reportList.getLogonUser(), task.getProperty("jrs.catalog"),
						task.getProperty("jrs.report")));
			} catch (Exception e) {
				JDebug.WARNING(e);
			}
			mailingPanel.setMultiMail(CSUtil.getBoolean(task.getProperty("jrs.mail_to_referuser")));
			mailingPanel.init(JRMail.fromProperties(task));
			tabs.addTab("E-mail", mailingPanel);
		}
		if (cls.equals(PUBLISH_TASK)) {
			// Targets are read from jrs.ftp0, jrs.ftp1 and so on up to the first missing index, so
			// with only jrs.ftp0 and jrs.ftp2 set just the first is loaded.
			Vector targets = new Vector();
			for (int i = 0; task.getProperty("jrs.ftp" + i) != null; i++)
				targets.addElement(CSUtil.parseQuery(task.getProperty("jrs.ftp" + i)));
			ftpPanel = new FTPPanel(targets, reportList);
			tabs.addTab("FTP", ftpPanel);
			printPanel = new PrintPanel(task, reportList.getPrintersOfServer(reportList.getLogonUser()),
					reportList.getJDKVersionOfServer(), reportList.getMediaTray(), reportList.getPaperList());
			tabs.addTab("Print", printPanel);
		}
		// Made once and reused by every rebuild, so notification and time-limit edits survive a
		// change of task type without being flushed.
		if (notificationPanel == null) {
			notificationPanel = new NotificationPanel(task);
			durationPanel = new DurationPanel(task);
		}
		tabs.addTab("Notification", notificationPanel);
		tabs.addTab("Duration", durationPanel);
	}

	/**
	 * Sets report parameter values: each becomes jrs.param$&lt;name&gt; (keys
	 * that already start with "jrs." are kept), and the task is marked as
	 * carrying its parameter values.
	 */
	public void setParameters(Hashtable parameters) {
		// A null table changes nothing. Otherwise "Year" with 2024 becomes jrs.param$Year with the
		// value stored unchanged, while "jrs.task_name" is stored under its own key.
		if (parameters == null)
			return;
		for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			task.put(key.startsWith("jrs.") ? key : "jrs.param$" + key, parameters.get(key));
		}
		task.put("jrs.param_file", "true");
	}

	/** The task as edited and accepted, or null when the sheet was cancelled. */
	public Hashtable getSchedule() {
		return result;
	}

	/**
	 * Gathers every panel's values into the task, in the order in which
	 * later writers win. Returns null when a panel refused its values.
	 */
	Properties gather() throws Exception {
		// schedulePanel.taskClass is set only by a type change; before one the task keeps the
		// class it had.
		task.put("jrs.task_class", schedulePanel.taskClass != null ? schedulePanel.taskClass : task.getProperty("jrs.task_class"));
		if (reportTriggerPanel != null) {
			// A value trigger fails with a message unless each trigger has its sub-task; every
			// other class takes its report values from the report panel instead.
			if (!reportTriggerPanel.checkTask())
				throw new Exception("Give each trigger its task.");
			reportTriggerPanel.toProperties(task);
		} else
			reportPanel.getValues(task);
		// A null from the condition panel ends gather with no error box from this sheet, and the
		// dialog stays open.
		if (conditionPanel.toProperties(task) == null)
			return null;
		if (versionPanel != null && !versionPanel.getValues(task))
			return null;
		if (diskPanel != null) {
			// Refused only when disk output is ticked and a ticked format lacks its folder or file
			// name.
			if (diskPanel.checkTask() && !diskPanel.checkEdit())
				throw new Exception("Give each ticked disk format its folder and file name.");
			diskPanel.getValues(task);
		}
		if (mailingPanel != null)
			mailingPanel.toProperties(task);
		if (ftpPanel != null)
			ftpPanel.toProperties(task);
		if (printPanel != null)
			printPanel.updateHT(task);
		notificationPanel.toProperties(task);
		durationPanel.toProperties(task);
		// Writing the permissions also marks the task as defining its own permissions.
		if (permissionsPage != null) {
			permissionsPage.getValues(task);
			task.put("jrs.define_permission", "true");
		}
		// These keys are dropped from the table before it is returned and submitted.
		task.remove("ALLUSERS");
		task.remove("ALLROLES");
		task.remove("ALLGROUPS");
		// Checked after every panel has written, so a report or catalog any panel set counts; a
		// value of blanks only is refused like a missing one.
		String report = task.getProperty("jrs.report");
		String catalog = task.getProperty("jrs.catalog");
		if (report == null || report.trim().length() == 0 || catalog == null || catalog.trim().length() == 0)
			throw new Exception("Choose the report and its catalog.");
		return task;
	}

	public void actionPerformed(ActionEvent e) {
		// Cancel leaves no result and closes without gathering, so nothing edited is kept.
		if (e.getSource() == cancelButton) {
			result = null;
			dialog.dispose();
			return;
		}
		try {
			Properties done = gather();
			// A refused panel keeps the dialog open for the user to correct the values.
			if (done == null)
				return;
			// A sub-task editor only keeps the result for its caller to read through getSchedule.
			// An exception from gather or submit shows its message, keeps the dialog open and
			// leaves the result as it was.
			if (!subTask)
				reportList.submit(done);
			result = done;
			dialog.dispose();
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/** A report chosen on the Report tab: the Version tab shows the archive folders it set. */
	public void propertyChange(PropertyChangeEvent e) {
		// Listened to only on a publish task's report panel, the one class for which buildTabs
		// creates the Version tab.
		versionPanel.setDestinations(task);
	}

	/** A new task type: its class and editor, and its tabs. */
	public void itemStateChanged(ItemEvent e) {
		// Only the selection half of a combo change, and only from the task-type combo, is
		// handled.
		if (e.getStateChange() != ItemEvent.SELECTED || !schedulePanel.isTaskTypeComponent(e.getSource()))
			return;
		String cls = CustomTaskManager.getClassName((String) schedulePanel.getSelectedTaskTypeItem());
		// An item without a class name, or the class already in use, leaves the tabs as they are.
		if (cls == null || cls.equals(schedulePanel.taskClass))
			return;
		schedulePanel.taskClass = cls;
		schedulePanel.taskEditor = CustomTaskManager.getEditor(cls);
		task.put("jrs.task_class", cls);
		try {
			// The panels that buildTabs replaces write their values first, so the new panels start
			// from what was typed; the notification and duration panels are kept, so they need no
			// flush.
			if (reportPanel != null)
				reportPanel.getValues(task);
			if (diskPanel != null)
				diskPanel.getValues(task);
			if (mailingPanel != null)
				mailingPanel.toProperties(task);
			if (ftpPanel != null)
				ftpPanel.toProperties(task);
			int selected = tabs.getSelectedIndex();
			buildTabs();
			// Keeps the same tab index where it still exists: on index 5 with a new class of four
			// tabs, index 3 is selected.
			tabs.setSelectedIndex(Math.min(selected, tabs.getTabCount() - 1));
		} catch (Exception ex) {
			showError(ex);
		}
	}

	/**
	 * Logs the exception and shows its message in a modal error box titled from the client
	 * resources.
	 */
	private void showError(Exception e) {
		JDebug.WARNING(e);
		JOptionPane.showMessageDialog(owner, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
	}

	public void windowOpened(WindowEvent e) {
		// Lets the condition panel finish its setup once the dialog is on screen.
		conditionPanel.afterShow();
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window counts as Cancel: no result and the dialog is disposed.
		result = null;
		dialog.dispose();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
