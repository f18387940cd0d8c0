/*
 * Maps each palette name to a fixed AWT colour. getVector builds a fresh Position2 from that
 * colour on every call, so a caller that changes it affects no one else.
 */
package unnamed;

import java.awt.Color;

import geometry.Position2;

/** The palette's named colours, each as an AWT colour and as a colour vector. */
public enum NamedColor {
	COLOR_WHITE(Color.WHITE), COLOR_RED(Color.RED), COLOR_GREEN(Color.GREEN), COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW), COLOR_LIGHT_GRAY(Color.LIGHT_GRAY), COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public Position2 getVector() {
		return new Position2(color);
	}
}
