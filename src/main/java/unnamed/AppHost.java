package unnamed;

/** The host of the open project. */
public class AppHost {

	private static final AppHost INSTANCE = new AppHost();
	private boolean fourthOptionVisible = true;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public boolean isFourthOptionVisible() {
		return fourthOptionVisible;
	}

	public void setFourthOptionVisible(boolean visible) {
		fourthOptionVisible = visible;
	}
}
