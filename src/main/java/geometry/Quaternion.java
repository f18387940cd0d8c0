/*
 * Has only a no-argument constructor, so the quaternion starts with all four components at zero.
 */
package geometry;

import org.jogamp.vecmath.Quat4d;

/** A rotation quaternion, in doubles. */
public class Quaternion extends org.jogamp.vecmath.Quat4d {

	private static final long serialVersionUID = 1L;

	public Quaternion() {
	}

}
