/*
 * A single check of paths that hands the path to StringUtils.isEmpty.
 */
package unnamed;

import java.nio.file.Path;

/** Checks of paths. */
public final class PathChecks {

	private PathChecks() {
	}

	/** Whether the path is null or empty. */
	public static boolean isEmpty(Path path) {
		return StringUtils.isEmpty(path);
	}
}
