/*
 * Two-value enum that tells built-in formats from user-defined ones.
 */
package unnamed;

/** Where a coordinate format comes from: the program, or the user. */
public enum FormatSource {
	BUILTIN, USER_DEFINED
}
