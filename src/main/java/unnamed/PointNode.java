/*
 * A read-only view of an octree node that exposes only its name and its point count.
 */
package unnamed;

/** A node of the point octree: its name and the points it holds. */
public interface PointNode {

	String getName();

	long getPointCount();
}
