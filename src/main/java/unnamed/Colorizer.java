/*
 * Keeps a paint colour per object: paint records an item's colour in a map and clear removes a
 * shape's entry. fill sets the target's own colour directly and records nothing.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;

/** The colouring helper: the colour chosen for painting and the shapes painted with it. */
public class Colorizer {

	private Color color;
	private final HashMap<Object, Color> painted = new HashMap<>();

	public Color getColor() {
		return color;
	}

	public void clear(Shape shape) {
		painted.remove(shape);
	}

	public void paint(Item item, Color paintColor, Object area) {
		painted.put(item, paintColor);
	}

	public void fill(ColorCapableTarget target, Color fillColor) {
		target.setColor(fillColor);
	}
}
