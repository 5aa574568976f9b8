/*
 * STAND-IN (part of the renderer stand-in): shows a text object of a result page.
 */
package jet.thinviewer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import jet.connect.Record;
import jet.udo.JRObjectRender;
import jet.util.PropertySetable;

public class TextRender extends JLabel implements JRObjectRender {

	public void setProperty(PropertySetable rslt) {
		setProperty(rslt, null);
	}

	/**
	 * Only the text, colour and a plain font are taken; bold, italic, background and the record
	 * are ignored here.
	 */
	public void setProperty(PropertySetable rslt, Record record) {
		setText((String) rslt.getPropertyByName("displayValue").getObject());
		setForeground((Color) rslt.getPropertyByName("foreground").getObject());
		setFont(new Font((String) rslt.getPropertyByName("fontFace").getObject(), Font.PLAIN,
				((Integer) rslt.getPropertyByName("fontSize").getObject()).intValue()));
	}
}
