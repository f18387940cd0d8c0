package unnamed;

/** The application facade. */
public class AppHost2 {

	/** Resets the application to its state at start: the settings are read again. */
	public void reset() {
		Settings.current().loadOptions();
	}
}
