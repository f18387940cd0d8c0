/*
 * A single global switch, on from the start, that any code can flip through the public field.
 */
package unnamed;

/** Whether the optional features are on. */
public final class Features {

	public static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}

	private Features() {
	}
}
