/*
 * STAND-IN for the renderer's text measuring: the bounds of a string in a font, measured without a
 * component.
 */
package jet.datastream.render;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class RenderGraphicsToolkit {

	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	public static Rectangle2D getBounds(String s, Font font) {
		return font.getStringBounds(s == null ? "" : s, FRC);
	}
}
