/*
 * Only forwards the float 4x4 matrix's constructors: an empty matrix of zeros, or a copy of
 * another.
 */
package geometry;

import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform matrix, in floats. */
public class Matrix42 extends org.jogamp.vecmath.Matrix4f {

	private static final long serialVersionUID = 1L;

	public Matrix42() {
	}

	public Matrix42(Matrix4f matrix) {
		super(matrix);
	}
}
