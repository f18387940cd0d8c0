/*
 * Stores a frame in a 4x4 matrix: columns 0 to 2 hold the x, y and z axes and column 3 the origin,
 * with the bottom row held at 0 0 0 1 by the constructors and parse. Conversions to world
 * coordinates add multiples of the axes to the origin, and conversions to local ones take dot
 * products with the axes. The dot products undo the world conversion only while the axes are
 * orthonormal, and the two orientation setters build orthonormal axes by cross products.
 * alignedTo, getCorners, distanceTo and isParallel all rest on these conversions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vectorf;

/**
 * A rigid frame: a transform whose columns are three unit axes (x, y, and z as their normal) and an origin. It turns
 * local points and vectors into world ones and back, gives the corners of rectangles on its plane, and is written as
 * the 16 values of its 4x4 matrix. As a camera frame, the origin is the position and x, y and z are the right, up and
 * forward axes of a viewing direction. Its inverse ({@link #invert()}) is the world frame seen from its local
 * coordinates.
 */
public class Matrix extends Matrix4 implements Formats.Unit {

	private static final long serialVersionUID = 1L;

	/** Where a frame used as a coordinate format comes from, and its name. */
	private FormatSource source = FormatSource.BUILTIN;
	/**
	 * Null unless the format constructor sets it.
	 */
	private String name;

	public Matrix() {
		// The identity: the origin at zero and the axes along world x, y and z.
		setIdentity();
	}

