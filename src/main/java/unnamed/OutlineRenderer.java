/*
 * Turns point lists into Java3D line shapes. add joins consecutive points into segments and
 * attaches the shape to a group. lines takes points that are already in pairs and returns the
 * shape. Both take their colour, dash pattern, width and optional half transparency from
 * appearance.
 */
package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

import geometry.Point32;

/** Adds a node's outlines to its Java3D group as line shapes. */
public final class OutlineRenderer {

	private OutlineRenderer() {
	}

	/** Adds the polyline through the points (closed when asked), dashed or ghosted (half transparent). */
	public static void add(BranchGroup group, List<Point32> points, Color color, String style, boolean closed,
			boolean dashed, float width, boolean ghosted, Filter filter, boolean selected, boolean highlighted,
			String details) {
		// Fewer than two points make no segment, so nothing is added.
		if (group == null || points == null || points.size() < 2) {
			return;
		}
		// A closed outline adds a segment from the last point back to the first. Four points give
		// four segments (eight vertices) when closed, and three when open.
		int segments = closed ? points.size() : points.size() - 1;
		LineArray lines = new LineArray(2 * segments, LineArray.COORDINATES);
		for (int i = 0; i < segments; i++) {
			lines.setCoordinate(2 * i, points.get(i));
			// The modulo wraps only on the closing segment, where i + 1 equals the point count.
			lines.setCoordinate(2 * i + 1, points.get((i + 1) % points.size()));
		}
		// A positive width is used as given. Otherwise, selected or highlighted outlines are 2
		// wide and the rest are 1 wide.
		group.addChild(new Shape3D(lines, appearance(color, dashed, ghosted, width > 0 ? width : selected || highlighted ? 2f : 1f)));
	}

	/** A line shape of point pairs. */
	public static Shape3D lines(List<Point32> pairs, Color color, boolean dashed) {
		// An odd trailing point has no partner and is dropped: five points give four vertices and
		// two segments.
		LineArray lines = new LineArray(pairs.size() - pairs.size() % 2, LineArray.COORDINATES);
		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			lines.setCoordinate(i, pairs.get(i));
			lines.setCoordinate(i + 1, pairs.get(i + 1));
		}
		return new Shape3D(lines, appearance(color, dashed, false, 1f));
	}

	private static Appearance appearance(Color color, boolean dashed, boolean ghosted, float width) {
		Appearance appearance = new Appearance();
		// A null colour draws white. The colour's alpha is not carried over; only red, green and
		// blue, each scaled to 0..1.
		Color c = color == null ? Color.WHITE : color;
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(c.getRed() / 255f, c.getGreen() / 255f,
				c.getBlue() / 255f), ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes(width,
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		if (ghosted) {
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.5f));
		}
		return appearance;
	}
}
