/*
 * Shows the tasks currently active on a report server in a sortable table and lets the user stop
 * one or view its parameters. initData asks JRClient for Active objects, toRows turns them into an
 * eleven-column array and buildTable wraps that in a read-only model, a TableSorter and a JTable
 * that also becomes the base class's table. Mouse and refresh handlers record the selected view
 * row and locate the task id and catalog columns by header text; doStop, doParams and
 * mouseReleased read cells through those indexes. An empty result instead shows a plain table
 * built from the base class's values and ttls.
 */
package jet.client.api.misc;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jet.JCliResource;
import jet.client.api.Active;
import jet.client.api.JRClient;
import jet.client.api.gui.JRClientGUI;
import jet.cs.ui.ActiveListPanel;
import jet.cs.ui.TableSorter;

public class CliActiveListPanel extends ActiveListPanel implements ActionListener
{
	private String				serverUrl			= null;
	private Frame				frame				= null;

	private static int			counter				= 0;
	private Vector				activeTasks			= null;
	private JTable				taskTable;
	TableModel					model				= null;
	TableSorter					sorter				= null;
	/**
	 * -1 means no row is selected; doStop and doParams then show an error instead of acting.
	 */
	private int					selectedRow			= -1;
	private int					unusedColumn		= 0;
	private  int				col2Index			= 0;
	private  int				col1Index			= 0;
	private  int				catalogColumn		= 0;
	private  int				taskIdColumn		= 0;
	private  int				selectedRowCount	= 0;
	private  int				selectedColumn		= 0;

	public CliActiveListPanel(Frame topFrame, String url)
	{
		frame = topFrame;
		serverUrl = url;
	}

	public void setServerURL(String url)
	{
		// Only replaces the stored URL; the table is not reloaded until initData or doRefresh
		// runs.
		if (!GuiUtil.areEqual(url, serverUrl))
		{
			serverUrl = url;
		}
	}

	/**
	 * Falls back to the frame containing this panel when none was given.
	 */
	private Frame ownerFrame()
	{
		Frame topFrame = frame;

		if (topFrame == null)
		{
			topFrame = GuiUtil.getFrame(this);
		}

		return topFrame;
	}

