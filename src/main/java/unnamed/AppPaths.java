package unnamed;

/** The program's names and folders. */
public final class AppPaths {

	private AppPaths() {
	}

	/** The product name the program runs under (system property {@code app.name}); null where none is set. */
	public static String getName() {
		return System.getProperty("app.name");
	}
}
