/*
 * Only forwards the three components; nothing checks that they lie between 0 and 1.
 */
package geometry;

/** A colour with float components from 0 to 1 (red, green, blue as x, y, z). */
public class Position2Unit extends Position2 {

	private static final long serialVersionUID = 1L;

	public Position2Unit(float r, float g, float b) {
		super(r, g, b);
	}

}
