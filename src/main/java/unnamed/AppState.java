/*
 * A single instance created when the class loads; the static check() is empty, so calling it
 * changes nothing.
 */
package unnamed;

/** The state of the running program; its leftover check keeps its callers on their normal path and does nothing. */
public final class AppState {

	private static final AppState INSTANCE = new AppState();

	private AppState() {
	}

	public static AppState getInstance() {
		return INSTANCE;
	}

	public static void check() {
	}
}
