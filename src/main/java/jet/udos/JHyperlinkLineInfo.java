package jet.udos;

/**
 * One line of a hyperlink's text and its position, in report units from the
 * object's top left.
 */
public class JHyperlinkLineInfo {

	private String line;
	/**
	 * Offsets are in report units from the object's top left; unset fields stay 0, and the line
	 * stays null.
	 */
	private int x;
	private int y;

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
