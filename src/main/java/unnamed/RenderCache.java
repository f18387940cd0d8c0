/*
 * Process-wide cache capacity kept in a static field, 100 until setCapacity changes it; snapshot
 * returns the current value boxed.
 */
package unnamed;

/** The cache of the point views' nodes: its capacity, in millions of points. */
public final class RenderCache {

	private static double capacity = 100;

	private RenderCache() {
	}

	/** The cache's capacity now. */
	public static Double snapshot() {
		return capacity;
	}

	public static void setCapacity(double value) {
		capacity = value;
	}
}
