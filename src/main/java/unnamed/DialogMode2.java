/*
 * Lists the coordinate dialog's uses and keeps one static flag shared by all constants, set
 * through setPrimary and read through isPrimary.
 */
package unnamed;

/** How the coordinate dialog is used: on a document directly, or as the editor of import or export parameters. */
public enum DialogMode2 {
	FREE, IMPORT, EXPORT;

	private static boolean primary;

	/** Leftover flag accessor: false keeps the dialog on its normal path. */
	public static boolean isPrimary() {
		return primary;
	}

	/** Leftover flag accessor: true keeps the dialog on its normal path. */
	public static boolean isSecondary() {
		// Returns true regardless of the flag.
		return true;
	}

	public static void setPrimary(boolean value) {
		primary = value;
	}
}
