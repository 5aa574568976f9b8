package jet.client.api.misc;

import javax.swing.table.DefaultTableModel;

/**
 * The read-only table of the files of a folder in the open dialog.
 */
public class OpenDlgTableModel extends DefaultTableModel {

	public OpenDlgTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	/**
	 * Always false, so the table is read-only; rows change only through the model's own methods.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
