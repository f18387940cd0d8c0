package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

/**
 * A rigid frame: an origin and three unit axes (x, y, and z as their normal). It turns local points and vectors into
 * world ones and back, gives the corners of rectangles on its plane, and is written as the 16 values of its 4x4
 * matrix. As a camera frame, the origin is the position and x, y and z are the right, up and forward axes.
 */
public class Matrix {

	private final Vector32 origin = new Vector32();
	private final Vector3 xAxis = new Vector3(1, 0, 0);
	private final Vector3 yAxis = new Vector3(0, 1, 0);
	private final Vector3 zAxis = new Vector3(0, 0, 1);

	public Matrix() {
	}

	public Matrix(Matrix other) {
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	/** The frame of a transform: its rotation columns are the axes, its translation the origin. */
	public Matrix(Matrix4f matrix) {
		origin.set(matrix.m03, matrix.m13, matrix.m23);
		xAxis.set(matrix.m00, matrix.m10, matrix.m20);
		yAxis.set(matrix.m01, matrix.m11, matrix.m21);
		zAxis.set(matrix.m02, matrix.m12, matrix.m22);
	}

	public Point32 getOrigin() {
		return new Point32(origin);
	}

	public Point32 getCenter() {
		return new Point32(origin);
	}

	public Vector32 getPosition() {
		return new Vector32(origin);
	}

	public Vector32 getPivot() {
		return new Vector32(origin);
	}

	public void setOrigin(Tuple3d point) {
		origin.set(point);
	}

	public void setPosition(Tuple3d point) {
		origin.set(point);
	}

	/** Sets the axes from a viewing direction and an up vector; the flags mirror the right or up axis. */
	public void setOrientation(Vector3 direction, Vector3 upVector, boolean flipX, boolean flipY) {
		zAxis.normalize(direction);
		xAxis.cross(upVector, zAxis);
		xAxis.normalize();
		yAxis.cross(zAxis, xAxis);
		if (flipX) {
			xAxis.negate();
		}
		if (flipY) {
			yAxis.negate();
		}
	}

	public void setOriginFloat(Tuple3f point) {
		origin.set(point);
	}

	public Vectorf getXAxis() {
		return new Vectorf(xAxis);
	}

	public Vectorf getYAxis() {
		return new Vectorf(yAxis);
	}

	public Vectorf getZAxis() {
		return new Vectorf(zAxis);
	}

	/** The direction of the x axis. */
	public Vector3 getDirection() {
		return new Vector3(xAxis);
	}

	/** The normal of the frame's plane: the z axis. */
	public Vector3 getNormal() {
		return new Vector3(zAxis);
	}

	/**
	 * Sets the axes from two directions: x along u, z normal to u and v, y completing them. The two flags are false at
	 * every caller.
	 */
	public void setAxes(Vector3d u, Vector3d v, boolean first, boolean second) {
		xAxis.normalize(u);
		zAxis.cross(u, v);
		zAxis.normalize();
		yAxis.cross(zAxis, xAxis);
	}

	public void setAxesFloat(Tuple3f u, Tuple3f v, boolean first, boolean second) {
		setAxes(new Vector3d(u), new Vector3d(v), first, second);
	}

	public Vector32 toWorld(double x, double y, double z) {
		Vector32 point = new Vector32(origin);
		point.scaleAdd(x, xAxis, point);
		point.scaleAdd(y, yAxis, point);
		point.scaleAdd(z, zAxis, point);
		return point;
	}

	public Vector3 toWorldVector(double x, double y, double z) {
		Vector3 vector = new Vector3();
		vector.scaleAdd(x, xAxis, vector);
		vector.scaleAdd(y, yAxis, vector);
		vector.scaleAdd(z, zAxis, vector);
		return vector;
	}

	public Vector32 toLocal(Tuple3d point) {
		Vector3 offset = new Vector3(point);
		offset.sub(origin);
		return new Vector32(offset.dot(xAxis), offset.dot(yAxis), offset.dot(zAxis));
	}

	public Point32 toLocalPoint(Tuple3f point) {
		return new Point32(toLocal(new Vector32(point)));
	}

	public Vector3 toLocalVector(double x, double y, double z) {
		Vector3 vector = new Vector3(x, y, z);
		return new Vector3(vector.dot(xAxis), vector.dot(yAxis), vector.dot(zAxis));
	}

	public double localX(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).x;
	}

