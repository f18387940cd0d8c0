/*
 * Adds nothing to Vector3 but its constructors, so it can be passed wherever a Vector3 or Tuple3d
 * is taken.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;

/** A vector in 3-D, in doubles: a {@link Vector3} under the name some files use. */
public class Vector2 extends Vector3 {

	private static final long serialVersionUID = 1L;

	public Vector2() {
	}

	public Vector2(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector2(Tuple3d tuple) {
		super(tuple);
	}
}
