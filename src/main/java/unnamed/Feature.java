package unnamed;

/** Optional features of the program, each switched on by the system property {@code feature.<NAME>=true}. */
public enum Feature {
	MY4D_EXTENDED;

	public boolean isEnabled() {
		return Boolean.getBoolean("feature." + name());
	}
}
