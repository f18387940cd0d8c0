/*
 * Holds two process-wide zoom factors as static volatile fields, each starting at 1.0. Any thread
 * can read or replace either factor without locking.
 */
package unnamed;

/** The two zoom factors of the scan window's views. */
public final class ZoomSettings {

	/**
	 * volatile makes a write from one thread visible to readers on other threads. The setters
	 * store the value as given, with no range check.
	 */
	private static volatile double primaryZoom = 1.0;
	private static volatile double secondaryZoom = 1.0;

	private ZoomSettings() {
	}

	public static double getPrimaryZoom() {
		return primaryZoom;
	}

	public static void setPrimaryZoom(double zoom) {
		primaryZoom = zoom;
	}

	public static double getSecondaryZoom() {
		return secondaryZoom;
	}

	public static void setSecondaryZoom(double zoom) {
		secondaryZoom = zoom;
	}
}
