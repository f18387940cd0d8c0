package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geometry.Vector3;
import geometry.Vector32;

/** A camera frame: a position and the orthonormal right, up and forward axes of a viewing direction. */
public class Matrix {

	private final Vector3 position = new Vector3();
	private final Vector3 right = new Vector3(1, 0, 0);
	private final Vector3 up = new Vector3(0, 1, 0);
	private final Vector3 forward = new Vector3(0, 0, 1);

	public void setPosition(Tuple3d point) {
		position.set(point);
	}

	/** Sets the axes from a viewing direction and an up vector; the flags mirror the right or up axis. */
	public void setOrientation(Vector3 direction, Vector3 upVector, boolean flipX, boolean flipY) {
		forward.normalize(direction);
		right.cross(upVector, forward);
		right.normalize();
		up.cross(forward, right);
		if (flipX) {
			right.negate();
		}
		if (flipY) {
			up.negate();
		}
	}

	/** The world point at x along the right axis, y along up and z along the viewing direction. */
	public Vector32 toWorld(double x, double y, double z) {
		Vector32 point = new Vector32(position);
		point.scaleAdd(x, right, point);
		point.scaleAdd(y, up, point);
		point.scaleAdd(z, forward, point);
		return point;
	}
}
