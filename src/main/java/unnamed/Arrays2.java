package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;

/** Directions and rotations of panorama angles. */
public final class Arrays2 {

	private Arrays2() {
	}

	/** The unit direction of an azimuth (around y, 0 along z) and an elevation (up from the xz plane). */
	public static void toDirection(double azimuth, double elevation, Vector32 out) {
		out.set(Math.cos(elevation) * Math.sin(azimuth), Math.sin(elevation), Math.cos(elevation) * Math.cos(azimuth));
	}

	/** The rotation by the angle about the axis, applied to the frame whose axes are x, y and z. */
	public static Matrix4 rotation(Vector3 axis, double angle, Vector3 x, Vector3 y, Vector3 z) {
		Matrix3d rotation = new Matrix3d();
		rotation.set(new AxisAngle4d(axis, angle));
		Matrix3d frame = new Matrix3d();
		frame.setColumn(0, x);
		frame.setColumn(1, y);
		frame.setColumn(2, z);
		rotation.mul(frame);
		Matrix4 result = new Matrix4();
		result.setIdentity();
		result.setRotationScale(rotation);
		return result;
	}
}
