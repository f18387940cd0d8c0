package geometry;

import org.jogamp.vecmath.Quat4d;

/** A rotation quaternion, in doubles. */
public class Quaternion extends org.jogamp.vecmath.Quat4d {

	private static final long serialVersionUID = 1L;

	public Quaternion() {
	}

	public Quaternion(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	public Quaternion(Quat4d quaternion) {
		super(quaternion);
	}
}
