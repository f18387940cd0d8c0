/*
 * Measures distances from a flat polygon. The constructor copies the vertices and computes a
 * Newell normal. distance uses a winding sum to decide whether a point lies over the inside, then
 * chooses between the plane height and the edge distance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A flat polygon: a point over its inside is at its plane distance, else at the distance to its nearest edge. */
public class PolygonShape extends DistanceShape {

	private final List<Point3d> points = new ArrayList<>();
	private final Vector3d normal = new Vector3d();

	public PolygonShape(List<? extends Tuple3f> points, boolean open) {
		for (Tuple3f p : points) {
			this.points.add(new Point3d(p));
		}
		for (int i = 0; i < this.points.size(); i++) { // Newell's normal
			Point3d a = this.points.get(i), b = this.points.get((i + 1) % this.points.size());
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		// Collinear points, or too few points, leave a zero normal; it stays unnormalized so that
		// isValid can reject it.
		if (normal.length() > 0) {
			normal.normalize();
		}
	}

	@Override
	public boolean isValid() {
		return points.size() >= 3 && normal.length() > 0;
	}

	@Override
	public double distance(double x, double y, double z) {
		Point3d p = new Point3d(x, y, z);
		Vector3d d = new Vector3d();
		// Needs at least one vertex. The height is signed and is measured from the first vertex
		// along the normal.
		d.sub(p, points.get(0));
		double height = d.dot(normal);
		Point3d onPlane = new Point3d(p);
		onPlane.scaleAdd(-height, normal, onPlane);
		double winding = 0;
		double edge = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size(); i++) {
			Point3d a = points.get(i), b = points.get((i + 1) % points.size());
			Vector3d ab = new Vector3d(), ap = new Vector3d(), c = new Vector3d();
			ab.sub(b, a);
			ap.sub(onPlane, a);
			c.cross(ab, ap);
			// The signed angle that the edge subtends at the projected point. The sum is near ±2π
			// inside and near 0 outside, hence the π test. Example: for a unit square in z=0,
			// p=(0.5,0.5,2) gives 2π and a distance of 2, while p=(2,0.5,0) gives 0 and an edge
			// distance of 1.
			winding += Math.atan2(c.dot(normal), ap.lengthSquared() - ab.dot(ap));
			double t = ab.lengthSquared() > 0 ? Math.max(0, Math.min(1, ab.dot(ap) / ab.lengthSquared())) : 0;
			Point3d nearest = new Point3d(a);
			nearest.scaleAdd(t, ab, nearest);
			edge = Math.min(edge, nearest.distance(p));
		}
		return Math.abs(winding) > Math.PI ? Math.abs(height) : edge;
	}
}
