/*
 * Two kinds of value, text or integer, that a column is compared with.
 */
package unnamed;

/** The type of a value a query compares a column with. */
public enum ColumnType {
	STRING, INT
}
