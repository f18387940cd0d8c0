package unnamed;

/** Switchable features of the program; all are off unless switched on with the system property unnamed.features. */
public enum Feature {
	MY4D_EXTENDED, TOUCH_SCREEN;

	public boolean isEnabled() {
		return System.getProperty("unnamed.features", "").contains(name());
	}
}
