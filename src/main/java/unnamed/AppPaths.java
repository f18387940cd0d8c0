package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The folders the program keeps its files in: under the user's home by default, under the folder that the system
 * property {@code unnamed.home} names where it is set (tests).
 */
public final class AppPaths {

	private static final AppPaths INSTANCE = new AppPaths();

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

	public static AppPaths get() {
		return INSTANCE;
	}

	public static AppPaths getInstance() {
		return INSTANCE;
	}

	/** The root of the program's folders. */
	public static Path getHome() {
		return Paths.get(getBasePath());
	}

	private Path folder(String name) {
		Path folder = getHome().resolve(name);
		folder.toFile().mkdirs();
		return folder;
	}

	public Path getDataDirectory() {
		return folder("data");
	}

	public Path getSettingsDirectory() {
		return folder("settings");
	}

	public Path getUserDir() {
		return folder("user");
	}

	public Path getConfigDir() {
		return folder("config");
	}
}
