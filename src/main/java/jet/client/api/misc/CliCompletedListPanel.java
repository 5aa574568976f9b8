/*
 * Shows a server's completed tasks in a sortable table and lets the user delete selected or all
 * entries, open a completion detail, or view a task's parameter values. doRefresh clears the
 * selection and calls initData, which fetches Completed objects through JRClient, turns them into
 * a 16-column array in convertToRows and hands it to buildTable, which wraps a MyTableModel in a
 * TableSorter and installs the resulting JTable. selectedRow and the column indices are shared
 * state: doRefresh, buildTable and the mouse handlers set them, and doDelete, doDetail and
 * doParameters read table cells through them. successInfos, filled while rows are converted, maps
 * each completed ID to its TaskSuccessInfo for doDetail's fallback dialog.
 */
package jet.client.api.misc;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import jet.JCliResource;
import jet.client.api.Completed;
import jet.client.api.JRClient;
import jet.client.api.TaskSuccessInfo;
import jet.cs.CSUtil;
import jet.cs.ui.CompletedListPanel;
import jet.cs.ui.TableSorter;
import jet.cs.util.APIConst;

public class CliCompletedListPanel extends CompletedListPanel implements ActionListener{

	/**
	 * Base address for every JRClient call; each action returns at once while it is null.
	 */
	private String serverURL = null;
	private java.awt.Frame frame = null;

	private Hashtable warnings = new Hashtable();
	private static int mouseListenerCount = 0;
	private Vector headerListeners = null;

	/**
	 * The table currently shown, rebuilt on each load; it is null after a load that returned no
	 * rows, so code that reads cells guards on selectedRow instead.
	 */
	private JTable resultTable;
	TableModel tableModel = null;
	TableSorter sorter = null;
    /**
     * Row index in the table's view order, or -1 when nothing is selected; doDelete, doDetail and
     * doParameters refuse to act while it is negative.
     */
    private int selectedRow = -1;
 	private int selectedColumn = 0;
 	/**
 	 * Column index of the hidden completed-ID cell; stays 0 until a header scan finds the "ID"
 	 * header.
 	 */
 	private int idColumn = 0;
 	private int msg2Column = 0;
 	private int msg1Column = 0;
 	private int msg10Column = 0;
 	private int msg3Column = 0;
 	private int selectedRowCount = 0;
 	/**
 	 * Starts at 15, the position of "Parameters Values" in MyTableModel, so buildTable can read
 	 * parameters before any header scan has run.
 	 */
 	private int parametersColumn = 15;
 	
 	/**
 	 * Keyed by completed ID; convertToRows and getRowData add an entry only when the Completed
 	 * object carries success info.
 	 */
 	private Hashtable successInfos = new Hashtable();
 	
	public CliCompletedListPanel(Frame frame, String serverURL) {
		super();
		this.frame = frame;
		this.serverURL = serverURL;
	}

	/**
	 * Only stores the new address; the table keeps showing the old server's rows until doRefresh
	 * is called.
	 */
	public void setServerURL(String serverURL) {
		if (!GuiUtil.areEqual(serverURL, this.serverURL))
			this.serverURL = serverURL;
	}
	
	/**
	 * Falls back to the frame that contains this panel when the constructor was given none; only
	 * initData uses it, the other actions pass the field as is.
	 */
	private Frame getOwnerFrame(){
		Frame parent = frame;
		if(parent==null)
			parent = GuiUtil.getFrame(this);
		return parent;
	}

	public void doView() {

	}

