/*
 * Finds the centre of the circle through three 3D points, and the signed distance of a 2D point
 * from a circle, computing in double precision from float inputs.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector32;

/** Circles through points. */
public final class CircleMath {

	private CircleMath() {
	}

	/** The centre of the circle through three points, in their plane; null when they lie on one line. */
	public static Vector32 center(Tuple3f p0, Tuple3f p1, Tuple3f p2) {
		Vector3d a = new Vector3d(p1.x - p0.x, p1.y - p0.y, p1.z - p0.z);
		Vector3d b = new Vector3d(p2.x - p0.x, p2.y - p0.y, p2.z - p0.z);
		Vector3d n = new Vector3d();
		n.cross(a, b);
		// With a = p1−p0, b = p2−p0 and n = a×b, the centre's offset from p0 is (|b|²(n×a) +
		// |a|²(b×n)) / (2|n|²); a near-zero |n|² means the points are collinear or coincide.
		double denominator = 2 * n.lengthSquared();
		if (denominator < 1e-24) {
			return null;
		}
		Vector3d u = new Vector3d();
		u.cross(n, a);
		u.scale(b.lengthSquared());
		Vector3d v = new Vector3d();
		v.cross(b, n);
		v.scale(a.lengthSquared());
		u.add(v);
		u.scale(1 / denominator);
		return new Vector32(p0.x + u.x, p0.y + u.y, p0.z + u.z);
	}

	/** How far the point (x, y) lies outside the circle of the centre and radius (negative inside). */
	public static double distance(double x, double y, double centerX, double centerY, double radius) {
		return Math.hypot(x - centerX, y - centerY) - radius;
	}
}
