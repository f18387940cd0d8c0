/*
 * One static array shared by the whole process: index 0 holds the primary counter and index 1 the
 * secondary, both starting at zero.
 */
package unnamed;

/** Two counters, the primary and the secondary one. */
public final class Counters {

	private static final int[] values = new int[2];

	private Counters() {
	}

	public static int get(boolean secondary) {
		return values[secondary ? 1 : 0];
	}

	public static void set(boolean secondary, int value) {
		values[secondary ? 1 : 0] = value;
	}
}
