/*
 * STAND-IN for the renderer's alignment helper: joins a horizontal alignment (0 left, 1 center,
 * 2 right, 3 justify) and a vertical one (0 top, 1 middle, 2 bottom) into the code 1 to 12 (1-3
 * top left/center/right, 4-6 middle, 7-9 bottom, 10-12 justified top/middle/bottom).
 */
package jet.datastream.render;

public class RenderUtil {

	public static int parseAlignment(int hAlign, int vAlign) {
		return hAlign == 3 ? 10 + vAlign : vAlign * 3 + hAlign + 1;
	}
}
