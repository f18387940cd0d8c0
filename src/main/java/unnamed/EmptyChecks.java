/*
 * Static helpers for absent or empty values; the two isEmpty overloads delegate to other utility
 * classes.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Collection;

/** Checks of values that may be missing. */
public final class EmptyChecks {

	private EmptyChecks() {
	}

	public static boolean isEmpty(Path path) {
		return CollectionUtil.isEmpty(path);
	}

	public static boolean isEmpty(Collection<?> items) {
		return StringUtils.isEmpty(items);
	}

	public static boolean isBlank(String text) {
		// Null, empty and whitespace-only strings all count as blank; trim removes characters up
		// to U+0020.
		return text == null || text.trim().isEmpty();
	}
}
