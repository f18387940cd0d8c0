/*
 * Abstract base for regions that a point's distance is measured to; subclasses supply both the
 * validity check and the distance.
 */
package unnamed;

/** A flat region of the scene that a point's distance is measured to. */
public abstract class DistanceShape {

	public abstract boolean isValid();

	/** The distance from the point to the region. */
	public abstract double distance(double x, double y, double z);
}
