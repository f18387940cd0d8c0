/*
 * Fits a plane to measured points. Newell's method gives the normal, the centroid gives a point of
 * the plane, and the root-mean-square point distance is the error. fit can drop outliers and fit
 * one more time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;
import geometry.Vector32;

/** Planes through measured points. */
public class PlaneFit {

	/** The root-mean-square distance of the points from the plane. */
	public double error;
	public Vector3 normal;
	/** The centroid of the points, a point of the plane. */
	public Vector32 point;

	private PlaneFit() {
	}

	/**
	 * The plane through the points: through their centroid, with the polygon normal. With {@code dropOutliers}, the
	 * points farther than the tolerance from that plane are left out and the plane is fitted again.
	 */
	public static PlaneFit fit(List<? extends Tuple3f> points, double tolerance, boolean dropOutliers) {
		PlaneFit fit = new PlaneFit();
		fit.normal = normal(points);
		// With fewer than three points there is no plane, so the error is infinite and both normal
		// and point stay null.
		if (fit.normal == null) {
			fit.error = Double.POSITIVE_INFINITY;
			return fit;
		}
		fit.point = new Vector32();
		points.forEach(p -> fit.point.add(new Vector32(p)));
		fit.point.scale(1.0 / points.size());
		double sum = 0;
		List<Tuple3f> inliers = new ArrayList<>();
		for (Tuple3f p : points) {
			// Every point adds to the error, whether or not it is an inlier, and it is an inlier
			// when its distance is at most the tolerance.
			double d = fit.distance(p);
			sum += d * d;
			if (d <= tolerance) {
				inliers.add(p);
			}
		}
		fit.error = Math.sqrt(sum / points.size());
		// There is at most one refit, because the recursive call passes false. It needs three
		// inliers for a normal and is skipped when nothing was dropped. Example: five points, one
		// of them 2.0 off the plane with tolerance 0.5, are refitted on the other four.
		if (dropOutliers && inliers.size() >= 3 && inliers.size() < points.size()) {
			return fit(inliers, tolerance, false);
		}
		return fit;
	}

	private double distance(Tuple3f p) {
		// The absolute dot product of the offset from the centroid with the normal is the
		// perpendicular distance, because the normal has unit length.
		return Math.abs((p.x - point.x) * normal.x + (p.y - point.y) * normal.y + (p.z - point.z) * normal.z);
	}

	/** The unit normal of the polygon through the points (Newell's method); null for fewer than three. */
	public static Vector3 normal(List<? extends Tuple3f> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		Vector3 normal = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Tuple3f a = points.get(i);
			// The modulo closes the polygon by pairing the last point with the first, and the
			// order of the points sets the normal's sign.
			Tuple3f b = points.get((i + 1) % points.size());
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		normal.normalize();
		return normal;
	}
}
