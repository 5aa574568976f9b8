/*
 * Puts a time-schedule tab and a trigger tab into one fixed-size tabbed pane, and builds both from
 * the same Properties and report list. The catalog and report setters and the task-type queries
 * pass straight through to the schedule panel. toProperties chains the two tabs, so a single
 * Properties object ends up holding both the time and the trigger settings.
 */
package jet.cs.ui.schedule.condition;

import java.awt.Frame;
import java.awt.event.ItemListener;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jet.JCliResource;
import jet.cs.ReportListIntf;
import jet.cs.ui.SchedulePanel;

public class ConditionPanel extends JPanel {
	private SchedulePanel schedulePanel = null;
	private TriggerPanel triggerPanel = null;
	private JTabbedPane tabbedPane = new JTabbedPane();

	public ConditionPanel(Frame owner, Properties props, ReportListIntf focus,
						  String strCatalog, boolean isDirectFile) {
		setLayout(null);

		// The schedule panel gets null as its third argument, and its catalog is then set through
		// a public field, which setStrCatalog also writes.
		this.schedulePanel = new SchedulePanel(props, focus, null, isDirectFile);
		schedulePanel.strCatalog = strCatalog;
		this.triggerPanel = new TriggerPanel(owner, props, focus);
		// With a null layout, the tab pane is only visible because it is given explicit bounds
		// here.
		tabbedPane.setBounds(10, 10, 490, 440);
		tabbedPane.add(JCliResource.getDlgText("ConditionPanel", "tabTime"), schedulePanel);
		tabbedPane.add(JCliResource.getDlgText("ConditionPanel", "tabTrigger"), triggerPanel);
		add(tabbedPane);
	}

	public void setStrCatalog(String strCatalog){
		schedulePanel.strCatalog = strCatalog;
	}

	public void setStrReport(String strRpt){
		schedulePanel.strRpt=strRpt;
	}

	/**
	 * Registration goes only to the schedule panel; the trigger tab never receives this listener.
	 */
	public void addTimeTaskTypeListener( ItemListener itemListener ){
		schedulePanel.addTaskTypeItemListener( itemListener );
	}

	/**
	 * Time settings are written first, then the trigger panel edits the same Properties, so
	 * trigger keys are set last. Null when the schedule refused its values.
	 */
	public Properties toProperties(Properties props) throws Exception {
		Properties time = schedulePanel.toProperties(props);
		return time == null ? null : triggerPanel.getValue(time);
	}

	public SchedulePanel getSchedulePanel(){
		return schedulePanel;
	}

	public boolean isTaskTypeComponent(Object obj){
		return schedulePanel.isTaskTypeComponent( obj );
	}

	public Object getSelectedTaskTypeItem(){
		return schedulePanel.getSelectedTaskTypeItem();
	}

	public void afterShow(){
		schedulePanel.afterShow();
	}
}