	/**
	 * The list is reloaded after the confirmed request whether it succeeded or failed, so the
	 * table shows what the server still holds.
	 */
	public void doDeleteAll() {
		if (serverURL == null)
			return;

		int op = JOptionPane.showConfirmDialog(this, JCliResource.getMessage("CS_MSG_157"),
				JCliResource.getMessage("CliCompletedListPanel.Msg1"), JOptionPane.OK_CANCEL_OPTION);
		if (op == JOptionPane.OK_OPTION) {
			try {
				JRClient.deleteAllCompleted(frame, serverURL);
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CS_MSG_187"), JCliResource.getDlgText("Public", "success"), JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
			doRefresh();
		}
	}
	
	

	/**
	 * Deletes every selected row, not only selectedRow; selectedRow only gates the action, so at
	 * least one row must have been picked.
	 */
	public void doDelete() {
		if(serverURL == null)
			return;
		if(selectedRow < 0){
			JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg2"));
			return;
		}
		int op = JOptionPane.showConfirmDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg4"),
				JCliResource.getMessage("CliCompletedListPanel.Msg3"), JOptionPane.OK_CANCEL_OPTION);
		if(op == JOptionPane.OK_OPTION){
			// One trailing slash is dropped before the delete call, e.g. "srv/" becomes "srv";
			// doDeleteAll and initData pass the address unchanged.
			String r = null;
			if (serverURL.endsWith("/"))
				r = serverURL.substring(0,serverURL.length()-1);
			else
				r = serverURL;
			String completedID = null;
			int [] selectedRows = resultTable.getSelectedRows();
			
			for(int m = 0; m < selectedRows.length; m ++){
				completedID = String.valueOf(resultTable.getValueAt(selectedRows[m],idColumn)).trim();
				
				// A failure for one row shows an error and the loop goes on with the next row; the
				// table is reloaded once after all rows are tried.
				try {
					JRClient.deleteCompleted(frame, r, completedID);
				} catch (Exception e) {
					JDebug.WARNING(e);
					JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				}
			}
			doRefresh();
		}
	}

	/**
	 * After reloading, the first row is selected so that the detail and parameter actions work
	 * without a click; with no rows selectedRow stays -1.
	 */
	public void doRefresh() {
		selectedRow = -1;
		initData();
		validate();
		int rowIndex = 0;
		if(resultTable !=null && resultTable.getRowCount() > 0){
			resultTable.setRowSelectionInterval(rowIndex, rowIndex);
			selectedRow = resultTable.getRowCount()>0 ? 0 :-1;
		}else{
			selectedRow = -1;
		}
	    
	    // Column positions are found again by header text so that later cell reads use the right
	    // index; the scan covers va.length columns, so the table must have at least that many.
	    if(selectedRow != -1){
		    for(int j = 0; j <va.length; j++){
		    	if(resultTable.getColumnName(j)== "ID")
		        	idColumn = j;
		        if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
		        	msg2Column = j;		        
		        if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
		        	msg1Column = j;
		        if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_10").trim()))
		        	msg10Column = j;
		        if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
		        	msg3Column = j;
		        if(resultTable.getColumnName(j).trim().equals("Parameters Values"))
		        	parametersColumn = j;
		        
		     }
		    // The Parameters button is enabled only when the selected row's hidden parameter cell
		    // has non-blank text.
		    String parameter = String.valueOf(resultTable.getValueAt(selectedRow,parametersColumn));
			if(parameter.trim().equals("") || parameter == null)
			{
				btnParameters.setEnabled(false);
			}
			else{
				btnParameters.setEnabled(true);
			}
	    }
 	}

	/**
	 * Refetches the whole list on each call; with rows it rebuilds the table through buildTable,
	 * and with none it shows an empty table from the superclass's values and ttls.
	 */
	public void initData() {
		try {
			Vector vec = null;
			try {
				vec = JRClient.getCompleted(getOwnerFrame(), serverURL);
			} catch (Throwable e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this,
						JCliResource.getMessage("CLI_ERR_10") + " " + e.getMessage(),
						JCliResource.getDlgText("Public", "error"),
						JOptionPane.ERROR_MESSAGE);
				// Returning here also skips updateButtons below, so button states stay as they
				// were when the fetch fails.
				return;
			}
			if (vec.size()>0) {
				super.removeAll();
				buildTable(convertToRows(vec));
				
				super.refreshButtons();
			}
			else {
				super.removeAll();
				// no completed row is left to select
				resultTable = null;
				super.table = new JTable(values, ttls);
				super.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				super.scrollpane = new JScrollPane(super.table);
				super.scrollpane.setColumnHeaderView(super.table.getTableHeader());
				super.add(super.scrollpane, BorderLayout.CENTER);
				// setColumnWidths addresses columns 0 to 15, so ttls must name at least 16
				// columns.
				setColumnWidths();
				super.scrollpane.repaint();
				super.refreshButtons();
			}
			this.setVisible(true);
		} catch (Exception e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
		super.updateButtons();
	}

