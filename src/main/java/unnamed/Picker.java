/*
 * Measures, in screen pixels, how far a world point projected through the view's filter lies from
 * a cursor position, dropping points beyond the tolerance.
 */
package unnamed;

import geometry.Point2d;
import geometry.Vector32;

/** Screen distances of world points in a view. */
public final class Picker {

	private Picker() {
	}

	/** The screen distance in pixels from (x, y) to the point; infinite when it is beyond the tolerance. */
	public static double screenDistance(int x, int y, double px, double py, double pz, Filter filter, double tolerance) {
		Point2d screen = filter.toScreen(new Vector32(px, py, pz));
		double distance = Math.hypot(screen.x - x, screen.y - y);
		// Infinity makes far points lose any nearest-point comparison. A point projecting to (103,
		// 104), seen from (100, 100), is 5 away, and becomes infinite with tolerance 4.
		return distance <= tolerance ? distance : Double.POSITIVE_INFINITY;
	}
}
