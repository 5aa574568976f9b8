/*
 * Lays out a bordered panel with a content area (holder) on the left and a 16-pixel vertical
 * scroll bar on the right, acting as its own layout manager. Subclasses fill holder, listen to the
 * bar through addAdjustmentListener and call notifyChanged to pass each new value to the
 * registered SpinChangedListeners.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class SVSpin extends JPanel implements LayoutManager {
	protected JPanel holder = new JPanel();
	/**
	 * Starts at 2000000, the middle of 0..4000000, with a visible amount of 0, so the bar can move
	 * many steps either way.
	 */
	protected JScrollBar vScrollbar =
		new JScrollBar(JScrollBar.VERTICAL, 2000000, 0, 0, 4000000);
	private Vector spinListeners = new Vector();
	public SVSpin() {
		super();
		setLayout(this);
		add(vScrollbar);
		add(holder);
		setVisible(true);
	}
	/**
	 * Sizes from this panel's own size rather than parent, since setBounds passes null: at 100x24
	 * the holder is at (2,2) and 80x20, and the bar is at x 82 and 16x20.
	 */
	public void layoutContainer(Container parent) {
		Dimension d = getSize();
		holder.setBounds(2, 2, d.width - 16 - 4, d.height - 4);
		vScrollbar.setBounds(d.width - 16 - 2, 2, 16, d.height - 4);
		repaint();
	}
	public Dimension minimumLayoutSize(Container parent) {
		return null;
	}
	public Dimension preferredLayoutSize(Container parent) {
		return null;
	}
	public void addLayoutComponent(String name, Component comp) {
	}
	public void removeLayoutComponent(Component comp) {
	}
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		GuiUtil.draw3DRect(0, 0, d.width, d.height, false, g);
	}
	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Lays out at once, so holder and bar follow each resize.
		layoutContainer(null);
	}
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		holder.setEnabled(e);
		vScrollbar.setEnabled(e);
	}

	public void addAdjustmentListener(AdjustmentListener l) {
		vScrollbar.addAdjustmentListener(l);
	}
	public void removeAdjustmentListener(AdjustmentListener l) {
		vScrollbar.removeAdjustmentListener(l);
	}
	public void addSpinChangedListener(SpinChangedListener l) {
		// Adding a listener that is already present does nothing, so each listener gets one call
		// per change.
		if (!spinListeners.contains(l))
			spinListeners.addElement(l);
	}
	public void removeSpinChangedListener(SpinChangedListener l) {
		spinListeners.removeElement(l);
	}
	protected void notifyChanged() {
		int count = spinListeners.size();
		for (int i = 0; i < count; i++) {
			((SpinChangedListener) spinListeners.elementAt(i)).changed(this);
		}
	}
}
