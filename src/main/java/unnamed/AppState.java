package unnamed;

/** The state of the running program. */
public class AppState {

	private static final AppState INSTANCE = new AppState();

	public static AppState getInstance() {
		return INSTANCE;
	}
}
