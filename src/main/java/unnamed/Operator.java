/*
 * Lists the text comparisons that a criterion can apply to values.
 */
package unnamed;

/** How a criterion compares a value with its text. */
public enum Operator {
	CONTAINS, EQUALS, STARTS_WITH, ENDS_WITH
}
