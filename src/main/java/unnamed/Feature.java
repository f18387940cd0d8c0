package unnamed;

/** The optional features of the program, each on or off. */
public enum Feature {
	TOUCH_SCREEN(false), view3D(true), DEMOL_VIEW(true), CloudSegmentation(true), ObjectConstruction(true), DebugMode(false),
	AutoDetection(true), POCFeatures(true);

	private boolean enabled;

	Feature(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isActive() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static boolean anyEnabled(Feature... features) {
		for (Feature feature : features) {
			if (feature.isEnabled()) {
				return true;
			}
		}
		return false;
	}
}
