package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The folders where the program keeps the files of each content type. */
public final class PathNormalizer {

	private static final PathNormalizer INSTANCE = new PathNormalizer();

	private PathNormalizer() {
	}

	public static PathNormalizer getInstance() {
		return INSTANCE;
	}

	/** The folder of a content type: the data folder that the "app.data" property names, else the user's home. */
	public Path getDirectory(ItemType type) {
		return Paths.get(System.getProperty("app.data", System.getProperty("user.home")));
	}
}
