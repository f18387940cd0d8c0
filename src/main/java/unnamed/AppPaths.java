package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The folders the program keeps its files in: under the user's home by default, under the folder that the system
 * property {@code unnamed.home} names where it is set (tests).
 */
public class AppPaths {

	private static final AppPaths INSTANCE = new AppPaths();

	public static AppPaths get() {
		return INSTANCE;
	}

	public static AppPaths getInstance() {
		return INSTANCE;
	}

	/** The root of the program's folders. */
	public static Path getHome() {
		String home = System.getProperty("unnamed.home");
		return home != null ? Paths.get(home) : Paths.get(System.getProperty("user.home"), ".unnamed");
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
