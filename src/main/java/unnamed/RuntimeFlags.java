/*
 * Two fixed integer answers: state() always returns 1 and mode() always returns 0.
 */
package unnamed;

/** Leftover flag accessors: their values keep the callers on the normal path. */
public final class RuntimeFlags {

	private RuntimeFlags() {
	}

	public static int state() {
		return 1;
	}

	public static int mode() {
		return 0;
	}
}
