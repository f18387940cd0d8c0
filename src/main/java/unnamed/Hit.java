/*
 * Immutable holder of the point where a pick ray met a node.
 */
package unnamed;

import geometry.Vector32;

/** Where a pick ray meets a node. */
public class Hit {

	private final Vector32 point;

	public Hit(Vector32 point) {
		this.point = point;
	}

	public Vector32 getPoint() {
		return point;
	}
}
