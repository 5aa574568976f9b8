package guitools.toolkit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The blinking caret of a {@link TextComp}: an XOR bar drawn on the owner
 * at its bounds. It can be started again after it was stopped, and
 * suspended while the owner paints.
 */
class TextCaret implements ActionListener {

	/** Whether the caret is drawn on the owner now. */
	boolean drawn;

	private Component owner;
	private Timer timer;
	private boolean alive;
	private boolean suspended;
	private boolean visible = true;
	private Rectangle bounds = new Rectangle();

	TextCaret(Component owner, int blinkMillis) {
		this.owner = owner;
		timer = new Timer(blinkMillis, this);
	}

	synchronized void start() {
		alive = true;
		suspended = false;
		drawn = false;
		timer.start();
	}

	synchronized void stop() {
		// Erased before the timer stops, so no bar is left on the owner.
		erase();
		alive = false;
		timer.stop();
	}

	synchronized boolean isAlive() {
		return alive;
	}

	synchronized void suspend() {
		erase();
		suspended = true;
	}

	synchronized void resume() {
		suspended = false;
		// Redrawn at once on resume when it should show, rather than at the next tick.
		if (alive && visible && !drawn)
			xor();
	}

	synchronized void setVisible(boolean visible) {
		if (!visible)
			erase();
		this.visible = visible;
	}

	synchronized void setBounds(int x, int y, int w, int h) {
		// The caret is erased at its old bounds before they change and redrawn at the new ones.
		// Otherwise the XOR would leave a stray bar.
		boolean wasDrawn = drawn;
		erase();
		bounds.setBounds(x, y, w, h);
		if (wasDrawn)
			xor();
	}

	public synchronized void actionPerformed(ActionEvent e) {
		// Each tick toggles the bar, so it is on for blinkMillis and off for blinkMillis.
		if (alive && visible && !suspended)
			xor();
	}

	private void erase() {
		if (drawn)
			xor();
	}

	/** Draws or erases (XOR) the caret on the owner. */
	private void xor() {
		Graphics g = owner.isShowing() ? owner.getGraphics() : null;
		if (g != null) {
			try {
				// XOR against the background turns background pixels to the foreground colour, and
				// a second draw turns them back.
				g.setXORMode(owner.getBackground());
				g.setColor(owner.getForeground());
				g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			} finally {
				g.dispose();
			}
		}
		// drawn flips even when there is no Graphics, so draw and erase calls stay paired.
		drawn = !drawn;
	}
}
