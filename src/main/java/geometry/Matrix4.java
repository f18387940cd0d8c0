/*
 * Forwards Matrix4d's constructors, including one that copies a float matrix into doubles. The
 * no-argument form starts with every element zero.
 */
package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform matrix, in doubles. */
public class Matrix4 extends org.jogamp.vecmath.Matrix4d {

	private static final long serialVersionUID = 1L;

	public Matrix4() {
	}

	public Matrix4(Matrix4d matrix) {
		super(matrix);
	}

	public Matrix4(Matrix4f matrix) {
		super(matrix);
	}
}
