package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Point2d;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import options.FilterType;

/** How an image is mapped on a quad (scale, offset, faces, layer, lighting), and the mapping itself. */
public class TextureStyle {

	public boolean frontFace;
	public boolean backFace;
	public int layer;
	public FilterType filterType;
	public boolean cullFaces;
	public boolean backFaceColour;
	public float ambient;
	public double weight;
	public float shininess;
	public double depthOffset;
	private double scaleX = 1.0, scaleY = 1.0, offsetX, offsetY;

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Realigns the corners in place: turns them about the origin by the rotation that takes the old direction to the
	 * new one.
	 */
	public static void alignCorners(Vector3 newDirection, Vector32 origin, Vector3 oldDirection, List<Point32> corners,
			double edgeLength1, double edgeLength2) {
		Vector3d from = new Vector3d(oldDirection), to = new Vector3d(newDirection);
		from.normalize();
		to.normalize();
		Vector3d axis = new Vector3d();
		axis.cross(from, to);
		double angle = Math.atan2(axis.length(), from.dot(to));
		if (axis.length() < 1e-12) {
			if (from.dot(to) > 0) {
				return;
			}
			axis.cross(from, Math.abs(from.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0));
		}
		Matrix3d rotation = new Matrix3d();
		rotation.set(new AxisAngle4d(axis, angle));
		for (int i = 0; i < corners.size(); i++) {
			Vector3d offset = new Vector3d(new Point3d(corners.get(i)));
			offset.sub(origin);
			rotation.transform(offset);
			Point3d moved = new Point3d(origin);
			moved.add(offset);
			corners.set(i, new Point32(moved));
		}
	}

	/**
	 * Maps the image on the quad: each point's position on the frame (plus the top-left offset, over the surface's
	 * scale in units a pixel) must fall inside the image; true when all do.
	 */
	public static boolean mapImage(BufferedImage image, double unitsPerPixel, Matrix surface, double scale, Matrix frame,
			List<Point32> points, double width, double height, Point2d topLeft, Point2d origin) {
		if (image == null || frame == null || points == null || unitsPerPixel <= 0) {
			return false;
		}
		for (Point32 point : points) {
			Vector32 local = frame.toLocal(new Vector32(point));
			double u = (local.x + topLeft.x) * scale / unitsPerPixel;
			double v = (topLeft.y - local.y) * scale / unitsPerPixel;
			if (u < 0 || v < 0 || u > image.getWidth() || v > image.getHeight()) {
				return false;
			}
		}
		return true;
	}
}
