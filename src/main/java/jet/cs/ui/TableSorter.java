/*
 * Presents the rows of a wrapped TableModel through an index array that maps each view row to a
 * model row; every cell read, write and editability check is translated through it. reindex
 * rebuilds the array in model order and sorts it when a sort column is set. It runs at
 * construction, on each sort request and on every change event from the wrapped model, so the
 * array's length always follows the model's row count. Header clicks sort only after
 * addMouseListenerToHeaderInTable has been called.
 */
package jet.cs.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by a column: a click on a column's
 * header sorts by it, a second click reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

	private TableModel model;
	private Integer[] rows = new Integer[0];
	/**
	 * -1 means no sort column, and rows stay in model order.
	 */
	private int column = -1;
	private boolean ascending = true;

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		reindex();
	}

	private void reindex() {
		rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = Integer.valueOf(i);
		if (column >= 0)
			Arrays.sort(rows, new Comparator() {
				public int compare(Object a, Object b) {
					int c = compareValues(model.getValueAt(((Integer) a).intValue(), column),
							model.getValueAt(((Integer) b).intValue(), column));
					return ascending ? c : -c;
				}
			});
	}

	/** Nulls first; numbers, dates and texts compare by value, others by their text. */
	static int compareValues(Object a, Object b) {
		// Two nulls are equal, and a null sorts before any value: null against "a" gives -1.
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).compareTo((Date) b);
		// Mixed types compare as text, e.g. Integer 10 against String "9" compares "10" with "9",
		// so 10 comes first.
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void sortByColumn(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
		reindex();
		fireTableDataChanged();
	}

	/** Sorts by a column when its header is clicked. */
	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				int c = table.convertColumnIndexToModel(viewColumn);
				// A click on a new column sorts it ascending, a click on the current one flips the
				// order; c is -1 when the click is past the last column, and nothing happens.
				if (c >= 0)
					sortByColumn(c, c == column ? !ascending : true);
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		reindex();
		// A HEADER_ROW event makes the JTable rebuild its columns as well as its rows, since the
		// wrapped change may have altered either.
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int c) {
		return model.getColumnName(c);
	}

	public Class getColumnClass(int c) {
		return model.getColumnClass(c);
	}

	public boolean isCellEditable(int row, int c) {
		// row is a view index and is mapped to the model row before reaching the wrapped model.
		return model.isCellEditable(rows[row].intValue(), c);
	}

	public Object getValueAt(int row, int c) {
		return model.getValueAt(rows[row].intValue(), c);
	}

	public void setValueAt(Object value, int row, int c) {
		model.setValueAt(value, rows[row].intValue(), c);
	}
}
