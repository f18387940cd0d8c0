/*
 * Four states, compared by identity; the option sheet gives a HIDDEN key no row at all.
 */
package unnamed;

/** Whether an option's control is shown, editable or only read. */
public enum ControlState {
	HIDDEN, READ_ONLY, ENABLED, DISABLED
}
