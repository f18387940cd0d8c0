package unnamed;

/** Whether the program runs from its sources (development mode): the system property {@code unnamed.dev}. */
public final class FeatureFlags {

	public static final String PROPERTY = "unnamed.dev";

	private FeatureFlags() {
	}

	public static boolean isEnabled() {
		return Boolean.getBoolean(PROPERTY);
	}
}
