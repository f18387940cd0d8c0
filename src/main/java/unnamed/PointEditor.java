/*
 * Moves snapshot points by a transform into a node's edited points, either one point or all but a
 * skipped one.
 */
package unnamed;

import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Matrix4;
import geometry.Point32;

/** Applies a transform to the points of a snapshot and writes them into a node's edited points. */
public final class PointEditor {

	private PointEditor() {
	}

	/**
	 * Sets the target points to the snapshot's points moved by the transform: only the one at {@code index}, or all
	 * for -1 (the other index is skipped); true when a point changed.
	 */
	public static boolean apply(List<? extends Tuple3f> snapshot, Matrix4 transform, int index, int skip, boolean free,
			Object constraint, List<Point32> target) {
		// Null lists, or lists of different lengths, change nothing and report false.
		if (snapshot == null || target == null || snapshot.size() != target.size()) {
			return false;
		}
		boolean changed = false;
		for (int i = 0; i < snapshot.size(); i++) {
			// Example: index -1, skip 2 and four points write points 0, 1 and 3; when index equals
			// skip, nothing is written.
			if (i == skip || index >= 0 && i != index) {
				continue;
			}
			Point3d moved = new Point3d(snapshot.get(i));
			transform.transform(moved);
			Point32 point = new Point32(moved);
			// Only unequal points are written, so changed stays false when the transform leaves
			// every point where it was.
			if (!point.equals(target.get(i))) {
				target.set(i, point);
				changed = true;
			}
		}
		return changed;
	}
}
