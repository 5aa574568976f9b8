package guitools.toolkit;

/**
 * Converts between report units and screen pixels: a report of resolution r
 * has r units to an inch, the screen {@link #SCREEN_RESOLUTION} pixels.
 */
public class Unit {

	public static final int SCREEN_RESOLUTION = 96;

	public static int convertUnitToPixel(int units) {
		return units;
	}

	public static int convertUnitToPixel(int units, int resolution) {
		// For example, 144 units at resolution 72 are 192 pixels. A resolution of 0 or less leaves
		// the value unchanged.
		return resolution <= 0 ? units : (int) Math.round((double) units * SCREEN_RESOLUTION / resolution);
	}

	public static int convertPixelToUnit(double pixels, int resolution) {
		return (int) Math.round(resolution <= 0 ? pixels : pixels * resolution / SCREEN_RESOLUTION);
	}
}
