/*
 * Makes a geometry Bounds and adds the given points to it.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Bounds;

/** Builds bounds around points. */
public final class BoundsBuilder {

	private BoundsBuilder() {
	}

	/** The world box around the points; empty for none. */
	public static Bounds fromPoints(List<? extends Tuple3f> points) {
		Bounds bounds = new Bounds();
		// A null list gives the new Bounds with no points added.
		if (points != null) {
			bounds.include(points);
		}
		return bounds;
	}
}
