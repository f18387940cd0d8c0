package unnamed;

/**
 * The program's switchable features: off until the licence, an option or the user turns them on, or the system
 * property unnamed.features names them.
 */
public enum Feature {
	DebugMode, EVAL, SMART_ONLY, ProtectedProjectReading, MSCREATOR, SafeMode, POCFeatures, TOUCH_SCREEN, MY4D_EXTENDED;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled || System.getProperty("unnamed.features", "").contains(name());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAvailable() {
		return isEnabled();
	}

	/** The message key of the feature's name. */
	public String getLabel() {
		return "feature." + name();
	}
}
