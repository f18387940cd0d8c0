package unnamed;

import geometry.Matrix4;

/** Helpers over transform matrices. */
public final class Arrays2 {

	private Arrays2() {
	}

	/** The rotation's angles about x, y and z (applied in that order), in radians. */
	public static double[] eulerAngles(Matrix4 m) {
		double sy = -m.m20;
		if (Math.abs(sy) >= 1.0) {
			return new double[] { Math.atan2(-m.m12, m.m11), Math.copySign(Math.PI / 2, sy), 0 };
		}
		return new double[] { Math.atan2(m.m21, m.m22), Math.asin(sy), Math.atan2(m.m10, m.m00) };
	}
}
