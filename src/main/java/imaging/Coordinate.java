/*
 * An AWT Point under this name; x and y are ints, so no sub-pixel position fits.
 */
package imaging;

import java.awt.Point;

/** A pixel of an image: whole-number column x and row y. */
public class Coordinate extends Point {

	private static final long serialVersionUID = 1L;

	public Coordinate(int x, int y) {
		super(x, y);
	}
}
