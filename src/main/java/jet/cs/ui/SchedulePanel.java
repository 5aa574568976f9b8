/*
 * Lets the user choose how a scheduled task launches: at once, once at a set date and time, or on
 * a repeating schedule, along with a time zone and a task type. The constructor reads an existing
 * task's "jrs." properties to preselect the launch mode and to build OneTimePanel and
 * RepeatlyPanel. Both sub-panels sit in the same area, and only the one for the chosen mode is
 * visible. Radio and time-zone events go to itemStateChanged, which toggles the sub-panels and
 * passes a new zone to both. toProperties writes the chosen mode back as launch-type keys.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.CustomTaskEditor;
import jet.cs.CustomTaskManager;
import jet.cs.ReportListIntf;
import jet.cs.Schedule;

public class SchedulePanel extends JPanel implements ItemListener{
	/**
	 * Fixed panel size; init uses a null layout, so every child position is computed from these
	 * values.
	 */
	static int WIDTH = 500;
	static int HEIGHT = 364;
	JComboBox taskTypeCombo = new JComboBox<>();
	/**
	 * Kept in a field because showPage and the instant-button handler reset the one-time button's
	 * label to this text.
	 */
	private final static String itemText = JCliResource.getMessage("CS_MSG_41");
	ButtonGroup launchGroup = new ButtonGroup();
	JRadioButton oneTimeButton = new JRadioButton(itemText, false);
	JRadioButton instantButton = new JRadioButton(JCliResource.getMessage("CS_MSG_40"), true);
	JRadioButton repeatButton = new JRadioButton(JCliResource.getMessage("CS_MSG_47"), false);
	private JLabel timeZoneLabel = new JLabel(JCliResource.getMessage("CS_MSG_48") + ": ",  SwingConstants.RIGHT);
	private JComboBox timeZoneCombo = new JComboBox<>();
	private OneTimePanel oneTimePanel = null;
	private RepeatlyPanel repeatPanel = null;
	/**
	 * Hidden at first; itemStateChanged shows it whenever the instant button is not selected.
	 */
	private JCheckBox rerunMissedCheckBox = new JCheckBox("Run missed task upon Server restart.");
	Hashtable taskProps = null;
	String timeZoneId = CSUtil.getDefaultTimeZone();
	private ReportListIntf reportList = null;
	String taskClass = null;
	boolean hasTaskListener = false;
	String taskListenerClass = null;
	CustomTaskEditor taskEditor = null;
	/**
	 * Maps a task class name to a copy of the properties the panel was opened with; the
	 * constructor seeds it with the incoming task's class.
	 */
	Hashtable scheduleCache = new Hashtable();
	private boolean itemSelected = false;
	private boolean readOnly = false;
	public String strCatalog = null;
	public String strRpt = null;

	public SchedulePanel(Properties taskProps, ReportListIntf reportList, String timeZoneId){
		this(taskProps, reportList, timeZoneId, false);
	}

	/**
	 * The listener flag and listener class are read only when a task class is present. The cache
	 * gets a clone, so later puts into taskProps do not change the cached entry.
	 */
	public SchedulePanel(Properties taskProps, ReportListIntf reportList, String timeZoneId, boolean readOnly){
		this.taskProps = taskProps;
		if (timeZoneId != null)
			this.timeZoneId = timeZoneId;
		this.readOnly = readOnly;
		if (taskProps != null){
			taskClass = (String)taskProps.get("jrs.task_class");
			if (taskClass != null){
				hasTaskListener = CSUtil.getBoolean((String)taskProps.get("jrs.has_task_listener"), false);
				if (hasTaskListener)
					taskListenerClass = (String)taskProps.get("jrs.task_listener_class");
				scheduleCache.put(taskClass, taskProps.clone());
			}
		}
		this.reportList = reportList;
		// init reads taskProps, timeZoneId and readOnly, so it must run after they are set.
		init();
	}

	public void init(){
		setLayout(null);
		boolean repeatSelected = false;

		rerunMissedCheckBox.setVisible(false);

		// Settings are restored only for a task that already has a launch type; otherwise both
		// sub-panels start empty.
		if (taskProps != null && (String)taskProps.get("jrs.launch_type") != null){
			// A stored zone overrides the constructor's zone, so the calendar below is built in
			// the zone the task was saved in.
			String timeZone = (String)taskProps.get("jrs.timezone");
			if (timeZone != null && timeZone.trim().length() >= 0)
				timeZoneId = timeZone;
			// launch types: 0 = instant, 1 = one time, 8 = periodic
			int launchType = CSUtil.parseInt((String)taskProps.get("jrs.launch_type"), 0);
			boolean rerunMissed = CSUtil.getBoolean((String)taskProps.get("jrs.rerun_missed_task"), false);
			// The rerun option only matters for tasks that launch later, so it stays hidden for
			// instant launches.
			rerunMissedCheckBox.setVisible(launchType != 0);
			rerunMissedCheckBox.setSelected(rerunMissed);

			if (launchType != 8){
				GregorianCalendar calendar = null;
				// Instant is selected first; the button group drops it when one-time is selected
				// below, so type 1 ends as one-time and any other type except 8 ends as instant.
				instantButton.setSelected(true);
				if (launchType == 1){
					calendar = timeZoneId == null ? new GregorianCalendar() : new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
					// Stored months are 1-based and Calendar months 0-based; for example "3"
					// becomes Calendar.MARCH (2). Seconds are set to 0.
					calendar.set(CSUtil.parseInt((String)taskProps.get("jrs.exe_year")), CSUtil.parseInt((String)taskProps.get("jrs.exe_month")) - 1,
							CSUtil.parseInt((String)taskProps.get("jrs.exe_day")), CSUtil.parseInt((String)taskProps.get("jrs.exe_hour")),
							CSUtil.parseInt((String)taskProps.get("jrs.exe_min")), 0);
					oneTimeButton.setSelected(true);
				}
				// For launch types other than 1 the calendar is still null when it is passed here.
				oneTimePanel = new OneTimePanel(calendar, timeZoneId, this);
				repeatPanel = new RepeatlyPanel(null, timeZoneId);
			} else {
				repeatButton.setSelected(true);
				// The schedule is rebuilt from the same keys that Schedule.toProperties writes in
				// toProperties.
				Schedule schedule = new Schedule(timeZoneId);
				schedule.setSchedule(taskProps);
				repeatPanel = new RepeatlyPanel(schedule, timeZoneId);
				oneTimePanel = new OneTimePanel(null, timeZoneId, this);
				repeatSelected = true;
			}
		} else {
			oneTimePanel = new OneTimePanel(null, timeZoneId, this);
			repeatPanel = new RepeatlyPanel(null, timeZoneId);
		}

		try{
			// If loading task types fails, the error is logged and the panel is still built.
			CSGuiUtil.loadToComboBox(CustomTaskManager.getDisplayNames(), taskTypeCombo);
			if (readOnly)
				taskTypeCombo.removeItem("Value-based Trigger");
		} catch (Exception ex){
			JDebug.WARNING(ex);
		}
		if (taskClass != null){
			try{
				String displayName = CustomTaskManager.getDisplayName(taskClass);
				if (displayName != null)
					taskTypeCombo.setSelectedItem(displayName);
			} catch (Exception ex){
				JDebug.WARNING(ex);
			}
		} else{
			try{
				// With no task class, the combo defaults to the report-publishing task's display
				// name.
				String displayName = CustomTaskManager.getDisplayName("jet.server.schedule.jrtasks.PublishRptTask");
				if (displayName != null)
					taskTypeCombo.setSelectedItem(displayName);
			} catch (Exception ex){
				JDebug.WARNING(ex);
			}
		}

		String[] idList = TimeZone.getAvailableIDs();
		for (int i = 0; i < idList.length; i++){
			timeZoneCombo.addItem(idList[i]);
		}

		// The current zone is added after the full list, so setSelectedItem finds it even when it
		// is not one of the available IDs.
		timeZoneCombo.addItem(timeZoneId);
		timeZoneCombo.setSelectedItem(timeZoneId);

		setBounds(0, 0, WIDTH, HEIGHT);
		Dimension size =  getSize();
		int x = 0;
		int startY = 10;
		int h = 24;
		int comboWidth = 150;
		int labelWidth = 120;
		// With the 364-pixel height this gives 364 - 10 - 55 = 299 pixels for each sub-panel.
		int pageHeight = size.height - startY - 55;

		repeatButton.setBounds(x + 20, startY + 2 * h, 240, h);

		oneTimeButton.setBounds(x + 20, startY + h, 400, h);
		instantButton.setBounds(x + 20, startY, 240, h);
		// After setBounds the width is 500, so the combo starts at x = 325 and its label at x =
		// 205.
		timeZoneCombo.setBounds(size.width - comboWidth - 25, startY, comboWidth, h);
		timeZoneLabel.setBounds(size.width - comboWidth - 25 - labelWidth, startY, labelWidth, h);

		// The value is 10 + 48 + 30 = 88, below the three radio rows at y = 10, 34 and 58.
		int pageStartY = startY + 2*h  + 30;
		repeatPanel.setBounds(x, pageStartY, size.width, pageHeight);
		oneTimePanel.setBounds(x, pageStartY, size.width, pageHeight);

		rerunMissedCheckBox.setBounds(x + 20, pageStartY + pageHeight  + 5, 400, 20);
		add(repeatButton);
		add(oneTimeButton);
		add(instantButton);
		launchGroup.add(oneTimeButton);
		launchGroup.add(instantButton);
		launchGroup.add(repeatButton);
		oneTimeButton.addItemListener(this);
		instantButton.addItemListener(this);
		add(timeZoneCombo);
		add(timeZoneLabel);
		add(oneTimePanel);
		add(repeatPanel);
		add(rerunMissedCheckBox);

		// showPage picks the visible sub-panel from whichever button is now selected.
		repeatButton.setSelected(repeatSelected);
		showPage();

		// These listeners are added only after the first selection and showPage, so building the
		// panel does not run their handlers.
		repeatButton.addItemListener(this);
		taskTypeCombo.addItemListener(this);
		timeZoneCombo.addItemListener(this);

		// afterShow repeats these steps.
		if (readOnly){
			repeatButton.setEnabled(false);
			timeZoneCombo.setEnabled(false);
			timeZoneLabel.setEnabled(false);
			oneTimePanel.setEnabled(false);
			repeatPanel.setEnabled(false);
		}

	}

	public void itemStateChanged(ItemEvent event) {
		Object source = event.getSource();
		// This runs for every event source, so the checkbox always follows the instant button.
		rerunMissedCheckBox.setVisible(!instantButton.isSelected());
		if (source == repeatButton)
			showPage();
		else if (source == instantButton){
			oneTimePanel.setVisible(false);
			repeatPanel.setVisible(false);
			oneTimeButton.setText(itemText);
		} else if (source == oneTimeButton){
			oneTimePanel.setVisible(true);
			repeatPanel.setVisible(false);
			oneTimePanel.changed(this);
		} else if (source == timeZoneCombo){
			// The new zone goes to both sub-panels, so switching modes keeps the same zone.
			timeZoneId = (String)timeZoneCombo.getSelectedItem();
			oneTimePanel.setTimeZone(timeZoneId);
			repeatPanel.setTimeZone(timeZoneId);
		}
	}

	public void showPage(){
		if (repeatButton.isSelected()){
			oneTimePanel.setVisible(false);
			repeatPanel.setVisible(true);
		} else if (instantButton.isSelected()){
			repeatPanel.setVisible(false);
			oneTimePanel.setVisible(false);
		} else {
			repeatPanel.setVisible(false);
			oneTimePanel.setVisible(true);
		}
		oneTimeButton.setText(itemText);
	}

	public boolean isRepeatly(){
		return repeatButton.isSelected();
	}

	public boolean isInstantLaunch(){
		return instantButton.isSelected();
	}

	/**
	 * Only the one-time mode yields a calendar; the repeating and instant modes return null.
	 */
	public GregorianCalendar getGC(){
		if (isRepeatly()){
			return null;
		} else {
			return isInstantLaunch() ? null : oneTimePanel.getGC();
		}
	}

	public Schedule getSchedule(){
		if (isRepeatly())
			return repeatPanel.getSchedule();
		else
			return null;
	}

	public boolean isJRTaskEditor(){
		if (taskEditor != null){
			return taskEditor instanceof JRTaskEditor;
		} else {
			return false;
		}
	}

	/**
	 * Writes into the Properties passed in and returns that same object. It returns null after an
	 * error dialog when a one-time date is not in the future, and throws when a repeating schedule
	 * has no next run time.
	 */
	public Properties toProperties(Properties props) throws Exception {
		Properties scheduleProps = props;
		if (!isInstantLaunch()){
			// The key is removed first so that unchecking the box clears a saved value; for
			// instant launches any existing value is left as it was.
			scheduleProps.remove("jrs.rerun_missed_task");
			if (rerunMissedCheckBox.isSelected())
				scheduleProps.put("jrs.rerun_missed_task", String.valueOf(true));
		}

		if (isRepeatly()){
			scheduleProps.put("jrs.launch_type", String.valueOf(8));
			if (getSchedule().getNextTime() == null){
				throw new Exception(JCliResource.getMessage("CS_ERR_71"));
			}
			getSchedule().toProperties(scheduleProps);
		} else if (isInstantLaunch()){
			scheduleProps.put("jrs.launch_type", String.valueOf(0));
		} else {
			scheduleProps.put("jrs.launch_type", String.valueOf(1));
			GregorianCalendar gc = getGC();
			Date now = new Date();
			// Seconds are cleared so the check works to the minute, matching the fields stored
			// below; a chosen time before the current minute is rejected.
			now.setSeconds(0);
			if (now.compareTo(gc.getTime()) >= 0){
				JOptionPane.showMessageDialog(this, "Time expired!", "Error", JOptionPane.ERROR_MESSAGE);
				return null;
			}

			scheduleProps.put("jrs.exe_year", String.valueOf(gc.get(Calendar.YEAR)));
			// The +1 undoes init's -1, so the stored month stays 1-based.
			scheduleProps.put("jrs.exe_month", String.valueOf(gc.get(Calendar.MONTH) + 1));
			scheduleProps.put("jrs.exe_day", String.valueOf(gc.get(Calendar.DAY_OF_MONTH)));
			scheduleProps.put("jrs.exe_hour", String.valueOf(gc.get(Calendar.HOUR_OF_DAY)));
			scheduleProps.put("jrs.exe_min", String.valueOf(gc.get(Calendar.MINUTE)));
			// The zone is taken from the calendar itself, so init rebuilds the date in the same
			// zone.
			scheduleProps.put("jrs.timezone", gc.getTimeZone().getID());
		}

		return scheduleProps;
	}

	/**
	 * Applies init's read-only disabling again, so it can be run once the panel is on screen.
	 */
	public void afterShow(){
		if (readOnly){
			repeatButton.setEnabled(false);
			timeZoneCombo.setEnabled(false);
			timeZoneLabel.setEnabled(false);
			oneTimePanel.setEnabled(false);
			repeatPanel.setEnabled(false);
		}
	}

	/**
	 * Gives outside listeners task-type changes; isTaskTypeComponent lets them tell when the combo
	 * is the event source.
	 */
	public void addTaskTypeItemListener(ItemListener listener){
		taskTypeCombo.addItemListener(listener);
	}

	public boolean isTaskTypeComponent(Object obj){
		return obj == taskTypeCombo;
	}

	public Object getSelectedTaskTypeItem(){
		return taskTypeCombo.getSelectedItem();
	}
}
