package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;

/** Matrix helpers. */
public class Arrays2 {

	/**
	 * The transform that scales, turns by the angle (radians, about the z axis) about the pivot, then moves by the
	 * translation and the absolute translation.
	 */
	public static Matrix4 compose(double tx, double ty, double tz, double angle, double px, double py, double pz,
			double ax, double ay, double az, double sx, double sy, double sz) {
		Matrix4 toPivot = new Matrix4();
		toPivot.setIdentity();
		toPivot.setTranslation(new Vector3d(-px, -py, -pz));
		Matrix4 scale = new Matrix4();
		scale.setIdentity();
		scale.setElement(0, 0, sx);
		scale.setElement(1, 1, sy);
		scale.setElement(2, 2, sz);
		Matrix4 result = new Matrix4();
		result.setIdentity();
		result.setRotation(new AxisAngle4d(0, 0, 1, angle));
		result.setTranslation(new Vector3d(px + tx + ax, py + ty + ay, pz + tz + az));
		result.mul(scale);
		result.mul(toPivot);
		return result;
	}
}
