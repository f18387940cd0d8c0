/*
 * Static point drawing values shared across the process: byTan starts false, overlap at 1.0 and
 * goBehind at 0.0.
 */
package unnamed;

/** The point drawing settings shared by all point views. */
public final class RenderSettings {

	private static boolean byTan;
	private static double overlap = 1.0;
	private static double goBehind;

	private RenderSettings() {
	}

	public static Boolean isByTan() {
		return byTan;
	}

	public static void setByTan(Boolean value) {
		// Unboxes, so a null argument throws NullPointerException.
		byTan = value;
	}

	public static double getOverlap() {
		return overlap;
	}

	public static void setOverlap(double value) {
		overlap = value;
	}

	public static double getGoBehind() {
		return goBehind;
	}

	public static void setGoBehind(double value) {
		goBehind = value;
	}
}
