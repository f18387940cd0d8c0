/*
 * Turns a stream of data items into a coloured Java3D point array, and grows the extent to cover
 * every point it takes.
 */
package unnamed;

import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;

import geometry.Bounds;

/** The point geometry of a point cloud, with its extent. */
public class PointSource {

	public final Bounds extent = new Bounds();
	public final int count;
	public final GeometryArray geometry;
	private final String userData;

	/** Builds a point array of the first {@code count} items, coloured by each item's colour. */
	public PointSource(Stream<DataItem> items, int count, int style, boolean flagA, boolean flagB, int limit) {
		this.count = count;
		this.userData = null;
		// Nothing is built for a zero or negative count, so geometry stays null and isValid
		// returns false.
		if (count <= 0) {
			geometry = null;
			return;
		}
		PointArray points = new PointArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		// The counter is a one-element array because the lambda cannot assign to a local variable.
		int[] index = {0};
		items.limit(count).forEach(item -> {
			// The item's packed RGB int becomes channels from 0 to 1; for example, red 255 gives
			// 1.0.
			java.awt.Color color = new java.awt.Color(item.getColor());
			points.setCoordinate(index[0], new Point3d(item));
			points.setColor(index[0]++, new Color3f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f));
			extent.include(item);
		});
		geometry = points;
	}

	public String getUserData() {
		return userData;
	}

	public boolean isValid() {
		return geometry != null && count > 0;
	}
}
