package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

import geometry.Vector32;

/** Applies transforms to points. */
public final class Transforms {

	private Transforms() {
	}

	/** The point moved by the transform; the point itself stays. */
	public static Vector32 apply(Tuple3d point, Matrix4d transform) {
		Vector32 moved = new Vector32(point);
		if (transform != null) {
			transform.transform(moved);
		}
		return moved;
	}
}
