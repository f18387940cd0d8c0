/*
 * A ball primitive. setCenter and setRadius store the shape and pass rebuildNow on. update fills
 * the triangle list with a grid of quads around the centre, or leaves the list empty while no
 * centre is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

import geometry.Vector32;

/** A ball-shaped marker of an axis object: a centre and a radius. */
public class AxisPart extends Primitive {

	private static final int RINGS = 8;
	private static final int SEGMENTS = 16;

	private Point3d center;
	private double radius;

	public AxisPart(Primitive parent, CoordinateSystem converter) {
		super(parent, converter);
	}

	public void setRadius(double radius, boolean rebuildNow) {
		this.radius = radius;
		changed(rebuildNow);
	}

	public void setCenter(Tuple3d center, boolean rebuildNow) {
		// Stored as a new Point3d, so later changes to the caller's tuple do not move the ball.
		this.center = center == null ? null : new Point3d(center);
		changed(rebuildNow);
	}

	/** The points a drag snaps to: the centre, or the given point while there is none. */
	public List<Vector32> getPathPoints(Vector32 fallback) {
		List<Vector32> points = new ArrayList<>();
		points.add(center != null ? new Vector32(center) : fallback);
		return points;
	}

	@Override
	public void update() {
		triangles.clear();
		if (center == null) {
			return;
		}
		// The RINGS + 1 rows run from pole to pole, and the first and last rows collapse onto the
		// poles, so the quads touching them are degenerate. Ring 4 lies at the centre's z level.
		Point3d[][] grid = new Point3d[RINGS + 1][SEGMENTS];
		for (int r = 0; r <= RINGS; r++) {
			double polar = Math.PI * r / RINGS;
			for (int s = 0; s < SEGMENTS; s++) {
				double azimuth = 2 * Math.PI * s / SEGMENTS;
				grid[r][s] = new Point3d(center.x + radius * Math.sin(polar) * Math.cos(azimuth),
						center.y + radius * Math.sin(polar) * Math.sin(azimuth), center.z + radius * Math.cos(polar));
			}
		}
		for (int r = 0; r < RINGS; r++) {
			for (int s = 0; s < SEGMENTS; s++) {
				int t = (s + 1) % SEGMENTS;
				// t wraps segment 15 back to 0 to close each ring, giving 8 × 16 = 128 quads in
				// all.
				addQuad(grid[r][s], grid[r + 1][s], grid[r + 1][t], grid[r][t]);
			}
		}
	}
}
