/*
 * Keeps one static string array, which setStringTable replaces as a whole.
 */
package unnamed;

/** A leftover holder of a string table, set only on an abnormal branch. */
public final class StringTableHolder {

	private static String[] stringTable;

	private StringTableHolder() {
	}

	public static void setStringTable(String[] table) {
		stringTable = table;
	}
}
