/*
 * Reads development mode from a system property on every call, so a change to the property takes
 * effect at once; the tool-button switches are plain static fields.
 */
package unnamed;

/**
 * Features that are switched on by a system property, and whether the program runs from its sources (development
 * mode): the system property {@code unnamed.dev}.
 */
public final class FeatureFlags {

	public static final String PROPERTY = "unnamed.dev";

	private FeatureFlags() {
	}

	public static boolean isEnabled() {
		// True only when the property is set to "true", case ignored.
		return Boolean.getBoolean(PROPERTY);
	}

	/** The scan window's list-file import: a leftover flag, on, as the window's jobs need it. */
	public static boolean isImportEnabled() {
		return true;
	}

	/** Switches of optional tool buttons. */
	public static boolean showThirdOption = true;
	public static boolean showFourthOption = true;
}
