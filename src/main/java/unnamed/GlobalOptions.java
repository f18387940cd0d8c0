/*
 * Holds one run-wide static flag; the private constructor forbids instances.
 */
package unnamed;

/** Options that hold for the whole run. */
public final class GlobalOptions {

	/** Whether imported models are persisted with the project. */
	public static boolean persistOnImport;

	private GlobalOptions() {
	}
}
