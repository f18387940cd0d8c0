/*
 * Gives the distance from a point to a filled parallelogram. The shape is built from corner p1 and
 * edge vectors u = p0 - p1 and v = p2 - p1, so the fourth corner is p1 + u + v.
 */
package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** The parallelogram of three corners p0, p1, p2 (the fourth is p0 + p2 - p1). */
public class ParallelogramShape extends DistanceShape {

	private final Point3d corner;
	private final Vector3d u = new Vector3d();
	private final Vector3d v = new Vector3d();

	public ParallelogramShape(Tuple3f p0, Tuple3f p1, Tuple3f p2) {
		corner = new Point3d(p1);
		u.sub(new Point3d(p0), corner);
		v.sub(new Point3d(p2), corner);
	}

	@Override
	public boolean isValid() {
		Vector3d n = new Vector3d();
		n.cross(u, v);
		// A near-zero cross product means u and v are parallel or zero, so the shape collapses to
		// a line and det in distance is zero.
		return n.length() > 1e-12;
	}

	@Override
	public double distance(double x, double y, double z) {
		Vector3d d = new Vector3d(x - corner.x, y - corner.y, z - corner.z);
		double uu = u.dot(u), uv = u.dot(v), vv = v.dot(v), du = d.dot(u), dv = d.dot(v);
		double det = uu * vv - uv * uv;
		// s and t solve the 2x2 normal equations for the point's projection onto the plane, using
		// Cramer's rule, and are then clamped to 0..1.
		double s = Math.max(0, Math.min(1, (du * vv - dv * uv) / det));
		double t = Math.max(0, Math.min(1, (dv * uu - du * uv) / det));
		Point3d nearest = new Point3d(corner);
		nearest.scaleAdd(s, u, nearest);
		nearest.scaleAdd(t, v, nearest);
		Point3d p = new Point3d(x, y, z);
		// If clamping changed either coordinate, the projection lies outside, and the nearest
		// point is on one of the four edges. For u = (1,0,0), v = (0,1,0) and point (2, 0.5, 0), s
		// is 2, and the edge from corner + u along v gives distance 1.
		if (s != (du * vv - dv * uv) / det || t != (dv * uu - du * uv) / det) {
			Point3d cu = new Point3d(corner);
			cu.add(u);
			Point3d cv = new Point3d(corner);
			cv.add(v);
			return Math.min(Math.min(segmentDistance(p, corner, u), segmentDistance(p, corner, v)),
					Math.min(segmentDistance(p, cv, u), segmentDistance(p, cu, v)));
		}
		// Inside, the distance is the height above the plane: point (0.5, 0.5, 2) gives 2.
		return nearest.distance(p);
	}

	private static double segmentDistance(Point3d p, Point3d a, Vector3d dir) {
		Vector3d w = new Vector3d();
		w.sub(p, a);
		// The projection parameter along the segment, clamped so the nearest point stays between a
		// and a + dir.
		double k = Math.max(0, Math.min(1, w.dot(dir) / dir.dot(dir)));
		Point3d q = new Point3d(a);
		q.scaleAdd(k, dir, q);
		return q.distance(p);
	}
}
