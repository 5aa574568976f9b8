/*
 * Wraps a JList of CheckListItem rows in a scroll pane; one JCheckBox renderer paints every row
 * from its item's state. Mouse clicks in the box column and the space bar both go through toggle,
 * which changes the item, repaints and notifies the item listeners. Selection changes go to the
 * selection listeners. Both kinds of listener are called in the order they were added.
 */
package jet.cs.ui.schedule;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of check boxes: a click on a row's box (or the space bar) ticks or
 * clears an enabled row and fires an ItemEvent with the row's
 * {@link CheckListItem}; selecting a row tells the selection listeners.
 */
public class CheckList extends JScrollPane {

	/**
	 * The same array backs the JList, so toggle changes the items in place and a repaint is enough
	 * to show it.
	 */
	private CheckListItem[] items;
	private JList list;
	private Vector itemListeners = new Vector();
	private Vector selectionListeners = new Vector();

	public CheckList(CheckListItem[] items) {
		this.items = items;
		list = new JList(items);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new ListCellRenderer() {
			// One box is reused for every row, so each property is set on each call; otherwise a
			// row would keep the previous row's state.
			private JCheckBox box = new JCheckBox();

			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
				CheckListItem item = (CheckListItem) value;
				box.setText(item.toString());
				box.setSelected(item.isChecked());
				// Disabling the list greys every row, as well as rows whose item is disabled.
				box.setEnabled(item.isEnabled() && l.isEnabled());
				box.setBackground(selected ? l.getSelectionBackground() : l.getBackground());
				box.setForeground(selected ? l.getSelectionForeground() : l.getForeground());
				return box;
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = list.locationToIndex(e.getPoint());
				// Only clicks in the first 20 pixels, over the box, toggle; clicks elsewhere just
				// select. locationToIndex returns the nearest row, so a click in that strip below
				// the last row reaches the last row.
				if (row >= 0 && e.getX() < 20)
					toggle(row);
			}
		});
		list.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE && list.getSelectedIndex() >= 0)
					toggle(list.getSelectedIndex());
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped so listeners hear once per selection; the value is
				// null when nothing is selected.
				if (!e.getValueIsAdjusting())
					for (int i = 0; i < selectionListeners.size(); i++)
						((CheckListSelectionListener) selectionListeners.elementAt(i)).checkListValueChanged(list.getSelectedValue());
			}
		});
		setViewportView(list);
	}

	/** Ticks or clears a row, as a click on its box does. */
	public void toggle(int row) {
		CheckListItem item = items[row];
		// A disabled row or list neither changes nor fires an event.
		if (!item.isEnabled() || !list.isEnabled())
			return;
		item.setChecked(!item.isChecked());
		list.repaint();
		// The item travels as the event's item, with SELECTED after ticking and DESELECTED after
		// clearing; the event's source is a new JCheckBox, not this list.
		ItemEvent e = new ItemEvent(new JCheckBox(), ItemEvent.ITEM_STATE_CHANGED, item, item.isChecked() ? ItemEvent.SELECTED
				: ItemEvent.DESELECTED);
		for (int i = 0; i < itemListeners.size(); i++)
			((ItemListener) itemListeners.elementAt(i)).itemStateChanged(e);
	}

	public void addCheckItemListener(ItemListener l) {
		itemListeners.addElement(l);
	}

	public void addCheckListSelectionListener(CheckListSelectionListener l) {
		selectionListeners.addElement(l);
	}

	public int getRowCount() {
		return items.length;
	}

	public Object getValue(int row) {
		return items[row];
	}

	/**
	 * Passed on to the list, because the renderer and toggle check the list's state, not the
	 * scroll pane's.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		list.setEnabled(enabled);
	}
}