	public double localY(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).y;
	}

	/** The distance of the point from the frame's plane. */
	public double distanceTo(double x, double y, double z) {
		return Math.abs(offsetAlongAxis(new Vector32(x, y, z)));
	}

	/** How far the point lies along the z axis from the origin. */
	public double offsetAlongAxis(Tuple3d point) {
		return toLocal(point).z;
	}

	/** The corners of the local rectangle at (x, y, z) of the given width and height, in world points. */
	public List<Point32> getCorners(double x, double y, double z, double width, double height) {
		List<Point32> corners = new ArrayList<>(4);
		corners.add(new Point32(toWorld(x, y, z)));
		corners.add(new Point32(toWorld(x + width, y, z)));
		corners.add(new Point32(toWorld(x + width, y + height, z)));
		corners.add(new Point32(toWorld(x, y + height, z)));
		return corners;
	}

	/** Whether the other frame's plane is this one's: normals within the cosine, origins within the distance. */
	public boolean isParallel(Matrix other, double cosTolerance, double distanceTolerance) {
		return Math.abs(zAxis.dot(other.zAxis)) >= cosTolerance
				&& distanceTo(other.origin.x, other.origin.y, other.origin.z) <= distanceTolerance;
	}

	/** A frame at the point whose z axis is the normal, its x axis this frame's x laid into the new plane. */
	public Matrix alignedTo(Tuple3d point, Tuple3d normal) {
		Vector3 z = new Vector3(normal);
		z.normalize();
		Vector3 x = new Vector3(xAxis);
		x.scaleAdd(-x.dot(z), z, x);
		if (x.lengthSquared() < 1e-12) {
			x.set(yAxis);
			x.scaleAdd(-x.dot(z), z, x);
		}
		Vector3 y = new Vector3();
		y.cross(z, x);
		Matrix aligned = new Matrix();
		aligned.setOrigin(point);
		aligned.setAxes(x, y, false, false);
		return aligned;
	}

	/** Turns this frame into its inverse: the world frame seen from this frame's local coordinates. */
	public void invert() {
		Vector3 newOrigin = toLocalVector(-origin.x, -origin.y, -origin.z);
		Vector3 x = new Vector3(xAxis.x, yAxis.x, zAxis.x);
		Vector3 y = new Vector3(xAxis.y, yAxis.y, zAxis.y);
		Vector3 z = new Vector3(xAxis.z, yAxis.z, zAxis.z);
		origin.set(newOrigin);
		xAxis.set(x);
		yAxis.set(y);
		zAxis.set(z);
	}

	/** The 4x4 matrix, row by row. */
	public double[] getValues() {
		return new double[] {xAxis.x, yAxis.x, zAxis.x, origin.x, xAxis.y, yAxis.y, zAxis.y, origin.y, xAxis.z, yAxis.z,
				zAxis.z, origin.z, 0, 0, 0, 1};
	}

	/** The values of {@link #getValues()}, separated by spaces. */
	public String format() {
		StringBuilder text = new StringBuilder();
		for (double value : getValues()) {
			text.append(text.length() == 0 ? "" : " ").append(value);
		}
		return text.toString();
	}

	/** Reads the text of {@link #format()}. */
	public void parse(String text) {
		String[] parts = text.trim().split("\\s+");
		double[] v = new double[16];
		for (int i = 0; i < 16; i++) {
			v[i] = Double.parseDouble(parts[i]);
		}
		xAxis.set(v[0], v[4], v[8]);
		yAxis.set(v[1], v[5], v[9]);
		zAxis.set(v[2], v[6], v[10]);
		origin.set(v[3], v[7], v[11]);
	}
}
