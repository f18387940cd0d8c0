/*
 * A Coordinate that also implements Tuple3. The array form reads only the first three values, so a
 * shorter array throws ArrayIndexOutOfBoundsException and any extra values are ignored.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;

/** A point in 3-D, in doubles; usable as a Point3 and a Coordinate. */
public class Vector32 extends Coordinate implements Tuple3 {

	private static final long serialVersionUID = 1L;

	public Vector32() {
	}

	public Vector32(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector32(double[] values) {
		super(values[0], values[1], values[2]);
	}

	public Vector32(Tuple3d tuple) {
		super(tuple);
	}

	public Vector32(org.jogamp.vecmath.Tuple3f tuple) {
		super(tuple);
	}
}
