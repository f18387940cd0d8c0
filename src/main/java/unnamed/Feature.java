package unnamed;

/**
 * Switchable features of the program: off unless switched on with the system property unnamed.features,
 * or turned on by the licence, an option or the user.
 */
public enum Feature {
	DebugMode, TOUCH_SCREEN, view3D, DEMOL_VIEW, CloudSegmentation, ObjectConstruction, AutoDetection, POCFeatures,
	SMART_ONLY, MSCREATOR, RFTAG, VolumeObjectCreation;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled || System.getProperty("unnamed.features", "").contains(name());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isActive() {
		return isEnabled();
	}

	public static boolean anyEnabled(Feature... features) {
		return isAnyEnabled(features);
	}

	/** Whether one of the features is on. */
	public static boolean isAnyEnabled(Feature... features) {
		for (Feature feature : features) {
			if (feature.isEnabled()) {
				return true;
			}
		}
		return false;
	}
}
