package unnamed;

import geometry.Matrix4;
import geometry.Vector3;

/** A transform whose columns are its right, up and forward axes. */
public class Matrix extends Matrix4 {

	private static final long serialVersionUID = 1L;

	public Matrix() {
		setIdentity();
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
}
