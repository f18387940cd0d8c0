package unnamed;

/** The program's switchable features: off until the licence, an option or the user turns them on. */
public enum Feature {
	SMART_ONLY, MSCREATOR, TOUCH_SCREEN, view3D, RFTAG, CloudSegmentation, VolumeObjectCreation;

	private volatile boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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
