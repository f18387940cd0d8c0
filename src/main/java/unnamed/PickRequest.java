/*
 * Restates a PickRay as two rays. The origins are its start and end points, and both directions
 * are the view direction as a Vector32.
 */
package unnamed;

import geometry.Point2d;
import geometry.Vector32;

/** The rays of a drag as origins and directions. */
public class PickRequest extends PickRay {

	public final Vector32 startDirection;
	public final Vector32 endDirection;

	public PickRequest(Filter filter, Point2d to, Point2d from, CoordinateSystem converter) {
		super(filter, to, from, converter);
		// Both fields start from the same view direction, but each is its own object.
		startDirection = new Vector32(getDirection());
		endDirection = new Vector32(getDirection());
	}

	public Vector32 getStartOrigin() {
		return getStart();
	}

	public Vector32 getEndOrigin() {
		return getEnd();
	}
}
