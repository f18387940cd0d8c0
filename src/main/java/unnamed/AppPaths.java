package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The program's names and folders. */
public final class AppPaths {

	private AppPaths() {
	}

	/** The folder of the settings files: system property {@code app.settings}, else {@code .unnamed} in the user's home. */
	public static Path getSettingsFolder() {
		String folder = System.getProperty("app.settings");
		return folder != null ? Paths.get(folder) : Paths.get(System.getProperty("user.home"), ".unnamed");
	}

	/** The product name the program runs under (system property {@code app.name}); null where none is set. */
	public static String getName() {
		return System.getProperty("app.name");
	}
}
