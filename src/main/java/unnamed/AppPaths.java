package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The program's names and folders: under the user's home, or the folder the system property unnamed.home names. */
public final class AppPaths {

	private AppPaths() {
	}

	public static String getBasePath() {
		return System.getProperty("unnamed.home", System.getProperty("user.home") + File.separator + ".unnamed");
	}

	/** Whether the file can be written: it is writable, or its folder is. */
	public static boolean canWrite(String path) {
		File file = new File(path);
		if (file.exists()) {
			return file.canWrite();
		}
		File folder = file.getAbsoluteFile().getParentFile();
		return folder != null && folder.isDirectory() && folder.canWrite();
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
