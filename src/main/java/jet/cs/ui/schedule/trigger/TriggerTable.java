/*
 * Shows a scrollable three-column table of value triggers, one row per field, pairing a field name
 * with a "true"/"false" value and a scheduled task. The constructor seeds one row per supplied
 * column. insertRow turns a null or Hashtable third cell into a TaskInfo, so rows added through it
 * hold a TaskInfo in column 2, which getValues, hasEdited and the task editor cast to. The third
 * column's editor opens a modal ScheduleSheet and stores the resulting schedule in that row's
 * TaskInfo. getValues then turns rows that have a task into ValueTrigger properties for the
 * caller.
 */
package jet.cs.ui.schedule.trigger;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ValueTrigger;
import jet.cs.ui.JRButton;
import jet.cs.ui.ScheduleSheet;

public class TriggerTable extends JScrollPane {

    private JTable table = null;
    /**
     * Settings passed in by the caller; the task editor reads them only to copy the user and role
     * entries into the task it edits.
     */
    private Hashtable properties;
    private ReportListIntf reportList = null;
    private DefaultTableModel model = null;
    /**
     * Field names offered by the first column's combo box and used to seed the initial rows; may
     * be null, in which case no rows are seeded.
     */
    private Vector columns = null;
    private Frame parentFrame = null;

    public TriggerTable(Frame dialog, Vector columns, ReportListIntf reportList, Hashtable properties) {
        this.parentFrame = dialog;
        this.reportList = reportList;
        this.columns = columns;
        this.properties = properties;

        init();
    }

