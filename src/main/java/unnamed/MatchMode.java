/*
 * Two constants choosing case-insensitive or case-sensitive comparison.
 */
package unnamed;

/** Whether a criterion tells upper and lower case apart. */
public enum MatchMode {
	IGNORE_CASE, CASE_SENSITIVE
}
