/*
 * Keeps one static on/off flag for the whole run, written through setEnabled and shared by every
 * caller.
 */
package unnamed;

/** Whether the extended settings are on for this run (a start option turns them on). */
public final class Settings2 {

	private static boolean enabled;

	private Settings2() {
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
