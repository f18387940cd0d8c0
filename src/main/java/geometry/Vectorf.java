/*
 * Forwards vecmath Vector3f's constructors; the double-tuple form narrows each coordinate to a
 * float.
 */
package geometry;

import org.jogamp.vecmath.Tuple3f;

/** A vector in 3-D, in floats. */
public class Vectorf extends org.jogamp.vecmath.Vector3f {

	private static final long serialVersionUID = 1L;

	public Vectorf() {
	}

	public Vectorf(float x, float y, float z) {
		super(x, y, z);
	}

	public Vectorf(Tuple3f tuple) {
		super(tuple);
	}

	public Vectorf(org.jogamp.vecmath.Tuple3d tuple) {
		super(tuple);
	}
}
