/*
 * Decides whether a path's drive is skipped when serial numbers are read.
 */
package unnamed;

import java.nio.file.Path;

/** Which drives have no serial number to read: missing paths and paths without a root. */
public final class DiskUtil {

	private DiskUtil() {
	}

	public static boolean shouldSkip(Path path) {
		// True for null, for a path with no root (a relative path) and for a root that does not
		// exist on disk; the checks short-circuit in that order.
		return path == null || path.getRoot() == null || !path.getRoot().toFile().exists();
	}
}
