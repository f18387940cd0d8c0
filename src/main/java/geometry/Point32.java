/*
 * Forwards vecmath Point3f's constructors. A double tuple passed in is narrowed to floats and
 * loses precision beyond about seven digits.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in 3-D, in floats. */
public class Point32 extends org.jogamp.vecmath.Point3f {

	private static final long serialVersionUID = 1L;

	public Point32(float x, float y, float z) {
		super(x, y, z);
	}

	public Point32(Tuple3f tuple) {
		super(tuple);
	}

	public Point32(Tuple3d tuple) {
		super(tuple);
	}
}
