/*
 * Adds only a constructor to the four-component vector, so nothing checks that the minimum angles
 * are not above the maximum ones.
 */
package geometry;

/** A range of panorama angles: x and y the smallest azimuth and elevation, z and w the largest. */
public class AngleBounds extends org.jogamp.vecmath.Vector4d {

	private static final long serialVersionUID = 1L;

	public AngleBounds(double x, double y, double z, double w) {
		super(x, y, z, w);
	}
}
