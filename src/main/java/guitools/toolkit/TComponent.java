package guitools.toolkit;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A lightweight component that may sit on a paint board and paint over it.
 * Without a board it paints its own background (it has an eraser).
 */
public class TComponent extends Component {

	/** A surface that draws an area of itself and redraws its image. */
	public interface PaintBoard {

		public void addRepaintImageListener(RepaintImageListener l);

		/** Draws the board's content under the given area (in board coordinates) into g. */
		public void drawArea(Graphics g, Rectangle area);

		/** Redraws the board's image where the component lies. */
		public void repaintImage(Component c);
	}

	/** The board the component sits on, or null. */
	protected PaintBoard paintBoard;

	public TComponent() {
	}

	/** True when the component paints its own background: always without a board. */
	public boolean hasEraser() {
		return paintBoard == null;
	}

	/** The component's bounds in the coordinates of its board (or of its parent, without one). */
	public Rectangle mapBoundsToBoard() {
		// Without a board, these are the bounds within the parent.
		return getBounds();
	}

	/** Asks the board to redraw the image where this component lies. */
	public void repaintImage() {
		// Without a board nothing is redrawn, because the component paints itself.
		if (paintBoard != null)
			paintBoard.repaintImage(this);
	}
}
