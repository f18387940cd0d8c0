/*
 * Two states; is compares by identity, the same as ==.
 */
package unnamed;

/** The state of a context or component. */
public enum ComponentState {
	CREATED, INITIALIZED;

	public boolean is(ComponentState other) {
		return this == other;
	}
}
