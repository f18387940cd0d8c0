/*
 * A static flag for whether export is offered; it starts false, and nothing in the class changes
 * it.
 */
package unnamed;

/** What the program's environment offers. */
public final class Environment2 {

	private static boolean exportAvailable;

	private Environment2() {
	}

	/** Whether nodes can be exported here. */
	public static boolean isExportAvailable() {
		return exportAvailable;
	}

}
