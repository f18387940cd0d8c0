/*
 * Forwards Point3d's constructors so that double or float tuples can be copied in; Bounds and
 * Coordinate build on it.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;

/** A point in 3-D, in doubles. */
public class Point3 extends org.jogamp.vecmath.Point3d {

	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}

	public Point3(Tuple3d tuple) {
		super(tuple);
	}

	public Point3(org.jogamp.vecmath.Tuple3f tuple) {
		super(tuple);
	}
}
