/*
 * Stores a colour as three floats. The AWT constructor divides each 0-255 channel by 255, so 255
 * becomes 1.0 and 128 about 0.502, and alpha is dropped.
 */
package geometry;

import org.jogamp.vecmath.Color3f;

/** A colour of three float components. */
public class Position2 extends org.jogamp.vecmath.Color3f {

	private static final long serialVersionUID = 1L;

	public Position2() {
	}

	public Position2(float red, float green, float blue) {
		super(red, green, blue);
	}

	public Position2(java.awt.Color color) {
		super(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
	}
}