	public void doStop(String id)
	{
		if (serverUrl == null)
		{
			return;
		}

		String url = null;

		if (serverUrl.endsWith("/"))
		{
			url = serverUrl.substring(0, serverUrl.length() - 1);
		}
		else
		{
			url = serverUrl;
		}

		String taskID = id;

		// A null id means the task id is read from the selected table row.
		if (id == null)
		{
			if (selectedRow < 0)
			{
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliActiveListPanel.Error1"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			else
			{
				taskID = String.valueOf(taskTable.getValueAt(selectedRow, taskIdColumn)).trim();
			}
		}

		try
		{
			// The task is stopped only when the user picks OK, which JOptionPane returns as 0.
			if (0 == JOptionPane.showConfirmDialog(this, JCliResource.getMessage("CliActiveListPanel.Error3"), JCliResource.getMessage("CliActiveListPanel.Error2"), JOptionPane.OK_CANCEL_OPTION))
			{
				JRClient.stopActive(frame, url, taskID);
			}
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Reloads the list, selects the first row and relocates the columns by header text.
	 */
	public void doRefresh()
	{
		selectedRow = -1;
		initData();
		validate();
		if (taskTable != null)
		{
			taskTable.setRowSelectionInterval(0, 0);
			selectedRow = taskTable.getRowCount() > 0 ? 0 : -1;

			// Matches the view's header names against the resource messages because the view's
			// column order need not match the order set in buildTable.
			for (int i = 0; i < va.length; i++)
			{
				if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
				{
					col2Index = i;
				}
				if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
				{
					col1Index = i;
				}
				if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
				{
					taskIdColumn = i;
				}
				if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_13").trim()))
				{
					catalogColumn = i;
				}
			}
		}
		else
		{
			selectedRow = -1;
		}
	}

	/**
	 * A failed fetch shows the message and returns before updateButtons; any other exception is
	 * reported and updateButtons still runs.
	 */
	public void initData()
	{
		try
		{
			Vector vList = null;

			try
			{
				vList = JRClient.getActive(ownerFrame(), serverUrl);
			}
			catch (Throwable e)
			{
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CLI_ERR_10") + " " + e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}


			if (vList.size() > 0)
			{
				super.removeAll();
				buildTable(toRows(vList));
				super.refreshButtons();
			}
			else
			{
				// With no tasks a fresh plain table is added with no mouse listener, so selection
				// handling does not apply to it.
				super.removeAll();
				table = new JTable(values, ttls);
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				scrollpane = new JScrollPane(table);
				scrollpane.setColumnHeaderView(table.getTableHeader());
				setColumnWidths();
				super.add(scrollpane, BorderLayout.CENTER);
				scrollpane.repaint();
				super.refreshButtons();
			}

			setVisible(true);
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
		}

		updateButtons();
	}

	private void buildTable(final Object tableData[][])
	{
		// The eleven headers follow the same order in which toRows fills each row, and
		// setColumnWidths assumes exactly these eleven columns.
		final String names[] = new String[11];
		names[0] = JCliResource.getMessage("CS_MSG_3");
		names[1] = JCliResource.getMessage("CS_MSG_236");
		names[2] = JCliResource.getMessage("CS_MSG_4");
		names[3] = JCliResource.getMessage("CS_MSG_5");
		names[4] = JCliResource.getMessage("CS_MSG_2");
		names[5] = JCliResource.getMessage("CS_MSG_242");
		names[6] = JCliResource.getMessage("CS_MSG_243");
		names[7] = JCliResource.getMessage("CS_MSG_7");
		names[8] = JCliResource.getMessage("CS_MSG_6");
		names[9] = JCliResource.getMessage("CS_MSG_8");
		names[10] = JCliResource.getMessage("CS_MSG_13");

		model = null;
		sorter = null;
		taskTable = null;
		// The model reads cells straight from tableData, and setValueAt writes back into the same
		// array although no cell is editable.
		model = new AbstractTableModel()
		{
			public int getColumnCount()
			{
				return names.length;
			}

			public int getRowCount()
			{
				return tableData.length;
			}

			public Object getValueAt(int row, int col)
			{
				return tableData[row][col];
			}

			public String getColumnName(int column)
			{
				return names[column];
			}

			public boolean isCellEditable(int row, int col)
			{
				return false;
			}

			public void setValueAt(Object aValue, int row, int column)
			{
				tableData[row][column] = aValue;
			}
		};

		// The sorter sits between the model and the table so header clicks reorder rows without
		// touching tableData.
		sorter = new TableSorter(model);
		taskTable = new JTable(sorter);
		table = taskTable;
		taskTable.setSelectionBackground(new Color(0xffa6caf0));
		taskTable.setSelectionForeground(Color.black);
		taskTable.setBackground(UIManager.getColor("info"));
		taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		sorter.addMouseListenerToHeaderInTable(taskTable);
		JScrollPane scrollPane = new JScrollPane(taskTable);
		taskTable.addMouseListener(this);

		// Removes the base class's scroll pane before adding the new one so only one table shows.
		super.remove(scrollpane);
		scrollPane.setColumnHeaderView(table.getTableHeader());
		super.add(scrollPane, BorderLayout.CENTER);
		setColumnWidths();

		if (taskTable != null)
		{
			// buildTable is only reached with at least one task, so row 0 exists to select.
			taskTable.setRowSelectionInterval(0, 0);
			selectedRow = taskTable.getRowCount() > 0 ? 0 : -1;
		}
		else
		{
			selectedRow = -1;
		}
	}

	private void setColumnWidths()
	{
		table.getColumnModel().getColumn(0).setMinWidth(150);
		table.getColumnModel().getColumn(1).setMinWidth(200);
		table.getColumnModel().getColumn(2).setMinWidth(200);
		table.getColumnModel().getColumn(3).setMinWidth(300);
		table.getColumnModel().getColumn(4).setMinWidth(150);
		table.getColumnModel().getColumn(5).setMinWidth(150);
		table.getColumnModel().getColumn(6).setMinWidth(150);
		table.getColumnModel().getColumn(7).setMinWidth(200);
		table.getColumnModel().getColumn(8).setMinWidth(100);
		table.getColumnModel().getColumn(9).setMinWidth(100);
		table.getColumnModel().getColumn(10).setMinWidth(100);
	}

	/**
	 * Builds one row per Active with va.length cells; the fixed indexes 0 to 10 need va.length to
	 * be at least 11.
	 */
	private Object[][] toRows(Vector v)
	{
		int cnt = v.size();
		Object rowData[][] = new Object[cnt][va.length];
		Active task = null;

		for (int i = 0; i < cnt; i++)
		{
			task = (Active) v.elementAt(i);

			rowData[i][0] = task.getTaskID(); //"task id"
			rowData[i][1] = task.getTaskName(); //"task name"
			rowData[i][2] = task.getStartedTime(); //"start time"
			rowData[i][3] = task.getEngineStatus(); //"status"			

			rowData[i][4] = task.getCatalog(); //"catalog"
			rowData[i][5] = task.getReport(); //"report"
			rowData[i][6] = task.getReportNames(); //"report names"

			rowData[i][7] = task.getTaskType(); //"task type"
			rowData[i][8] = task.getLaunchType(); //"launch type"
			rowData[i][9] = task.getSubmitter(); //"submitter"

			rowData[i][10] = task.getParamFile(); //"param file"
		}

		return rowData;
	}

	/**
	 * Uses the same field-to-index mapping as toRows but returns Strings in an array of size flds.
	 */
	public String[] getRowData(Active task)
	{
		String[] data = new String[flds];
		//Assign the ID.
		data[0] = task.getTaskID();
		data[1] = task.getTaskName();
		data[3] = task.getEngineStatus();

		//Doing the primary report and sub reports.
		data[5] = task.getReport();

		data[6] = task.getReportNames();

		//Assign the catalog name.
		data[4] = task.getCatalog();

		//Assign the type.
		data[8] = task.getLaunchType();
		data[7] = task.getTaskType();
		data[9] = task.getSubmitter();

		//Assign the start time.
		data[2] = task.getStartedTime();

		//Assign the param file.
		data[10] = task.getParamFile();

		return data;
	}

	/**
	 * Acts only when pkg is null, using the selected row's catalog; an empty catalog cell reads as
	 * the text "null" and opens a local Parameters dialog, while any other catalog fetches the
	 * task's parameter values from the server.
	 */
	public void doParams(String pkg)
	{
		if (pkg == null)
		{
			if (selectedRow < 0)
			{
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliActiveListPanel.Error5"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			String catalog = String.valueOf(taskTable.getValueAt(selectedRow, catalogColumn));

			if (catalog == null)
			{
				JOptionPane.showMessageDialog(this, JCliResource.getMessage("CliActiveListPanel.Error4"), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			try
			{
				if ("null".equals(catalog))
				{
					new Parameters("Parameters", catalog);
				}
				else
				{
					JRClientGUI.showActiveParamValues(ownerFrame(), serverUrl, catalog, String.valueOf(taskTable.getValueAt(selectedRow, taskIdColumn)), JCliResource.getDlgText("Public", "parameters"), true);
				}
			}
			catch (Exception e)
			{
				JDebug.WARNING(e);
				JOptionPane.showMessageDialog(this, e.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Records the selected view row on each press and relocates the columns the same way doRefresh
	 * does.
	 */
	public void mousePressed(MouseEvent e)
	{
		selectedRow = taskTable.getSelectedRow();

		for (int i = 0; i < va.length; i++)
		{
			if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_2").trim()))
			{
				col2Index = i;
			}
			if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_1").trim()))
			{
				col1Index = i;
			}
			if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_3").trim()))
			{
				taskIdColumn = i;
			}
			if (taskTable.getColumnName(i).trim().equals(JCliResource.getMessage("CS_MSG_13").trim()))
			{
				catalogColumn = i;
			}
		}
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Stop is enabled only when exactly one row is selected; Params also needs a catalog other
	 * than the text "null".
	 */
	public void mouseReleased(MouseEvent e)
	{
		selectedRowCount = taskTable.getSelectedRowCount();
		selectedColumn = taskTable.getSelectedColumn();

		if (selectedRow >= 0 && selectedRowCount == 1)
		{
			String catalog = String.valueOf(taskTable.getValueAt(selectedRow, catalogColumn)).trim();
			if (catalog.equals("null"))
			{
				btnParams.setEnabled(false);
			}
			else
			{
				btnParams.setEnabled(true);
			}
			btnStop.setEnabled(true);
		}
		else
		{
			btnParams.setEnabled(false);
			btnStop.setEnabled(false);
		}
	}

	public void freshGrid(String[][] tableGLB)
	{
	}
}
