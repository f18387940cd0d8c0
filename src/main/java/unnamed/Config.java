package unnamed;

/** The program's name and version, as its package states them. */
public final class Config {

	private Config() {
	}

	public static String getName() {
		String title = Config.class.getPackage().getImplementationTitle();
		return title == null ? "" : title;
	}

	public static String getVersion() {
		return AppInfo2.getVersion();
	}
}
