package unnamed;

import java.nio.file.Path;

/** Checks of values that may be missing. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isTrue(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/** Whether a path is missing or empty. */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}
}