	/**
	 * Tries the server's publish records for the selected completed ID first; when the call fails
	 * or returns an empty table, the task success dialog is shown instead, with the
	 * TaskSuccessInfo stored for that ID, which is null if the row had none.
	 */
	public void doDetail() {
		if(serverURL == null)
			return;
		if(selectedRow < 0){
			JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg5"));
			return;
		}
		
		String completeID = String.valueOf(resultTable.getValueAt(selectedRow,idColumn));
		//get server response data. 
	    Hashtable returnedPublishedRecords = null;
	    try{
	    	returnedPublishedRecords = JRClient.getCompletedPublishRecords(frame, serverURL, completeID);
	    }catch(Exception we){
	    	JDebug.WARNING(we);
			JOptionPane.showMessageDialog(frame, we.toString(),
					JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
	    }
	    if(returnedPublishedRecords==null||returnedPublishedRecords.size()<=0){
	    	
	    	TaskSuccessInfo info=(TaskSuccessInfo)successInfos.get(completeID);
	    	CliTaskSuccDlg dlg = new CliTaskSuccDlg(frame, JCliResource.getMessage("CS_MSG_210") + completeID, info);
	    	dlg.show();
	    	return;
	    }
	    CompletedDetailDialog cDialog = new CompletedDetailDialog(frame, returnedPublishedRecords);
	    cDialog.show();
	}

	/**
	 * The hidden parameter cell of the selected row is passed to a new Parameters object with the
	 * title "Parameters"; no reference to it is kept, and a blank cell only shows an error.
	 */
	public void doParameters(){
        if(selectedRow < 0)
        {
        	JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg7"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
        }
        else{
        	String completeID = String.valueOf(resultTable.getValueAt(selectedRow,parametersColumn));
        	if(completeID.trim().equals("") || completeID == null){
		    	JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliCompletedListPanel.Msg6"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		    } 
		    else
		    {
		    	try{
				    new Parameters("Parameters",completeID);
		    	} catch (Exception ex) {
					JDebug.WARNING(ex);
					JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}	
		    }
        }
    }

	/**
	 * Unlike initData(), this keeps the fetched vector in rowdata, builds the table even when it
	 * is empty, and does not clear the panel first.
	 */
	public void initData(int N) {
		try {
			Vector vec = null;
			try {
				vec = JRClient.getCompleted(getOwnerFrame(), serverURL);
				rowdata = vec;
			} catch (Throwable e) {
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this,
						JCliResource.getMessage("CLI_ERR_10") + " " + e.getMessage(),
						JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			buildTable(convertToRows(rowdata));
		} catch (Exception e) {
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
		super.updateButtons();
	}

	/**
	 * Column positions here must match MyTableModel's columnNames: index 14 holds the completed ID
	 * and 15 the parameter values, which setColumnWidths hides. Each row has va.length cells, so
	 * va must be at least 16 long.
	 */
	private Object[][] convertToRows(Vector rowdata) {
		int dataLen = rowdata.size();
		Object[][] rows = new Object[dataLen][va.length];
		for (int i = 0; i < dataLen; i++) {
			Completed c = (Completed) rowdata.elementAt(i);
			
			rows[i][0] = c.getTaskID();
			rows[i][1] = c.getTaskName();
			// The completion time is parsed with the shared formatter; on ParseException the
			// Date(String) constructor parses it instead, and an IllegalArgumentException from
			// that reaches initData's outer catch.
			try {
				rows[i][2] = CSUtil.commonDateFormator.parse(c.getCompletedTime());
			} catch (ParseException e) {
				rows[i][2] = new Date(c.getCompletedTime());
			}
			rows[i][3] = c.getIsSuccessful();
			rows[i][4] = c.getCatalog();
			rows[i][5] = c.getReport();
			rows[i][6] = c.getReportNames();
			rows[i][7] = c.getParamFile();
			rows[i][8] = c.getResults();
			rows[i][9] = c.getLaunchType();
			rows[i][10] = c.getTaskType();
			rows[i][11] = c.getSubmitter();
			rows[i][12] = c.getErrorMessage();
			rows[i][13] = c.getEngineStatus();
			rows[i][14] = c.getCompletedID(); // ID, used for queries; shown as a hidden column
			rows[i][15] = c.getParamValues();// parameters value
			TaskSuccessInfo info = c.getSuccessInfo();
			if (info != null) 
				successInfos.put(c.getCompletedID(), info);
		}
		return rows;
	}

    /**
     * Read-only model over the rows from convertToRows; it has 16 columns, so convertToRows must
     * produce at least that many per row. Every column reports String.class, so default rendering
     * uses toString, and sorting is left to the TableSorter that wraps it.
     */
    final static class MyTableModel extends AbstractTableModel {
        final String[] columnNames = {
        		JCliResource.getMessage("CS_MSG_3"),
        		JCliResource.getMessage("CS_MSG_236"),
        		JCliResource.getMessage("CS_MSG_9"),
        		JCliResource.getMessage("CS_MSG_10"),
        		JCliResource.getMessage("CS_MSG_2"),
        		JCliResource.getMessage("CS_MSG_242"),
        		JCliResource.getMessage("CS_MSG_243"),
        		JCliResource.getMessage("CS_MSG_13"),
        		JCliResource.getMessage("CS_MSG_14"),
                JCliResource.getMessage("CS_MSG_6"),
                JCliResource.getMessage("CS_MSG_7"),
                JCliResource.getMessage("CS_MSG_8"),
                JCliResource.getMessage("CS_MSG_15"),
                JCliResource.getMessage("CS_MSG_5"),
                "ID",
                "Parameters Values"
        };
        final CliCompletedListPanel owner;

        Object[][] data;

        MyTableModel(CliCompletedListPanel p, Object[][] data) {
        	owner = p;
            if (data != null)
            	this.data = data;
            else
            	this.data = null;
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public String getColumnName(int column) {
            return columnNames[column];
        }

        public Class getColumnClass(int c) {
            return String.class;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }
    }
    
	/**
	 * Wraps the rows in a new model and sorter; assigning table as well makes the superclass and
	 * setColumnWidths act on the new JTable.
	 */
	private void buildTable(Object[][] rows){
		tableModel = null;
		sorter = null;
		resultTable = null;
		tableModel = new MyTableModel(this, rows);
		sorter = new TableSorter(tableModel);
		resultTable = new JTable(sorter);
		table = resultTable;

		resultTable.setSelectionBackground(new Color(0xA6CAF0)); 
		resultTable.setSelectionForeground(Color.black);
		resultTable.setBackground(javax.swing.UIManager.getColor("info")); 
		
		resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// The completion-time column holds Date objects; this renderer shows their toString text
		// and repeats the table's own selection and background colors.
		resultTable.getColumn(JCliResource.getMessage("CS_MSG_9")).setCellRenderer(new DefaultTableCellRenderer()
                 { 
                             public Component getTableCellRendererComponent(JTable table, Object value, 
                                     boolean isSelected, boolean hasFocus, int row, int column) { 
                                    setText(value.toString()); 
                                    if(isSelected){
                                    	this.setForeground(Color.black);
                                     this.setBackground(new Color(0xA6CAF0)); 
                                      }
                                    else {
                                     this.setForeground(Color.black);
                                     this.setBackground(javax.swing.UIManager.getColor("info")); 
                                    } 
                             return this; 
                             } 
                 }); 

		// Lets a header click sort the rows; since sorting changes view order, cells are read
		// through resultTable with view indices.
		sorter.addMouseListenerToHeaderInTable(resultTable);
		JScrollPane spResult = new JScrollPane(resultTable);
		// Registers this panel for the press, release and click handlers below, which track the
		// selection and open detail on double-click.
		resultTable.addMouseListener(this);
        super.remove(scrollpane);
		spResult.setColumnHeaderView(table.getTableHeader());
		super.add(spResult, BorderLayout.CENTER);
		setColumnWidths();
		scrollpane.repaint();
		// Selects the first row as doRefresh does, and sets the Parameters button from that row's
		// hidden parameter cell.
		int rowIndex = 0;
		if(resultTable != null && resultTable.getRowCount() > 0){
		resultTable.setRowSelectionInterval(rowIndex, rowIndex);
		selectedRow = resultTable.getRowCount()>0? 0 :-1;
		}else{
			selectedRow = -1;
		}
		if(selectedRow != -1){
			String parameter = String.valueOf(resultTable.getValueAt(selectedRow,parametersColumn));//get the value of column(15).
			if(parameter.trim().equals("") || parameter == null)
			{
				btnParameters.setEnabled(false);
			}
			else{
				btnParameters.setEnabled(true);
			}
		}
	}

	/**
	 * Columns 14 and 15 get zero minimum and maximum widths, which hides them while getValueAt can
	 * still read the completed ID and parameter values.
	 */
	private void setColumnWidths() {
		table.getColumnModel().getColumn(0).setMinWidth(150);
		table.getColumnModel().getColumn(1).setMinWidth(200);
		table.getColumnModel().getColumn(2).setMinWidth(200);
		table.getColumnModel().getColumn(3).setMinWidth(100);
		table.getColumnModel().getColumn(4).setMinWidth(150);
		table.getColumnModel().getColumn(5).setMinWidth(150);
		table.getColumnModel().getColumn(6).setMinWidth(150);
		table.getColumnModel().getColumn(7).setMinWidth(150);
		table.getColumnModel().getColumn(8).setMinWidth(400);
		table.getColumnModel().getColumn(9).setMinWidth(100);
		table.getColumnModel().getColumn(10).setMinWidth(100);
		table.getColumnModel().getColumn(11).setMinWidth(100);
		table.getColumnModel().getColumn(12).setMinWidth(200);
		table.getColumnModel().getColumn(13).setMinWidth(300);
		table.getColumnModel().getColumn(14).setMinWidth(0);
		table.getColumnModel().getColumn(14).setMaxWidth(0);
		table.getColumnModel().getColumn(15).setMinWidth(0);
		table.getColumnModel().getColumn(15).setMaxWidth(0);
	}

	public void freshGrid(String[][] rowData) {
	}

	/**
	 * Builds a row of flds strings in the same column layout as convertToRows; flds must be at
	 * least 16, and the task type must not be null, since its equals check below would throw.
	 */
	public String[] getRowData(Completed oCompleted) {
		String[] rowData = new String[flds];
		rowData[2] = oCompleted.getCompletedTime();
		rowData[3] = oCompleted.getIsSuccessful();
		rowData[13] = oCompleted.getEngineStatus();
		rowData[5] = oCompleted.getReport();
		rowData[6] = oCompleted.getReportNames();
		rowData[4] = oCompleted.getCatalog();
		rowData[7] = oCompleted.getParamFile();
//		添加参数值列
		rowData[15] = oCompleted.getParamValues();
		rowData[8] = oCompleted.getResults();
		rowData[9] = oCompleted.getLaunchType();
		rowData[0] = oCompleted.getTaskID();
		rowData[1] = oCompleted.getTaskName();
		rowData[10] = oCompleted.getTaskType();
		rowData[11] = oCompleted.getSubmitter();
		rowData[12] = oCompleted.getErrorMessage();
		rowData[14] = oCompleted.getCompletedID();

		
		// for report-output tasks, list the publish targets instead of the task type
		if (rowData[10].equals(APIConst.TASK_TO_RPT_DISPLAY_NAME) && oCompleted.getSuccessInfo() != null) {
		    // For report-output tasks with success info, the task type cell is replaced by a
		    // comma-separated list of targets in a fixed order: version, file, mail, printer, FTP.
		    // E.g. file and mail give the CS_MSG_204 text, ", ", then the CS_MSG_205 text.
		    String s = "";
		    TaskSuccessInfo info = oCompleted.getSuccessInfo();
		    if (info.hasToVersion()) {
		        s = JCliResource.getMessage("CS_MSG_203");
		    }
		    if (info.hasToFile()) {
		        // A separator is added only when an earlier target is already in s.
		        if (s != "") {
		            s += ", ";
		        }
				s += JCliResource.getMessage("CS_MSG_204");
		    }
			if (info.hasToMail()) {
		        if (s != "") {
		            s += ", ";
		        }
				s += JCliResource.getMessage("CS_MSG_205");
		    }
			if (info.hasToPrinter()) {
		        if (s != "") {
		            s += ", ";
		        }
				s += JCliResource.getMessage("CS_MSG_206");
		    }
			if(info.hasToFTP()){
				if (s != "") {
		            s += ", ";
		        }
				s += JCliResource.getMessage("CS_MSG_251");
			}
		    rowData[10] = s;
		    successInfos.put(oCompleted.getCompletedID(), info);
		}
		return rowData;
	}
	// Event Handling
	public void mousePressed(MouseEvent me) {
        // Records the pressed row and scans the headers again for the column positions, so actions
        // after a click use the current ones.
        selectedRow = resultTable.getSelectedRow();
        
        for(int j = 0; j <va.length; j++){
      		if(resultTable.getColumnName(j)== "ID")
       	    	idColumn = j;
            if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
            	msg2Column = j;		        
            if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
            	msg1Column = j;
            if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_10").trim()))
            	msg10Column = j;
            if(resultTable.getColumnName(j).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
            	msg3Column = j;
            if(resultTable.getColumnName(j).trim().equals("Parameters Values"))
            	parametersColumn = j;
      	}
        
	}

	public void mouseReleased(MouseEvent me) {
		// Several selected rows enable Delete but disable Detail, since doDetail reads only one
		// row; no selection disables all three buttons.
		selectedRowCount = resultTable.getSelectedRowCount();
		selectedColumn = resultTable.getSelectedColumn();
		// The parameter value is read from selectedRow, which mousePressed has already set; with no
		// row selected there is none.
		String parameter = (selectedRow < 0) ? "" : String.valueOf(resultTable.getValueAt(selectedRow,parametersColumn));
		if (selectedRowCount > 1) {
			btnDelete.setEnabled(true);
			btnDetail.setEnabled(false);
			
			if(parameter.trim().equals("") || parameter == null)
			{
				btnParameters.setEnabled(false);
			}
			else{
				btnParameters.setEnabled(true);
			}
		} else if (selectedRowCount == 1) {
			
			btnDelete.setEnabled(true);
			btnDetail.setEnabled(true);

			if(parameter.trim().equals("") || parameter == null)
			{
				btnParameters.setEnabled(false);
			}
			else{
				btnParameters.setEnabled(true);
			}

		} else {
			btnDelete.setEnabled(false);
			btnDetail.setEnabled(false);
			btnParameters.setEnabled(false);
		}
	}

	/**
	 * A double-click with the left button opens the same detail view as the Detail action.
	 */
	public void mouseClicked(MouseEvent me) {
		if (me.getClickCount() == 2 && (me.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			doDetail();
		}
	}
}
