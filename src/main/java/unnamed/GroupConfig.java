/*
 * Carries an option group's layout, column, row and own-cell constraint strings, which subclasses
 * set through the protected fields. The two static accessors return the same shared array.
 */
package unnamed;

/** The layout of an option group (MigLayout constraints); also the holder of two leftover flag accessors. */
public class GroupConfig {

	/**
	 * One zero-length array shared by both accessors, so they never return null.
	 */
	private static final String[] NAMES = new String[0];

	protected String layout;
	protected String columns;
	protected String rows;
	protected String constraints;

	public String getLayout() {
		return layout;
	}

	public String getColumns() {
		return columns;
	}

	public String getRows() {
		return rows;
	}

	/** The group's own cell in its parent's layout. */
	public String getConstraints() {
		return constraints;
	}

	/** Leftover flag accessor: non-null keeps the callers on their normal path. */
	public static String[] names() {
		return NAMES;
	}

	/** Leftover flag accessor: non-null keeps the callers on their normal path. */
	public static String[] getFlags() {
		return NAMES;
	}
}
