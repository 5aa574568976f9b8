/*
 * Edits the directory column of TargetEditor's table when paths are not real paths. The cell shows
 * its current path in a label with a small "..." button, and pressing the button asks the owning
 * TargetEditor for a server path and writes it into the cell's own StringBuffer.
 * getTableCellEditorComponent must run before the button is pressed, since it records the buffer
 * and table that actionPerformed uses.
 */
package jet.cs.ui.schedule.disk;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import jet.cs.ui.JRButton;

class TargetTableCellEditor implements TableCellEditor, ActionListener 
{
	private JPanel panel = new JPanel();
	private JLabel valueLabel = new JLabel();
	private JRButton browseButton = new JRButton("...");
	
	private TargetEditor targetEditor = null;
	/**
	 * The same StringBuffer object held in the table model cell, so changing its contents changes
	 * the model's value directly.
	 */
	private StringBuffer value = null;
	private JTable table = null;
	
	public TargetTableCellEditor(TargetEditor targetEditor)
	{
		this.targetEditor = targetEditor;
		panel.setLayout(new BorderLayout());
		panel.add(valueLabel, BorderLayout.CENTER);
		
		browseButton.setPreferredSize(new Dimension(15, 10));
		panel.add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(this);
	}

	/**
	 * One panel is reused for every row; the cast needs the cell value to be a StringBuffer, which
	 * TargetEditor.addRow stores in the directory column.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		this.value = (StringBuffer)value;
		this.table = table;

		valueLabel.setText(value == null? "" : value.toString());

		return panel;
	}

	public void cancelCellEditing() 
	{
		panel.setVisible(false);
	}

	public boolean stopCellEditing() 
	{
		panel.setVisible(false);
		return true;
	}

	public Object getCellEditorValue() 
	{
		return value;
	}

	public boolean isCellEditable(EventObject e) 
	{
		return true;
	}

	public boolean shouldSelectCell(EventObject e) 
	{
		panel.setVisible(true);
		return true;
	}

	public void addCellEditorListener(CellEditorListener l) {}

	public void removeCellEditorListener(CellEditorListener l) {}

	public void actionPerformed(ActionEvent e) 
	{
		try
		{
			String dir = targetEditor.findServerPath();
			// A null or blank result leaves the cell's path as it was.
			if (dir != null && dir.trim().length() > 0)
			{
				// Clearing and refilling the buffer in place updates the model cell without
				// setValueAt, and updateUI repaints the table to show it.
				value.delete(0, value.length()).append(dir);
				valueLabel.setText(value.toString());
				table.updateUI();
			}
		}
		catch (Throwable t)
		{
			// Any failure while finding the path is printed, logged and shown in an error dialog
			// instead of propagating out of the button handler.
			t.printStackTrace();
			JDebug.WARNING(t);
			JOptionPane.showMessageDialog(null, t, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
