/*
 * Places n evenly spaced points on a circle in a frame's local XY plane and maps each one to world
 * coordinates through the frame.
 */
package unnamed;

import geometry.Point32;

/** Regular polygons around a frame's origin, in its plane. */
public final class CirclePolygons {

	private CirclePolygons() {
	}

	/** The n corners of the polygon of the given radius, as world points. */
	public static Point32[] create(Matrix frame, double radius, int n) {
		Point32[] points = new Point32[n];
		for (int i = 0; i < n; i++) {
			// Corner i lies at angle 2πi/n from the local x axis, so n = 4 gives 0°, 90°, 180° and
			// 270°; n = 0 yields an empty array.
			double angle = 2 * Math.PI * i / n;
			points[i] = new Point32(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0.0));
		}
		return points;
	}
}
