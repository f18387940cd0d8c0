/*
 * L_AND needs both sides to hold; L_OR, or any other value, needs either one.
 */
package unnamed;

/** How two criteria of a chain combine. */
public enum Connective {
	L_AND, L_OR
}
