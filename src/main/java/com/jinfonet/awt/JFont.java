/*
 * A Font that asks the default toolkit for its metrics on the first call and then keeps them.
 */
package com.jinfonet.awt;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A font that knows its own metrics.
 */
public class JFont extends Font {

	/**
	 * This field is transient, so it is not serialized and is fetched again after the font is read
	 * back.
	 */
	private transient FontMetrics metrics;

	public JFont(String name, int style, int size) {
		super(name, style, size);
	}

	public synchronized FontMetrics getFontMetrics() {
		if (metrics == null)
			metrics = Toolkit.getDefaultToolkit().getFontMetrics(this);
		return metrics;
	}
}
