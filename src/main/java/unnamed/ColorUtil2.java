/*
 * Holds one static switch that is on from class load until setEnabled changes it.
 */
package unnamed;

/** Whether the program draws in colour (a project's security file may turn it off). */
public final class ColorUtil2 {

	private static boolean enabled = true;

	private ColorUtil2() {
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
