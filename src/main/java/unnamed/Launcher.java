/*
 * Keeps the last array given to start, as the same array object and not a copy.
 */
package unnamed;

/** Leftover flag accessor: start() only stores what it is given. */
public final class Launcher {

	private static String[] started;

	private Launcher() {
	}

	public static void start(String[] values) {
		started = values;
	}
}
