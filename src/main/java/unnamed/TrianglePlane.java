package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Bounds;
import geometry.Point3;

/** The plane through three points. */
public class TrianglePlane extends PlaneShape {

	private final Point3d origin;
	private final Vector3d normal = new Vector3d();

	public TrianglePlane(Tuple3f a, Tuple3f b, Tuple3f c) {
		origin = new Point3d(a);
		Vector3d ab = new Vector3d(), ac = new Vector3d();
		ab.sub(new Point3d(b), origin);
		ac.sub(new Point3d(c), origin);
		normal.cross(ab, ac);
		if (normal.length() > 0) {
			normal.normalize();
		}
	}

	@Override
	public boolean isValid() {
		return normal.length() > 0;
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		return Math.abs(side(x, y, z));
	}

	private double side(double x, double y, double z) {
		return (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
	}

	@Override
	public boolean intersects(Bounds bounds) {
		if (!Bounds.isValid(bounds)) {
			return false;
		}
		Point3 min = bounds.getMin(), max = bounds.getMax();
		boolean below = false, above = false;
		for (int i = 0; i < 8; i++) {
			double s = side((i & 1) == 0 ? min.x : max.x, (i & 2) == 0 ? min.y : max.y, (i & 4) == 0 ? min.z : max.z);
			below |= s <= 0;
			above |= s >= 0;
		}
		return below && above;
	}
}
