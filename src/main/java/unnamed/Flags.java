/*
 * Always returns 0; the private constructor forbids instances.
 */
package unnamed;

/** Leftover flag accessor: 0 keeps its callers on their normal path. */
public final class Flags {

	private Flags() {
	}

	public static int get() {
		return 0;
	}
}
