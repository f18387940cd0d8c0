/*
 * Holds a 3-D position inherited from Point3 together with an immutable packed RGB colour value.
 */
package unnamed;

import geometry.Point3;

/** A coloured point in 3-D (a point of a point cloud, a projected image pixel); the colour is packed RGB. */
public class DataItem extends Point3 {

	private static final long serialVersionUID = 1L;

	private final int color;

	public DataItem(double x, double y, double z, int color) {
		super(x, y, z);
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
