/*
 * index() is the ordinal, so reordering the constants changes every column's index.
 */
package unnamed;

/** The columns of the cache table, in their order. */
public enum ColumnId {
	keyColumn, idColumn, partageColumn, projectNameColumn, originUserColumn, originDateColumn, etatColumn,
	selectedColumn;

	public int index() {
		return ordinal();
	}
}
