/*
 * Static access to the running context's window registry; the class has no instances and no state
 * of its own.
 */
package unnamed;

/** The registry of the program's open dialogs: the running context's window registry. */
public final class DialogRegistry {

	private DialogRegistry() {
	}

	public static WindowRegistry getInstance() {
		return AppContext3.getWindowRegistry();
	}
}
