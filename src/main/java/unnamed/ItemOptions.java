/*
 * Holds one global mutable flag, true by default, which callers read and write directly.
 */
package unnamed;

/** Whether the items of the project are enabled, a setting the preferences keep. */
public final class ItemOptions {

	public static boolean enabled = true;

	private ItemOptions() {
	}
}