	/**
	 * A frame as a coordinate format: at the position (the origin where null), looking along the direction with the
	 * up vector (the identity axes where either is null).
	 */
	public Matrix(Tuple3d position, Vector3 direction, FormatSource source, String name, Vector3 up) {
		this();
		if (position != null) {
			setPosition(position);
		}
		// Both are needed, since the right axis is the cross product of up and direction; with
		// either missing, the identity axes stay.
		if (direction != null && up != null) {
			setOrientation(direction, up, false, false);
		}
		this.source = source;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The frame itself takes its coordinates into the project's. */
	@Override
	public Matrix4 toInternal() {
		return new Matrix4(this);
	}

	public Matrix(Matrix other) {
		super(other);
	}

	/** The frame of a transform: its rotation columns are the axes, its translation the origin. */
	public Matrix(Matrix4f matrix) {
		super(matrix);
		// Resets the bottom row to 0 0 0 1, dropping any projective part of the given matrix, so
		// it agrees with the fixed row that getValues writes.
		setRow(3, 0, 0, 0, 1);
	}

	private Vector3 axis(int column) {
		// Reads rows 0 to 2 of one column, so columns 0, 1 and 2 give the x, y and z axes.
		return new Vector3(getElement(0, column), getElement(1, column), getElement(2, column));
	}

	private void setAxis(int column, Tuple3d value) {
		setElement(0, column, value.x);
		setElement(1, column, value.y);
		setElement(2, column, value.z);
	}

	private Vector32 origin() {
		// m03, m13 and m23 form the translation column.
		return new Vector32(m03, m13, m23);
	}

	public Vector3 getRightAxis() {
		return axis(0);
	}

	public Vector3 getUpAxis() {
		return axis(1);
	}

	public Vector3 getForwardAxis() {
		return axis(2);
	}

	public Point32 getOrigin() {
		return new Point32(origin());
	}

	public Point32 getCenter() {
		return new Point32(origin());
	}

	public Vector32 getPosition() {
		return origin();
	}

	/**
	 * getPosition and getPivot give the same origin as a vector; getOrigin and getCenter give it
	 * as a point.
	 */
	public Vector32 getPivot() {
		return origin();
	}

	public void setOrigin(Tuple3d point) {
		// Only the translation changes; the axes stay as they are.
		m03 = point.x;
		m13 = point.y;
		m23 = point.z;
	}

	public void setPosition(Tuple3d point) {
		setOrigin(point);
	}

	public void setOriginFloat(Tuple3f point) {
		setOrigin(new Vector32(point));
	}

	/** Sets the axes from a viewing direction and an up vector; the flags mirror the right or up axis. */
	public void setOrientation(Vector3 direction, Vector3 upVector, boolean flipX, boolean flipY) {
		Vector3 forward = new Vector3();
		// normalize(direction) stores the unit direction in forward and leaves the argument
		// unchanged.
		forward.normalize(direction);
		Vector3 right = new Vector3();
		// right = up × forward; e.g. forward (0,0,1) and up (0,1,0) give right (1,0,0) and then up
		// (0,1,0). An up vector parallel to the direction gives a zero cross product, and
		// normalizing it yields NaN axes.
		right.cross(upVector, forward);
		right.normalize();
		Vector3 up = new Vector3();
		// The recomputed up is unit length and at right angles to both, so the given up only has
		// to fix the side of the right axis, not be perpendicular to the direction.
		up.cross(forward, right);
		// Mirroring one axis makes the set left-handed.
		if (flipX) {
			right.negate();
		}
		if (flipY) {
			up.negate();
		}
		setAxis(0, right);
		setAxis(1, up);
		setAxis(2, forward);
	}

	public Vectorf getXAxis() {
		return new Vectorf(axis(0));
	}

	public Vectorf getYAxis() {
		return new Vectorf(axis(1));
	}

	public Vectorf getZAxis() {
		return new Vectorf(axis(2));
	}

	/** The direction of the x axis. */
	public Vector3 getDirection() {
		return axis(0);
	}

	/** The normal of the frame's plane: the z axis. */
	public Vector3 getNormal() {
		return axis(2);
	}

	/**
	 * Sets the axes from two directions: x along u, z normal to u and v, y completing them. The two flags are false at
	 * every caller.
	 */
	public void setAxes(Vector3d u, Vector3d v, boolean first, boolean second) {
		// z = u × v, so v only decides which way z faces and need not be at right angles to u;
		// e.g. u (1,0,0) and v (1,1,0) give z (0,0,1) and y (0,1,0). Parallel u and v give NaN
		// axes.
		Vector3 x = new Vector3();
		x.normalize(u);
		Vector3 z = new Vector3();
		z.cross(u, v);
		z.normalize();
		Vector3 y = new Vector3();
		// z and x are unit length and at right angles, so y comes out unit length too.
		y.cross(z, x);
		setAxis(0, x);
		setAxis(1, y);
		setAxis(2, z);
	}

	public void setAxesFloat(Tuple3f u, Tuple3f v, boolean first, boolean second) {
		setAxes(new Vector3d(u), new Vector3d(v), first, second);
	}

	/** The world point at x along the x (right) axis, y along y (up) and z along z (the viewing direction). */
	public Vector32 toWorld(double x, double y, double z) {
		Vector32 point = origin();
		// The origin plus x, y and z times the axes; e.g. origin (1,2,3) with the identity axes
		// maps (1,0,0) to (2,2,3).
		point.scaleAdd(x, axis(0), point);
		point.scaleAdd(y, axis(1), point);
		point.scaleAdd(z, axis(2), point);
		return point;
	}

	public Vector3 toWorldVector(double x, double y, double z) {
		Vector3 vector = new Vector3();
		// The same sum without the origin, so directions are turned but not moved.
		vector.scaleAdd(x, axis(0), vector);
		vector.scaleAdd(y, axis(1), vector);
		vector.scaleAdd(z, axis(2), vector);
		return vector;
	}

	public Vector32 toLocal(Tuple3d point) {
		Vector3 offset = new Vector3(point);
		offset.sub(origin());
		// The offset from the origin projected on each axis; e.g. origin (1,2,3) with the identity
		// axes maps (2,2,3) back to (1,0,0).
		return new Vector32(offset.dot(axis(0)), offset.dot(axis(1)), offset.dot(axis(2)));
	}

	public Point32 toLocalPoint(Tuple3f point) {
		return new Point32(toLocal(new Vector32(point)));
	}

	public Vector3 toLocalVector(double x, double y, double z) {
		Vector3 vector = new Vector3(x, y, z);
		// Turns a world direction into local axes; the origin plays no part.
		return new Vector3(vector.dot(axis(0)), vector.dot(axis(1)), vector.dot(axis(2)));
	}

	public double localX(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).x;
	}

