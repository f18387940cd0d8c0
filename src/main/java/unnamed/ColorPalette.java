/*
 * Holds shared colour constants and cannot be instantiated.
 */
package unnamed;

import java.awt.Color;

/** The program's signal colours. */
public final class ColorPalette {

	/** A path or value that can be used but is not there yet. */
	public static final Color warning = new Color(0xE0, 0x80, 0x00);

	private ColorPalette() {
	}
}
