package geometry;

import org.jogamp.vecmath.Tuple2d;

/** A vector in 2-D, in doubles. */
public class Vector2d extends org.jogamp.vecmath.Vector2d {

	private static final long serialVersionUID = 1L;

	public Vector2d(double x, double y) {
		super(x, y);
	}

	public Vector2d(Tuple2d tuple) {
		super(tuple);
	}
}
