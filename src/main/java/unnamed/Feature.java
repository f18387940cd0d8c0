package unnamed;

/** Switchable features of the program; all are off unless switched on with the system property unnamed.features. */
public enum Feature {
	DebugMode, TOUCH_SCREEN, view3D, DEMOL_VIEW, CloudSegmentation, ObjectConstruction, AutoDetection, POCFeatures;

	public boolean isEnabled() {
		return System.getProperty("unnamed.features", "").contains(name());
	}

	public boolean isActive() {
		return isEnabled();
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
