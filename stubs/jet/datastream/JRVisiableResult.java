/*
 * STAND-IN for the report engine's visible result object: a result object with bounds, in report
 * units of its resolution.
 */
package jet.datastream;

import java.awt.Rectangle;

public class JRVisiableResult extends JRObjectResult {

	private Rectangle bounds = new Rectangle();
	private int startYPos;
	private int resolution = 96;

	public JRVisiableResult() {
	}

	/** A copy of the bounds. */
	public Rectangle getBounds() {
		return new Rectangle(bounds);
	}

	public void setBounds(int x, int y, int w, int h) {
		bounds.setBounds(x, y, w, h);
	}

	/** Where on the object the page starts, for an object continued from the page before. */
	public int getStartYPos() {
		return startYPos;
	}

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public int getResolution() {
		return resolution;
	}

	public Object dup(JRVisiableResult target) {
		super.dup(target);
		target.bounds = new Rectangle(bounds);
		target.startYPos = startYPos;
		target.resolution = resolution;
		return target;
	}
}
