/*
 * Maps the drag's start and current screen points onto world points through the view's filter. It
 * keeps the view direction as the direction shared by both rays.
 */
package unnamed;

import geometry.Point2d;
import geometry.Vector3;
import geometry.Vector32;

/** The rays of a drag in a view: from the screen position the drag started at to the one it is at now. */
public class PickRay {

	private final Vector32 start;
	private final Vector32 end;
	private final Vector3 direction;

	/** A drag from {@code from} to {@code to}, in screen pixels of the view. */
	public PickRay(Filter filter, Point2d to, Point2d from, CoordinateSystem converter) {
		start = filter.toWorld(from.x, from.y);
		end = filter.toWorld(to.x, to.y);
		direction = filter.getDirection();
	}

	/** The world point on the view's plane where the drag started. */
	public Vector32 getStart() {
		// Each getter builds a new vector from the stored one.
		return new Vector32(start);
	}

	public Vector32 getEnd() {
		return new Vector32(end);
	}

	/** The direction both rays point in: the view's. */
	public Vector3 getDirection() {
		return new Vector3(direction);
	}
}
