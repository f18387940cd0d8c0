/*
 * Maps directions to panorama pixels. angles gives azimuth and elevation, toPixel scales them to
 * fractional columns and rows, and toCoordinate and sample clamp those into whole pixels. The line
 * and bounds helpers first bring world points into the panorama's frame with the inverse matrix,
 * then apply the same mapping.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import geometry.AngleBounds;
import geometry.Matrix4;
import geometry.Point2d;
import geometry.Vector32;
import imaging.Coordinate;

/**
 * Panorama geometry. A panorama is equirectangular: the azimuth (around y, 0 along z) runs over its width, the
 * elevation from +90 degrees at the top row to -90 at the bottom one.
 */
public final class Geometry2 {

	private Geometry2() {
	}

	/** The azimuth (0 to 2 pi) and elevation of a direction. */
	public static Point2d angles(Tuple3d direction) {
		double length = Math.sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z);
		// atan2(x, z) puts azimuth 0 on +z and pi/2 on +x. The negative half is shifted up, so the
		// result lies in [0, 2 pi).
		double azimuth = Math.atan2(direction.x, direction.z);
		if (azimuth < 0) {
			azimuth += 2 * Math.PI;
		}
		// Dividing by the length makes elevation independent of the vector's size; a zero vector
		// gives NaN.
		return new Point2d(azimuth, Math.asin(direction.y / length));
	}

	/** The panorama pixel (as a fractional column and row) that a direction falls on. */
	public static Point2d toPixel(double x, double y, double z, int width, int height) {
		Point2d angles = angles(new Vector32(x, y, z));
		// Column is azimuth / 2 pi of the width; row is (pi/2 - elevation) / pi of the height. On
		// a 360 by 180 image, direction (1, 0, 0) has azimuth pi/2 and lands at (90, 90).
		return new Point2d(angles.x / (2 * Math.PI) * width, (Math.PI / 2 - angles.y) / Math.PI * height);
	}

	/** The pixel of an azimuth and elevation (x and y of the point), inside the panorama. */
	public static Coordinate toCoordinate(Point2d angles, int width, int height) {
		// The azimuth is wrapped into [0, 2 pi) first, since Java's % keeps the sign: -pi/2
		// becomes 3 pi/2.
		double azimuth = angles.x % (2 * Math.PI);
		if (azimuth < 0) {
			azimuth += 2 * Math.PI;
		}
		int column = (int) (azimuth / (2 * Math.PI) * width);
		int row = (int) ((Math.PI / 2 - angles.y) / Math.PI * height);
		// The row is clamped both ways, because elevation may pass 90 degrees; the column is
		// already non-negative and needs only the upper bound.
		return new Coordinate(Math.min(column, width - 1), Math.max(0, Math.min(row, height - 1)));
	}

	/** The colour of the panorama image in a direction (the image is sampled at its own resolution). */
	public static Color sample(Tuple3d direction, BufferedImage image, int scale, Object unused) {
		Point2d pixel = toPixel(direction.x, direction.y, direction.z, image.getWidth(), image.getHeight());
		// At elevation -90 degrees the row equals the height, so both indices are clamped into the
		// image. The true flag keeps the pixel's alpha in the colour.
		int column = Math.min((int) pixel.x, image.getWidth() - 1);
		int row = Math.max(0, Math.min((int) pixel.y, image.getHeight() - 1));
		return new Color(image.getRGB(column, row), true);
	}

	/**
	 * The line between two world points as the panorama whose frame is the matrix sees it: the azimuths of its ends
	 * ("leftAzimuth", "rightAzimuth"), its ends as azimuth/elevation points ("line"), its middle in world
	 * coordinates ("midPoint") and azimuth/elevation points along it, one for each panorama column it crosses
	 * ("points").
	 */
	public static PropertyMap lineProperties(int width, int height, Matrix4 frame, Matrix4 inverse, Vector32 start,
			Vector32 end) {
		Vector32 a = new Vector32(start);
		Vector32 b = new Vector32(end);
		// The ends are moved into the panorama's local frame before their angles are taken, while
		// the midpoint below uses the world ends.
		inverse.transform(a);
		inverse.transform(b);
		Point2d[] line = { angles(a), angles(b) };
		Vector32 middle = new Vector32();
		middle.interpolate(start, end, 0.5);
		double span = Math.abs(line[1].x - line[0].x);
		// Steps follow the shorter way round the circle, counted in columns, with at least 2. Ends
		// at azimuth 0.1 and 6.2 on a 3600-wide image span 6.1, the short way is 2 pi - 6.1 ≈
		// 0.183, and that gives ceil(104.97) = 105 steps.
		int steps = Math.max(2, (int) Math.ceil(Math.min(span, 2 * Math.PI - span) / (2 * Math.PI) * width));
		ArrayList<Point2d> points = new ArrayList<>();
		// The samples run along the straight segment in the local frame; steps + 1 of them include
		// both ends.
		for (int i = 0; i <= steps; i++) {
			Vector32 point = new Vector32();
			point.interpolate(a, b, i / (double) steps);
			points.add(angles(point));
		}
		PropertyMap properties = new PropertyMap();
		properties.put("leftAzimuth", line[0].x);
		properties.put("rightAzimuth", line[1].x);
		properties.put("line", line);
		properties.put("midPoint", middle);
		properties.put("points", points);
		return properties;
	}

	/** The pixel box (first and last column, first and last row) that the world points cover in the panorama. */
	public static AngleBounds bounds(int width, int height, Matrix4 frame, Matrix4 inverse, List<Vector32> points) {
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		// -Double.MAX_VALUE is used, not MIN_VALUE, because MIN_VALUE is the smallest positive
		// double. An empty list returns a box whose minimum lies above its maximum.
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (Vector32 point : points) {
			Vector32 local = new Vector32(point);
			inverse.transform(local);
			// The box keeps fractional, unclamped pixel positions, so it can reach the width or
			// height.
			Point2d pixel = toPixel(local.x, local.y, local.z, width, height);
			minX = Math.min(minX, pixel.x);
			minY = Math.min(minY, pixel.y);
			maxX = Math.max(maxX, pixel.x);
			maxY = Math.max(maxY, pixel.y);
		}
		return new AngleBounds(minX, minY, maxX, maxY);
	}
}