    private void init() {
        model = new DefaultTableModel(new String[] {
            "Field", "Value", "To Run Task"
        }, 0);
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        // With no columns the field editor is an empty combo box.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(columns == null ? new JComboBox() : new JComboBox(columns)));
        // Values are edited as the strings "true" and "false", which getValues later parses with
        // CSUtil.getBoolean.
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] {
            String.valueOf(true), String.valueOf(false)
        })));
        table.getColumnModel().getColumn(2).setCellEditor(new TableTaskCellEditor());

        setViewportView(table);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Each column becomes one row appended at the current end; for columns [A, B] the rows are
        // (A, "true", empty task) and then (B, "true", empty task).
        if (columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                Object[] rowData = new Object[3];
                rowData[0] = columns.get(i);
                rowData[1] = String.valueOf(true);
                rowData[2] = new TaskInfo();
                insertRow(table.getRowCount(), rowData);
            }
        }
    }

    /**
     * insert a row
     * @param rowIndex insert position
     */
    public void insertRow(int rowIndex, Object[] rowData) {
        // A null row or one that is not exactly three cells long is ignored without any error.
        if (model != null && rowData != null && rowData.length == 3) {
            // A null task cell becomes an empty TaskInfo and a Hashtable is wrapped through
            // setTask; any other object is stored as given.
            if (rowData[2] == null) {
                rowData[2] = new TaskInfo();
            }
            else if (rowData[2] instanceof Hashtable) {
                TaskInfo info = new TaskInfo();
                info.setTask((Hashtable)rowData[2]);
                rowData[2] = info;
            }
            model.insertRow(rowIndex, rowData);
            updateUI();
        }
    }

    /**
     * delete a row
     * @param i the deleted row number.
     */
    public void deleteRow(int i) {
        // The index goes straight to the model, which throws for an index outside 0 to rowCount-1.
        if (model != null) {
            model.removeRow(i);
            updateUI();
        }
    }

    /*
     * get options' name/value table
     */
    public void getValues(Hashtable hashtable) {
        // A null target table makes this a no-op.
        if (hashtable != null && table != null) {
            Vector vector = new Vector();
            int rowCount = table.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                ValueTrigger trigger = new ValueTrigger();
                TaskInfo taskInfo = (TaskInfo)table.getValueAt(i, 2);
                // Rows whose task is still unset are skipped entirely, so their field and value
                // are not saved either.
                if (taskInfo.getTask() != null) {
                    trigger.setTask(CSUtil.htToProp(taskInfo.getTask()));
                    trigger.setName((String)table.getValueAt(i, 0));
                    trigger.setValue(CSUtil.getBoolean((String)table.getValueAt(i, 1)));
                    vector.add(trigger);
                }
            }

            // When no row has a task, the caller's table is left untouched; otherwise putAll
            // overwrites any existing keys of the same names.
            if (vector.size() > 0) {
                hashtable.putAll(ValueTrigger.toProperties(vector, null));
            }
        }
    }

    /*
     * Whether there is at least one row and every row has a task set
     */
    public boolean hasEdited() {
        int rowCount = table.getRowCount();
        // An empty table gives false. With 2 rows that both have tasks the result is true, and the
        // first row without a task returns false at once.
        boolean flag = rowCount > 0;
        for (int i = 0; i < rowCount; i++) {
            TaskInfo taskInfo = (TaskInfo)table.getValueAt(i, 2);
            if (taskInfo.getTask() == null) {
                return false;
            }
        }
        return flag;
    }

    /**
     * update the table UI
     */
    public void updateUI() {
        // JScrollPane's constructor calls this before the table field is set, so the inner table
        // refresh is guarded by a null check.
        super.updateUI();
        if (table != null) {
            table.updateUI();
        }
    }

    /**
     * get rows count
     * @return the rows count
     */
    public int getRowCount() {
        if (table != null) {
            return table.getRowCount();
        } else {
            return 0;
        }
    }

    public void setSelectedRow(int i) {
        // The request is ignored on an empty table; otherwise i must be a valid row index, or
        // JTable throws.
        if (table == null || table.getRowCount() <= 0) return;

        table.setRowSelectionInterval(i, i);
    }

    /*
     * Return selected rows count
     */
    public int getSelectedRowCount() {
        // -1 means the table does not exist yet, as distinct from 0, which means nothing is
        // selected.
        if (table != null) {
            return table.getSelectedRowCount();
        } else {
            return -1;
        }
    }

    /*
     * Return selected row number
     */
    public int getSelectedRow() {
        if (table != null) {
            // JTable itself also returns -1 when no row is selected.
            return table.getSelectedRow();
        } else {
            return -1;
        }
    }

    /*
     * define a button table cell editor
     */
    class TableTaskCellEditor implements TableCellEditor, ActionListener {

        /**
         * The editor component is the task's text in a label, with a small "..." button on the
         * right that opens the schedule dialog.
         */
        private JPanel panel = new JPanel();
        private JLabel label = new JLabel();
        private JRButton button = new JRButton("...");
        /**
         * The TaskInfo of the cell being edited. The button updates this same object in place, and
         * getCellEditorValue returns it to the table.
         */
        private Object value = null;

        public TableTaskCellEditor() {
            panel.setLayout(new BorderLayout());
            panel.add(label, BorderLayout.CENTER);
            button.setPreferredSize(new Dimension(15, 10));
            panel.add(button, BorderLayout.EAST);
            button.addActionListener(this);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // One panel instance is reused for every row; only the remembered value and the label
            // text change.
            this.value = value;
            label.setText(value.toString());
            return panel;
        }

        public void cancelCellEditing() {
            // Editing ends by hiding the panel. Any change is already in the shared TaskInfo, so
            // nothing has to be written back.
            panel.setVisible(false);
        }

        public boolean stopCellEditing() {
            // Stopping always succeeds, for the same reason that cancelling needs no rollback.
            panel.setVisible(false);
            return true;
        }

        public Object getCellEditorValue() {
            return value;
        }

        public boolean isCellEditable(EventObject eventObject) {
            return true;
        }

        public boolean shouldSelectCell(EventObject eventObject) {
            // Makes the panel visible again after an earlier stop or cancel hid it.
            panel.setVisible(true);
            return true;
        }

        public void addCellEditorListener(CellEditorListener l) {
        }

        public void removeCellEditorListener(CellEditorListener l) {
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // Whether the task is null selects the dialog title and whether the sheet starts
                // from an empty Properties or from the existing task.
                Properties task = CSUtil.htToProp(((TaskInfo)value).getTask());
                JDialog dialog =
                    new JDialog(parentFrame, task == null
                                             ? JCliResource.getMessage("CS_MSG_104")
                                             : JCliResource.getMessage("CS_MSG_105"));
                Properties taskProps = task == null ? new Properties() : task;
                // Copies the user and the all-users and all-roles entries that the shared
                // properties have into the task, so the sheet sees them even for an existing task.
                String[] shared = {"jrs.user", "ALLUSERS", "ALLROLES"};
                for (int i = 0; i < shared.length; i++)
                    if (properties.get(shared[i]) != null) taskProps.put(shared[i], properties.get(shared[i]));
                ScheduleSheet sheet = new ScheduleSheet(dialog, taskProps, reportList, true, null, true);
                dialog.getContentPane().setLayout(null);
                // The dialog is modal, so show() blocks until the sheet closes, and the schedule
                // can be read right after it.
                dialog.setModal(true);
                dialog.setBounds(100, 120, ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
                dialog.setResizable(false);
                dialog.getContentPane().add(sheet);
                // The sheet is registered as a listener for the dialog's window events.
                dialog.addWindowListener(sheet);
                dialog.show();
                // A null schedule leaves the row's previous task as it was.
                if (sheet.getSchedule() != null) {
                    ((TaskInfo)value).setTask(sheet.getSchedule());
                }
                // Refreshes both the label and the table so the cell shows the updated task text.
                label.setText(value.toString());
                table.updateUI();
            } catch (Throwable t) {
                t.printStackTrace();
                JDebug.WARNING(t);
                JOptionPane.showMessageDialog(parentFrame, t, "Error",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
