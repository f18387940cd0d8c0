package unnamed;

import java.awt.Color;
import java.nio.file.Path;

/** Small value helpers: checks of values that may be missing. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** A colour as "#rrggbb". */
	public static String toHex(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static boolean isTrue(Boolean value) {
		return Boolean.TRUE.equals(value);
	}

	/** Whether a path is missing or empty. */
	public static boolean isEmpty(Path path) {
		return path == null || path.toString().isEmpty();
	}
}
