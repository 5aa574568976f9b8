/*
 * Swing panel that edits a list of value triggers, each row holding a parameter name, a true/false
 * value and a task Hashtable, shown in a TriggerTable under Add and Delete buttons. The table is
 * built in the constructor and rebuilt by setParameterNames, which enables the buttons only for a
 * non-empty name list. setValues parses triggers from the map through ValueTrigger and inserts
 * them, but insertRow accepts only names in the current list, so setParameterNames must run before
 * setValues for rows to appear. getValues and hasEdited delegate to the table.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ValueTrigger;
import jet.cs.ui.JRButton;
import jet.cs.ui.schedule.ISubItem;

public class TriggerEditorPanel extends JPanel implements ISubItem, ActionListener {

	public JLabel labEditTask = new JLabel("Edit task:");
	public JRButton btnAdd = new JRButton("Add");
	public JRButton btnDelete = new JRButton("Delete");
	public TriggerTable triggerTable = null;

	/**
	 * Candidate names; while null, insertRow rejects every row and Add stays disabled.
	 */
	private Vector parameterNames = null;
	private ReportListIntf reportList = null;

	private Frame frame = null;
	
	/**
	 * Map passed unchanged to each TriggerTable that createTable builds.
	 */
	private Hashtable values;
	
	public TriggerEditorPanel(Frame f, ReportListIntf reportList, Hashtable values) {
		frame = f;
		this.reportList = reportList;
		this.values = values;
		init();
	}
	
	private void init() {
		setLayout(null);
		
		labEditTask.setBounds(0, 0, 150, 20);
		btnAdd.setBounds(190, 0, 60, 20);
		btnDelete.setBounds(260, 0, 70, 20);
		
		btnAdd.setEnabled(false);
		btnDelete.setEnabled(false);
		
		btnAdd.addActionListener(this);
		btnDelete.addActionListener(this);
		
		createTable();
		
		add(labEditTask);
		add(btnAdd);
		add(btnDelete);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#getValues(java.util.Hashtable)
	 */
	public void getValues(Hashtable values) {
		triggerTable.getValues(values);
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#hasEdited()
	 */
	public boolean hasEdited() {
		if(triggerTable != null) {
			return triggerTable.hasEdited();
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see jet.cs.ui.schedule.ISubItem#setValues(java.util.Hashtable)
	 */
	public void setValues(Hashtable values) {
		// clear container
		for(int i=triggerTable.getRowCount()-1; i >= 0; --i) {
			removeRow(0);
		}
		
		Vector valueTriggers = null;
		if(values != null) {
			valueTriggers = ValueTrigger.getTriggers(CSUtil.htToProp(values));
			if(valueTriggers != null) {
				int iSize = valueTriggers.size();
				for(int i=0; i < iSize; ++i) {
					ValueTrigger trigger = (ValueTrigger)valueTriggers.elementAt(i);
					insertRow(i, trigger.getName(), trigger.getValue(),
							trigger.getTask());
				}
			}
		}
		
		// After loading, the first row is selected if rows exist and none is selected yet.
		if(triggerTable.getRowCount() > 0
				&& triggerTable.getSelectedRowCount() <= 0) {
			// select first row as default
			triggerTable.setSelectedRow(0);
		} 
	}

	/** insert a row to trigger table
	 * @param sParaName
	 * @param bValue
	 * @param htTask
	 */
	public void insertRow(int iIndex, String sParaName, boolean bValue,
			Hashtable htTask) {
		// Rows are dropped silently when the table or name list is missing or the name is not a
		// candidate; with names [a, b], a trigger on c never reaches the table.
		if(triggerTable == null || parameterNames == null
				|| !parameterNames.contains(sParaName)) {
			return;
		}
	
		sParaName = sParaName == null ? "" : sParaName;
	
		Object data[] = {sParaName, String.valueOf(bValue), htTask};
		triggerTable.insertRow(iIndex, data);
		triggerTable.updateUI();
	}

	/** remove a row to trigger table
	 * @param row
	 */
	private void removeRow(int row) {
		if(triggerTable != null) {
			triggerTable.deleteRow(row);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == btnAdd) { btnAdd(); }
		else if(source == btnDelete) { btnDelete(); }
	}
	
	/**
	 * default implement of add button
	 */
	private void btnAdd() {
		// A new row takes the first candidate name, value true and no task, is appended at the end
		// and becomes the selection.
		String firstParameter = (String) parameterNames.get(0);
		if(firstParameter != null) {
			insertRow(triggerTable.getRowCount(), firstParameter, true, null);
			int iRowCount = triggerTable.getRowCount();
			triggerTable.setSelectedRow(iRowCount - 1);
			btnDelete.setEnabled(true);
		}
	}

	/**
	 * default implement of delete button
	 */
	private void btnDelete() {
		if(triggerTable.getSelectedRowCount() > 0) {
			triggerTable.deleteRow(triggerTable.getSelectedRow());
			// if no trigger record in table, disable delete button
			btnDelete.setEnabled(triggerTable.getRowCount() > 0);
			// select first row
			if(triggerTable.getRowCount() > 0) {
				triggerTable.setSelectedRow(0);
			}
		} else {
			// With a null parent the dialog is not tied to this panel's window.
			JOptionPane.showMessageDialog(null, "Please select a trigger task.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** set parameter names for trigger
	 * @param parameterNames candidate parameter names
	 */
	public void setParameterNames(Vector parameterNames) {
		this.parameterNames = parameterNames;
		if(parameterNames == null || parameterNames.size() <= 0) {
			btnAdd.setEnabled(false);
			btnDelete.setEnabled(false);
		} else {
			btnAdd.setEnabled(true);
			btnDelete.setEnabled(true);
		}
		// A new table object replaces the old one, so rows in the previous table are not carried
		// over by this method.
		createTable();
	}
	
	private void createTable() {
		if(triggerTable != null) {
			remove(triggerTable);
		}
		triggerTable =
			new TriggerTable(frame, parameterNames, reportList, values);
		triggerTable.setSelectedRow(0);
		triggerTable.setBounds(0, 30, 330, 140);
		add(triggerTable);
		triggerTable.updateUI();
	}
	
}
