package unnamed;

/** The program's switchable features: off until the licence, an option or the user turns them on. */
public enum Feature {
	DebugMode, EVAL, SMART_ONLY, ProtectedProjectReading, MSCREATOR, SafeMode, POCFeatures, TOUCH_SCREEN, MY4D_EXTENDED,
	view3D, DEMOL_VIEW, CloudSegmentation, ObjectConstruction, AutoDetection, RFTAG, VolumeObjectCreation;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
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
