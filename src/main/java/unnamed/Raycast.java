/*
 * Projects a point onto the nearest node plane: each node frame's local z is the distance, and the
 * projected point keeps local x and y with z set to 0.
 */
package unnamed;

import java.util.List;

import geometry.Vector3;
import geometry.Vector32;

/** Snaps a point to the nearest plane of the scene's nodes: the hit point, its normal and its distance. */
public class Raycast {

	public Vector32 point;
	public Vector3 normal;
	public double distance;

	/** The nearest node plane (base frame, else fitted frame) within the distance of the origin; null for none. */
	public static Raycast cast(Vector32 origin, CoordinateSystem converter, double maxDistance, List<FileNode> scene,
			int mode, Object exclude, boolean both, int layer, boolean planes, boolean placedOnly) {
		Raycast best = null;
		if (origin == null || scene == null) {
			return null;
		}
		for (FileNode node : scene) {
			Matrix frame = node.getFrame(1);
			if (frame == null || node == exclude) {
				continue;
			}
			Vector32 local = frame.toLocal(origin);
			double distance = Math.abs(local.z);
			// Strict less keeps the first of equally near planes; e.g. local (2, 3, -0.5) with a
			// maximum of 1 gives distance 0.5 and the point at local (2, 3, 0).
			if (distance <= maxDistance && (best == null || distance < best.distance)) {
				best = new Raycast();
				best.distance = distance;
				best.normal = frame.getNormal();
				best.point = frame.toWorld(local.x, local.y, 0.0);
			}
		}
		return best;
	}
}
