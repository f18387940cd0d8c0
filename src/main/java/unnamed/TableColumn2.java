/*
 * Seventeen column identifiers whose table index is their declaration position.
 */
package unnamed;

/** The columns of the import folder's file table, in the order of the table model. */
public enum TableColumn2 {
	selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn, idColumn, chargeColumn,
	projectNameColumn, projectIdColumn, initialStateColumn, originUserColumn, originDateColumn, importedIdColumn,
	filteredColumn, refreshColumn, ignoredColumn;

	/**
	 * Reordering the constants changes every index; fileNameColumn, for example, is 2.
	 */
	public int index() {
		return ordinal();
	}
}