	public double localY(double x, double y, double z) {
		return toLocal(new Vector32(x, y, z)).y;
	}

	/** The distance of the point from the frame's plane. */
	public double distanceTo(double x, double y, double z) {
		// The local z made positive: the distance along the normal from the plane through the
		// origin.
		return Math.abs(offsetAlongAxis(new Vector32(x, y, z)));
	}

	/** How far the point lies along the z axis from the origin. */
	public double offsetAlongAxis(Tuple3d point) {
		return toLocal(point).z;
	}

	/** The corners of the local rectangle at (x, y, z) of the given width and height, in world points. */
	public List<Point32> getCorners(double x, double y, double z, double width, double height) {
		// Corners in the order start, +width, +width+height, +height, counter-clockwise seen from
		// the positive z side when width and height are positive.
		List<Point32> corners = new ArrayList<>(4);
		corners.add(new Point32(toWorld(x, y, z)));
		corners.add(new Point32(toWorld(x + width, y, z)));
		corners.add(new Point32(toWorld(x + width, y + height, z)));
		corners.add(new Point32(toWorld(x, y + height, z)));
		return corners;
	}

	/** Whether the other frame's plane is this one's: normals within the cosine, origins within the distance. */
	public boolean isParallel(Matrix other, double cosTolerance, double distanceTolerance) {
		Vector32 otherOrigin = other.origin();
		// The absolute cosine makes opposite normals count as parallel; e.g. a tolerance of 0.999
		// allows about 2.6 degrees. The distance is that of the other origin from this frame's
		// plane.
		return Math.abs(axis(2).dot(other.axis(2))) >= cosTolerance
				&& distanceTo(otherOrigin.x, otherOrigin.y, otherOrigin.z) <= distanceTolerance;
	}

	/** A frame at the point whose z axis is the normal, its x axis this frame's x laid into the new plane. */
	public Matrix alignedTo(Tuple3d point, Tuple3d normal) {
		Vector3 z = new Vector3(normal);
		z.normalize();
		Vector3 x = axis(0);
		// Removes the part of x along the new normal, laying it into the plane; e.g. x (1,0,0)
		// with normal (0,0,1) stays (1,0,0).
		x.scaleAdd(-x.dot(z), z, x);
		// When this frame's x lies along the normal, the projection is almost zero, so the y axis
		// is projected instead; the test is on the squared length, so it means a length below
		// 1e-6.
		if (x.lengthSquared() < 1e-12) {
			x.set(axis(1));
			x.scaleAdd(-x.dot(z), z, x);
		}
		Vector3 y = new Vector3();
		// setAxes takes y as its second direction and computes x × (z × x), which points along z
		// again, so the normal is kept; setAxes also normalizes x.
		y.cross(z, x);
		Matrix aligned = new Matrix();
		aligned.setOrigin(point);
		aligned.setAxes(x, y, false, false);
		return aligned;
	}

	/** The 4x4 matrix, row by row. */
	public double[] getValues() {
		// Row by row, with the bottom row written as 0 0 0 1 rather than read from the matrix.
		return new double[] { m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, 0, 0, 0, 1 };
	}

	/** The values of {@link #getValues()}, separated by spaces. */
	public String format() {
		StringBuilder text = new StringBuilder();
		for (double value : getValues()) {
			// Values joined by single spaces, each written as Java writes a double, e.g. "1.0 0.0
			// 0.0 2.5 ...".
			text.append(text.length() == 0 ? "" : " ").append(value);
		}
		return text.toString();
	}

	/** Reads the text of {@link #format()}. */
	public void parse(String text) {
		// Splitting on any run of whitespace accepts tabs and several spaces; only the first
		// twelve values are read. Fewer than twelve throw ArrayIndexOutOfBoundsException and a
		// non-number throws NumberFormatException, leaving the values already read in place.
		String[] parts = text.trim().split("\\s+");
		for (int i = 0; i < 12; i++) {
			// i / 4 is the row and i % 4 the column, so values 0 to 11 fill rows 0 to 2 in order.
			setElement(i / 4, i % 4, Double.parseDouble(parts[i]));
		}
		setRow(3, 0, 0, 0, 1);
	}
}
