package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The program's folders. */
public final class AppPaths {

	/** No path. */
	public static final Path EMPTY = Paths.get("");

	private AppPaths() {
	}
}
