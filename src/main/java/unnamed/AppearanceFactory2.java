/*
 * Builds shader appearances whose attribute set stays readable and writable after it goes live,
 * then manages named values in that set. setValue adds a value on first use through
 * createProperty, or updates the existing one through a ShaderProperty wrapper. reset puts every
 * value back to the initial value for its current type.
 */
package unnamed;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;

/** Creates shader appearances of one named shader and sets their named values. */
public class AppearanceFactory2 {

	private final String shaderName;

	private AppearanceFactory2(String shaderName) {
		this.shaderName = shaderName;
	}

	public static AppearanceFactory2 create(String shaderName) {
		return new AppearanceFactory2(shaderName);
	}

	public ShaderAppearance createAppearance(Canvas3D canvas) {
		ShaderAppearance appearance = new ShaderAppearance();
		appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
		ShaderAttributeSet set = new ShaderAttributeSet();
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
		set.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
		appearance.setShaderAttributeSet(set);
		return appearance;
	}

	public ShaderProperty createProperty(ShaderAppearance appearance, String name, Class<?> type) {
		// The attribute starts at ShaderProperty.initialValue for the given type; both value
		// capabilities let it be read and changed while live.
		ShaderAttributeValue attribute = new ShaderAttributeValue(name, ShaderProperty.initialValue(type));
		attribute.setCapability(ShaderAttributeValue.ALLOW_VALUE_READ);
		attribute.setCapability(ShaderAttributeValue.ALLOW_VALUE_WRITE);
		// The set holds attributes by name, so this replaces any attribute already stored under
		// that name.
		appearance.getShaderAttributeSet().put(attribute);
		return new ShaderProperty(attribute);
	}

	/** Sets the named value, creating it on first use. */
	public void setValue(ShaderAppearance appearance, String name, Object value) {
		// The value must not be null: its class picks the type of a new attribute. Any other
		// attribute kind under the name is replaced by a new value attribute.
		ShaderAttribute attribute = appearance.getShaderAttributeSet().get(name);
		if (attribute instanceof ShaderAttributeValue) {
			new ShaderProperty((ShaderAttributeValue) attribute).setValue(value);
		} else {
			createProperty(appearance, name, value.getClass()).setValue(value);
		}
	}

	/** Puts every value back to its starting value. */
	public void reset(ShaderAppearance appearance) {
		for (ShaderAttribute attribute : appearance.getShaderAttributeSet().getAll()) {
			if (attribute instanceof ShaderAttributeValue) {
				ShaderAttributeValue value = (ShaderAttributeValue) attribute;
				// The initial value is chosen by the class of the current value, so each attribute
				// keeps its type through a reset.
				value.setValue(ShaderProperty.initialValue(value.getValue().getClass()));
			}
		}
	}
}
