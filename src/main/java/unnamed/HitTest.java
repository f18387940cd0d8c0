/*
 * Picks a node's points and edges by screen distance. Vertices use Picker's distance with the
 * current best as the limit. Edges project both ends through the view and measure the
 * point-to-segment distance in pixels. Both return the index of the closest candidate within the
 * tolerance, or -1.
 */
package unnamed;

import java.util.List;

import geometry.Point2d;
import geometry.Vector32;

/** Finds the vertex or edge of a node's points under a screen position. */
public final class HitTest {

	private HitTest() {
	}

	/** The index of the nearest point within the tolerance (pixels), or -1. */
	public static int nearestIndex(int x, int y, List<Vector32> points, List<Integer> skip, Filter filter, double tolerance) {
		int nearest = -1;
		double best = tolerance;
		for (int i = 0; i < points.size(); i++) {
			// Indices in skip are never candidates; a null skip list leaves none out.
			if (skip != null && skip.contains(i)) {
				continue;
			}
			Vector32 point = points.get(i);
			double distance = Picker.screenDistance(x, y, point.x, point.y, point.z, filter, best);
			// With <=, a later point at the same distance wins over an earlier one, and a point
			// exactly at the tolerance counts.
			if (distance <= best) {
				best = distance;
				nearest = i;
			}
		}
		return nearest;
	}

	public static int findVertex(int x, int y, List<Vector32> points, List<Integer> skip, boolean nearest, Filter filter,
			double tolerance) {
		return nearestIndex(x, y, points, skip, filter, tolerance);
	}

	/** The index of the nearest edge (point i to point i+1, closed) within the tolerance, or -1. */
	public static int findEdge(int x, int y, List<Vector32> points, List<Integer> skip, Filter filter, double tolerance) {
		int nearest = -1;
		double best = tolerance;
		// Fewer than two points give -1. The last edge wraps from the final point to the first, so
		// three points give edges 0-1, 1-2 and 2-0.
		for (int i = 0; i < points.size() && points.size() > 1; i++) {
			Point2d a = filter.toScreen(points.get(i));
			Point2d b = filter.toScreen(points.get((i + 1) % points.size()));
			// The distance is to the segment, not the infinite line, so a click past an end is
			// measured to that end.
			double distance = java.awt.geom.Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
			if (distance <= best) {
				best = distance;
				nearest = i;
			}
		}
		return nearest;
	}
}
