/*
 * Three constants with no fields or methods, one for each kind of editor value.
 */
package unnamed;

/** The kind of value an editor holds. */
public enum ValueKind {
	POSITION3, PATH, STRING_LOG
}
