/*
 * Static helpers over the geometry matrices: a transform from translation, z turn, pivot and
 * scale; a frame rotation; Euler angles; products and inverses; and reading and writing matrices
 * as floats. toDirection turns panorama angles into a unit vector.
 */
package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import geometry.Matrix42;

/** Matrix helpers, and the directions and rotations of panorama angles. */
public class Arrays2 {

	/**
	 * The transform that scales, turns by the angle (radians, about the z axis) about the pivot, then moves by the
	 * translation and the absolute translation.
	 */
	public static Matrix4 compose(double tx, double ty, double tz, double angle, double px, double py, double pz,
			double ax, double ay, double az, double sx, double sy, double sz) {
		Matrix4 toPivot = new Matrix4();
		toPivot.setIdentity();
		toPivot.setTranslation(new Vector3d(-px, -py, -pz));
		Matrix4 scale = new Matrix4();
		scale.setIdentity();
		scale.setElement(0, 0, sx);
		scale.setElement(1, 1, sy);
		scale.setElement(2, 2, sz);
		Matrix4 result = new Matrix4();
		result.setIdentity();
		// With angle 0 and unit scale the pivot cancels: a point p ends at p - pivot + pivot + t +
		// a, a move by the two translations only.
		result.setRotation(new AxisAngle4d(0, 0, 1, angle));
		result.setTranslation(new Vector3d(px + tx + ax, py + ty + ay, pz + tz + az));
		result.mul(scale);
		result.mul(toPivot);
		return result;
	}

	/** The unit direction of an azimuth (around y, 0 along z) and an elevation (up from the xz plane). */
	public static void toDirection(double azimuth, double elevation, Vector32 out) {
		// The result has unit length for any angles. Azimuth 0 and elevation 0 give (0, 0, 1),
		// azimuth π/2 gives (1, 0, 0), and elevation π/2 gives (0, 1, 0).
		out.set(Math.cos(elevation) * Math.sin(azimuth), Math.sin(elevation), Math.cos(elevation) * Math.cos(azimuth));
	}

	/** The rotation by the angle about the axis, applied to the frame whose axes are x, y and z. */
	public static Matrix4 rotation(Vector3 axis, double angle, Vector3 x, Vector3 y, Vector3 z) {
		Matrix3d rotation = new Matrix3d();
		rotation.set(new AxisAngle4d(axis, angle));
		Matrix3d frame = new Matrix3d();
		frame.setColumn(0, x);
		frame.setColumn(1, y);
		frame.setColumn(2, z);
		// Matrix3d.mul multiplies on the right, so each column of the result is one frame axis
		// turned by the rotation. The result has no translation.
		rotation.mul(frame);
		Matrix4 result = new Matrix4();
		result.setIdentity();
		result.setRotationScale(rotation);
		return result;
	}

	/** The rotation's angles about x, y and z (applied in that order), in radians. */
	public static double[] eulerAngles(Matrix4 m) {
		// For a rotation built as Rz·Ry·Rx, the element m20 is minus the sine of the y angle.
		double sy = -m.m20;
		// At ±90° about y the x and z turns cannot be told apart, so z is set to 0 and x is taken
		// from m12 and m11.
		if (Math.abs(sy) >= 1.0) {
			return new double[] { Math.atan2(-m.m12, m.m11), Math.copySign(Math.PI / 2, sy), 0 };
		}
		// The identity has m20 = 0, m21 = 0 and m10 = 0, so all three angles come out 0.
		return new double[] { Math.atan2(m.m21, m.m22), Math.asin(sy), Math.atan2(m.m10, m.m00) };
	}

	/** The product of the matrices, the first one outermost. */
	public static Matrix4 combine(Matrix4[] matrices) {
		// An empty array gives the identity.
		Matrix4 product = createMatrix();
		for (Matrix4 matrix : matrices) {
			product.mul(matrix);
		}
		return product;
	}

	/** The inverse of a matrix. */
	public static Matrix4 invert(Matrix4 matrix) {
		Matrix4 inverse = new Matrix4(matrix);
		inverse.invert();
		return inverse;
	}

	/** The product of the matrices, the first one outermost. */
	public static Matrix4 multiply(Matrix4[] matrices) {
		return combine(matrices);
	}

	/** Puts the matrix's translation into the vector. */
	public static void getTranslation(Vector32 out, Matrix4 matrix) {
		out.set(matrix.m03, matrix.m13, matrix.m23);
	}

	public static Matrix4 identity() {
		return createMatrix();
	}

	/** A new identity matrix. */
	public static Matrix4 createMatrix() {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		return matrix;
	}

	public static void write(double[] values, DataOutputStream out) throws IOException {
		for (double value : values) {
			// Each value is narrowed to a float, so the value read back can differ from the double
			// written.
			out.writeFloat((float) value);
		}
	}

	/** The matrix read; with {@code transposed}, its values were written column by column. */
	public static Matrix42 read(DataInputStream in, boolean transposed) throws IOException {
		Matrix42 matrix = new Matrix42();
		// Exactly 16 floats are read, so a matrix written by write needs 16 values in row order.
		for (int i = 0; i < 16; i++) {
			float value = in.readFloat();
			if (transposed) {
				// With transposed, value 1 goes to row 1, column 0 instead of row 0, column 1.
				matrix.setElement(i % 4, i / 4, value);
			} else {
				matrix.setElement(i / 4, i % 4, value);
			}
		}
		return matrix;
	}
}
