/*
 * Wraps one Java 3D ShaderAttributeValue and converts each value into a form the shader takes
 * before setting it. Booleans become 1f or 0f, double tuples become Point3f, and other values pass
 * through unchanged.
 */
package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;

/** One named value of a shader appearance. */
public class ShaderProperty {

	private final ShaderAttributeValue attribute;

	public ShaderProperty(ShaderAttributeValue attribute) {
		this.attribute = attribute;
	}

	public void setValue(Object value) {
		attribute.setValue(toShaderValue(value));
	}

	/** The form a shader takes a value in: flags as 1/0 floats, double points as float points. */
	static Object toShaderValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1f : 0f;
		}
		if (value instanceof Tuple3d) {
			// Narrows each coordinate from double to float.
			return new Point3f((Tuple3d) value);
		}
		return value;
	}

	/** The value a property of the given type starts with. */
	static Object initialValue(Class<?> type) {
		if (type == Integer.class) {
			return 0;
		}
		// Booleans start as 0f, the same float form toShaderValue gives false.
		if (type == Float.class || type == Boolean.class) {
			return 0f;
		}
		// Any other type, null included, starts as the zero point (0, 0, 0).
		return new Point3f();
	}
}
