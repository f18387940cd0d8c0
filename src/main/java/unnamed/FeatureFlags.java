package unnamed;

/** Switches of optional tool buttons. */
public final class FeatureFlags {

	public static boolean showThirdOption = true;
	public static boolean showFourthOption = true;

	private FeatureFlags() {
	}
}
