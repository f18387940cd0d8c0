/*
 * Packs three 8-bit channels into one int, so rgb(255, 128, 0) gives 0xFF8000; bits above the
 * lowest 8 of each argument are masked off.
 */
package unnamed;

/** Packs colour components. */
public final class ColorUtil {

	private ColorUtil() {
	}

	/** The packed RGB value of the components, each 0 to 255. */
	public static int rgb(int red, int green, int blue) {
		return (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
	}
}
