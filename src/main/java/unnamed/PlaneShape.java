/*
 * An abstract plane of the scene: subclasses say whether it is valid, give a point's distance from
 * it and test boxes against it.
 */
package unnamed;

import geometry.Bounds;

/** A plane of the scene, for distances and box tests before a node is placed. */
public abstract class PlaneShape {

	public abstract boolean isValid();

	public abstract double distanceTo(double x, double y, double z);

	/** Whether the plane passes through the box. */
	public abstract boolean intersects(Bounds bounds);
}
