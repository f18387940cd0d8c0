/*
 * Holds one constant, STANDARD, as the only choice.
 */
package options;

/** How a drawn entry is filtered in the views. */
public enum FilterType {
	STANDARD
}
