package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The folders exports go to, and the display settings of the toolbars. */
public final class PathNormalizer {

	private static final PathNormalizer INSTANCE = new PathNormalizer();

	private PathNormalizer() {
	}

	public static PathNormalizer getInstance() {
		return INSTANCE;
	}

	/** The export folder of a kind of item: "exports" under the program's folder. */
	public Path getExportDirectory(ItemType type) {
		return Paths.get(AppPaths.getBasePath(), "exports");
	}

	/** The fallback folder: the user's home (or, when asked, the program's folder). */
	public Path getDefaultDirectory(ItemType type, boolean programFolder) {
		return Paths.get(programFolder ? AppPaths.getBasePath() : System.getProperty("user.home"));
	}

	/** The toolbar icon size set with the system property {@code icon.size}; 0 where none is set. */
	public static int getIconSize() {
		return Integer.getInteger("icon.size", 0);
	}
}
