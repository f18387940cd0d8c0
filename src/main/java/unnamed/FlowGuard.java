/*
 * Always returns null; the private constructor forbids instances.
 */
package unnamed;

/** Leftover flag accessor: no state, so its callers stay on their normal path. */
public final class FlowGuard {

	private FlowGuard() {
	}

	public static int[] state() {
		return null;
	}
}
