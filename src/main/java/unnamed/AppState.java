package unnamed;

/** A leftover state check (DESIGN 5): it keeps its callers on their normal path and does nothing. */
public final class AppState {

	private AppState() {
	}

	public static void check() {
	}
}
