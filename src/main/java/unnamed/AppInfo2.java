package unnamed;

/** The version of the running program, as its package states it. */
public final class AppInfo2 {

	private AppInfo2() {
	}

	public static String getVersion() {
		String version = AppInfo2.class.getPackage().getImplementationVersion();
		return version == null ? "" : version;
	}
}
