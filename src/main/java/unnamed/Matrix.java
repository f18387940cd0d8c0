package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;

/**
 * A transform whose columns are its right, up and forward axes and its position: also a camera frame, the orthonormal
 * axes of a viewing direction.
 */
public class Matrix extends Matrix4 implements Formats.Unit {

	private static final long serialVersionUID = 1L;

	/** Where a frame used as a coordinate format comes from, and its name. */
	private FormatSource source = FormatSource.BUILTIN;
	private String name;

	public Matrix() {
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
		if (direction != null && up != null) {
			setOrientation(direction, up, false, false);
		}
		this.source = source;
		this.name = name;
	}

	public FormatSource getSource() {
		return source;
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

	public Vector3 getRightAxis() {
		return new Vector3(m00, m10, m20);
	}

	public Vector3 getUpAxis() {
		return new Vector3(m01, m11, m21);
	}

	public Vector3 getForwardAxis() {
		return new Vector3(m02, m12, m22);
	}

	public void setPosition(Tuple3d point) {
		m03 = point.x;
		m13 = point.y;
		m23 = point.z;
	}

	/** Sets the axes from a viewing direction and an up vector; the flags mirror the right or up axis. */
	public void setOrientation(Vector3 direction, Vector3 upVector, boolean flipX, boolean flipY) {
		Vector3 forward = new Vector3();
		forward.normalize(direction);
		Vector3 right = new Vector3();
		right.cross(upVector, forward);
		right.normalize();
		Vector3 up = new Vector3();
		up.cross(forward, right);
		if (flipX) {
			right.negate();
		}
		if (flipY) {
			up.negate();
		}
		setColumn(0, right.x, right.y, right.z, 0);
		setColumn(1, up.x, up.y, up.z, 0);
		setColumn(2, forward.x, forward.y, forward.z, 0);
	}

	/** The world point at x along the right axis, y along up and z along the viewing direction. */
	public Vector32 toWorld(double x, double y, double z) {
		Vector32 point = new Vector32();
		point.set(x, y, z);
		transform(point);
		return point;
	}
}
