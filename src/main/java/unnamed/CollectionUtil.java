/*
 * Static helpers: a colour as hex text, a null-safe Boolean test, and null-or-empty checks that
 * forward to StringUtils.
 */
package unnamed;

import java.awt.Color;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

/** Small value helpers: checks of values that may be missing; the collection checks are those of {@link StringUtils}. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** A colour as "#rrggbb". */
	public static String toHex(Color color) {
		// Each channel becomes two lowercase hex digits, so Color(255, 128, 0) gives "#ff8000";
		// alpha is dropped.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static boolean isTrue(Boolean value) {
		// Null and FALSE both give false.
		return Boolean.TRUE.equals(value);
	}

	/** Whether a path is missing or empty. */
	public static boolean isEmpty(Path path) {
		return StringUtils.isEmpty(path);
	}

	public static <T> List<T> asList(T[] values) {
		return StringUtils.toList(values);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return StringUtils.isEmpty(collection);
	}

	public static boolean isNullOrEmpty(String text) {
		return StringUtils.isEmpty(text);
	}
}
