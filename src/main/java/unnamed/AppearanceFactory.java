/*
 * buildKey encodes the selection state, the colour, the flag and one style token per attribute
 * cache into one string; createAppearance decodes that string against the caches to build the
 * Appearance. Both calls must get the same caches, or a token can name an entry that is missing.
 * Equal inputs always give equal keys. Cached components are deep-cloned for each appearance,
 * while the rendering and fallback line attributes are shared.
 */
package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.NodeComponent;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/**
 * Builds Java3D appearances from the attribute caches of {@link SelectionAppearances}. A key names, for each cache, the
 * style whose entry the appearance takes: the most specific of the extra, sub-type and type names that the cache holds.
 */
public final class AppearanceFactory {

	/**
	 * Joins the key's fields. A real style name is written with a leading "=", so a style
	 * literally named "-" or "~" cannot be mistaken for NONE or NULL_NAME.
	 */
	private static final String SEPARATOR = "\u001f";
	private static final String NONE = "-";
	private static final String NULL_NAME = "~";

	private AppearanceFactory() {
	}

	public static String buildKey(SelectionState state, String type, String subType, String extra, Color color,
			Filter filter, boolean flag, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials) {
		// Only the low 24 bits are kept, so alpha is dropped; hex has no leading zeros (pure blue
		// gives "ff"), and parseInt restores the value.
		String rgb = color == null ? NONE : Integer.toHexString(color.getRGB() & 0xffffff);
		return String.join(SEPARATOR, state.name(), rgb, String.valueOf(flag), style(transparencies, extra, subType, type),
				style(polygons, extra, subType, type), style(lines, extra, subType, type), style(points, extra, subType, type),
				style(materials, extra, subType, type));
	}

	private static String style(Map<String, ?> cache, String... names) {
		// The first name the cache holds wins, in the order extra, sub-type, type: with no extra
		// entry but both a sub-type and a type entry, the token is "=" plus the sub-type.
		for (String name : names) {
			if (cache.containsKey(name)) {
				// A null name that the cache holds as a key is encoded as NULL_NAME.
				return name == null ? NULL_NAME : "=" + name;
			}
		}
		return NONE;
	}

	private static <T extends NodeComponent> T entry(Map<String, T> cache, String style) {
		if (NONE.equals(style)) {
			return null;
		}
		// Removes the "=" prefix; the style must still be in the cache, or value is null and the
		// clone call throws.
		T value = cache.get(NULL_NAME.equals(style) ? null : style.substring(1));
		@SuppressWarnings("unchecked")
		T copy = (T) value.cloneNodeComponent(true);
		return copy;
	}

	public static Appearance createAppearance(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials, LineAttributes line, RenderingAttributes rendering, float smallRadius,
			float mediumRadius, float largeRadius, float shininess) {
		// The limit -1 keeps empty trailing fields; field 0 is the state, 1 the colour, 2 the flag
		// and 3 to 7 the style tokens in cache order.
		String[] parts = key.split(SEPARATOR, -1);
		SelectionState state = SelectionState.valueOf(parts[0]);
		Appearance appearance = new Appearance();
		// Read capabilities allow these components to be queried once the appearance is live or
		// compiled.
		appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
		appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
		// Passed in as is, so every appearance built here shares one rendering attributes object;
		// the fallback line attributes are shared the same way.
		appearance.setRenderingAttributes(rendering);
		appearance.setTransparencyAttributes(entry(transparencies, parts[3]));
		appearance.setPolygonAttributes(entry(polygons, parts[4]));
		LineAttributes styledLine = entry(lines, parts[5]);
		appearance.setLineAttributes(styledLine != null ? styledLine : line);
		PointAttributes point = entry(points, parts[6]);
		if (point == null) {
			// Unselected points take the small radius, hovered ones the medium radius and every
			// other state the large one; true turns on antialiasing.
			float radius = state == SelectionState.UNSELECTED ? smallRadius
					: state == SelectionState.HOVERED ? mediumRadius : largeRadius;
			point = new PointAttributes(radius, true);
		}
		appearance.setPointAttributes(point);
		Material material = entry(materials, parts[7]);
		if (!NONE.equals(parts[1])) {
			// Color(int) ignores any alpha bits, so the colour is opaque.
			Color color = new Color(Integer.parseInt(parts[1], 16));
			// The AWT colour is turned into the Color3f that both the coloring attributes and the
			// default material use.
			Color3f diffuse = new geometry.Position2(color);
			appearance.setColoringAttributes(new ColoringAttributes(diffuse, ColoringAttributes.SHADE_GOURAUD));
			// A default lit material is made only for an explicit colour with no cached material;
			// without a colour or a cached entry the material stays null.
			if (material == null) {
				material = new Material();
				material.setLightingEnable(true);
				material.setShininess(shininess);
				material.setDiffuseColor(diffuse);
				material.setAmbientColor(new Color3f(0f, 0f, 0f));
				material.setSpecularColor(new Color3f(0.5f, 0.5f, 0.5f));
			}
		}
		appearance.setMaterial(material);
		return appearance;
	}
}
