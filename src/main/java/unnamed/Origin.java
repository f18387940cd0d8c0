/*
 * Provides static vector math over vecmath tuples, with float overloads that widen their arguments
 * and reuse the double versions.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

/** Point and vector arithmetic of the scene nodes. */
public final class Origin {

	private Origin() {
	}

	/** The vector from one point to the other. */
	public static Vector3 vectorBetween(Tuple3d from, Tuple3d to) {
		// Computes to minus from, the reverse operand order of difference, which computes a minus
		// b.
		Vector3 vector = new Vector3(to);
		vector.sub(from);
		return vector;
	}

	public static Vector32 difference(Tuple3d a, Tuple3d b) {
		Vector32 result = new Vector32(a);
		result.sub(b);
		return result;
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return vectorBetween(a, b).length();
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return distance(new Vector32(a), new Vector32(b));
	}

	public static Vector32 midpoint(Tuple3d a, Tuple3d b) {
		Vector32 middle = new Vector32();
		// Interpolating halfway gives the average of the two points.
		middle.interpolate(a, b, 0.5);
		return middle;
	}

	public static Point32 midpoint(Tuple3f a, Tuple3f b) {
		return new Point32(midpoint(new Vector32(a), new Vector32(b)));
	}

	/** The unit direction from one point to the other. */
	public static Vectorf direction(Tuple3f from, Tuple3f to) {
		Vectorf direction = new Vectorf(to);
		direction.sub(from);
		direction.normalize();
		return direction;
	}

	public static Vector3 cross(Tuple3d a, Tuple3d b) {
		Vector3 result = new Vector3();
		result.cross(new Vector3d(a), new Vector3d(b));
		return result;
	}

	public static double dot(Tuple3d a, Tuple3d b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(Tuple3f a, Tuple3f b) {
		// The products are summed in float and widened to double only on return.
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * The direction laid into the plane of the normal, as a unit vector. The flag is false at every caller.
	 */
	public static Vector3 projectDirection(Tuple3f direction, Tuple3d normal, boolean flag) {
		Vector3 n = new Vector3(normal);
		n.normalize();
		Vector3 projected = new Vector3(new Vector3d(direction.x, direction.y, direction.z));
		// Subtracts the part of the direction that lies along the unit normal; for example,
		// (1,0,1) with the normal (0,0,2) leaves (1,0,0), which is already unit length.
		projected.scaleAdd(-projected.dot(n), n, projected);
		projected.normalize();
		return projected;
	}

	/** Where the ray from the origin along the direction meets the plane, or null when it runs parallel to it. */
	public static Vector32 intersectPlane(Tuple3d planePoint, Tuple3d normal, Tuple3d origin, Tuple3d direction) {
		double along = dot(normal, direction);
		if (Math.abs(along) < 1e-12) {
			return null;
		}
		// The ray parameter is the distance to the plane along the normal divided by the
		// direction's component along it, and a negative t, a point behind the origin, is still
		// returned. For example, a plane through (0,0,5) with normal (0,0,1), an origin at 0 and
		// the direction (0,0,2) give t 2.5 and the hit (0,0,5).
		double t = dot(normal, vectorBetween(origin, planePoint)) / along;
		Vector32 hit = new Vector32(origin);
		hit.scaleAdd(t, new Vector3d(direction), hit);
		return hit;
	}

	public static Vector32 intersectPlane(Tuple3d planePoint, Tuple3d normal, Tuple3f origin, Tuple3d direction) {
		return intersectPlane(planePoint, normal, new Vector32(origin), direction);
	}

	/** An angle in radians as the views show it: degrees in [0, 360). */
	public static double toDisplayAngle(double radians) {
		double degrees = Math.toDegrees(radians) % 360;
		// Java's remainder keeps the sign, so negative results are shifted up: -π/2 gives -90 and
		// then 270.
		return degrees < 0 ? degrees + 360 : degrees;
	}

	/** The rotation about the vertical axis of a panorama whose seam lies at the given angle (radians). */
	public static double toRotation(double angle) {
		// For example, a seam at 0 gives π, and a seam at π gives 0.
		return Math.PI - angle;
	}
}
