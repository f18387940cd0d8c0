package unnamed;

/** The layout of an option group; also the holder of two leftover flag accessors (DESIGN 5). */
public class GroupConfig {

	private static final String[] NAMES = new String[0];
	private static final GroupConfig FLAGS = new GroupConfig();

	/** Leftover flag accessor: non-null keeps the callers on their normal path. */
	public static String[] names() {
		return NAMES;
	}

	/** Leftover flag accessor: non-null keeps the callers on their normal path. */
	public static GroupConfig getFlags() {
		return FLAGS;
	}
}
