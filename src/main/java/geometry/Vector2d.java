/*
 * Extends the vecmath 2-D vector with only a two-value constructor.
 */
package geometry;


/** A vector in 2-D, in doubles. */
public class Vector2d extends org.jogamp.vecmath.Vector2d {

	private static final long serialVersionUID = 1L;

	public Vector2d(double x, double y) {
		super(x, y);
	}

}
