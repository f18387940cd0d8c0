package unnamed;

/** Features that are switched on by a system property. */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	/** The scan window's list-file import (system property {@code feature.import=true}). */
	public static boolean isImportEnabled() {
		return Boolean.getBoolean("feature.import");
	}
}
