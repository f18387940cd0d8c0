/*
 * Adds no fields or methods to Point3 and only forwards its constructors, so a Coordinate can be
 * passed wherever a Point3 or Tuple3d is taken.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;

/** A coordinate: a point in 3-D, in doubles. */
public class Coordinate extends Point3 {

	private static final long serialVersionUID = 1L;

	public Coordinate() {
	}

	public Coordinate(double x, double y, double z) {
		super(x, y, z);
	}

	public Coordinate(Tuple3d tuple) {
		super(tuple);
	}

	public Coordinate(org.jogamp.vecmath.Tuple3f tuple) {
		super(tuple);
	}
}
