package unnamed;

/** Leftover flag accessor (DESIGN 5). */
public final class ArgChecks {

	private static final ArgChecks instance = new ArgChecks();

	private ArgChecks() {
	}

	/** Non-null: the normal path, which leaves the scan window's read-only flag as it is. */
	public static ArgChecks getInstance() {
		return instance;
	}
}
