package unnamed;

/** The kinds of demo processing, each with its own patch settings. */
public enum DemoMode {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, AUGMENT;

	public String getDisplayName() {
		return Messages2.get("demo." + name().toLowerCase());
	}
}
