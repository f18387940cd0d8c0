package unnamed;

import java.awt.Color;

/** Small value helpers. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** A colour as "#rrggbb". */
	public static String toHex(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
