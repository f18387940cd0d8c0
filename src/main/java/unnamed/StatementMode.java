/*
 * Holds the single SIMPLE constant as a StatementOption value.
 */
package unnamed;

/** The kinds of statement {@link DbConnection#createStatement} makes: a plain statement. */
public enum StatementMode implements StatementOption {
	SIMPLE
}
