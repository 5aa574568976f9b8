/*
 * Turns an id into a Locale, or the default for a blank id; "en-US-x_y" splits into en, US and
 * variant x_y.
 */
package jet.util;

import java.util.Locale;

/**
 * Locale ids of the form "ll", "ll_CC" or "ll_CC_variant".
 */
public class LocaleUtil {

	public static Locale getLocalebyId(String id) {
		if (id == null || id.trim().length() == 0)
			return Locale.getDefault();
		String[] parts = id.trim().replace('-', '_').split("_", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
