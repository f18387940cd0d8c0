/*
 * Colours a quad's outline from the style's unselected appearance under the given filter, falling
 * back to the node's own colour when the style gives none, and hands all other arguments to
 * OutlineRenderer.add.
 */
package unnamed;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

import geometry.Point32;
import geometry.Position2;

/** Adds a quad's outline in the colour of a named style (the node's own colour where the style has none). */
public final class OutlineBuilder {

	private OutlineBuilder() {
	}

	public static void addOutline(BranchGroup group, List<Point32> points, Color own, String style, boolean closed,
			boolean dashed, float width, boolean ghosted, Filter filter, boolean paired, boolean operand, String details) {
		Position2 styled = Filter.appearance(SelectionState.UNSELECTED, style, null, filter);
		Color color = styled != null ? SelectionAppearances.vectorToColor(styled) : own;
		// The paired and operand flags become the renderer's selected and highlighted flags. These
		// widen the line to 2 when no positive width is given.
		OutlineRenderer.add(group, points, color, style, closed, dashed, width, ghosted, filter, paired, operand, details);
	}
}
