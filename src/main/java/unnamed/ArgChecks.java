/*
 * Holds a shared instance, a fixed empty argument array, and a settable argument array that stays
 * null until setArgs stores one.
 */
package unnamed;

/** Leftover flag accessor: the current arguments are non-null, which keeps callers on their normal path. */
public final class ArgChecks {

	private static final ArgChecks instance = new ArgChecks();

	/**
	 * One empty array, shared by every call to currentArgs.
	 */
	private static final String[] ARGS = new String[0];

	private ArgChecks() {
	}

	/** Non-null: the normal path, which leaves the scan window's read-only flag as it is. */
	public static ArgChecks getInstance() {
		return instance;
	}

	public static String[] currentArgs() {
		return ARGS;
	}

	private static String[] args;

	/** Leftover flag accessors: the arguments stay as they are given. */
	public static String[] getArgs() {
		return args;
	}

	public static void setArgs(String[] values) {
		args = values;
	}
}
