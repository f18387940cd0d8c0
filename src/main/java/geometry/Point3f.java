/*
 * Holds four float components, x, y, z and w. The empty form starts with all four at zero.
 */
package geometry;

/** A point with a fourth (w) component, in floats, as shader values take it. */
public class Point3f extends org.jogamp.vecmath.Point4f {

	private static final long serialVersionUID = 1L;

	public Point3f() {
	}

	public Point3f(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}
