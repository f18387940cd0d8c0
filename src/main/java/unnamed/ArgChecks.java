package unnamed;

/** Leftover flag accessor (DESIGN 5): the current arguments are non-null, which keeps callers on their normal path. */
public final class ArgChecks {

	private static final String[] ARGS = new String[0];

	private ArgChecks() {
	}

	public static String[] currentArgs() {
		return ARGS;
	}
}
