/*
 * Draws view overlays by turning world points into pixels through the view's Filter and painting
 * with Java2D. Each draw method saves the composite or stroke it changes and puts it back
 * afterwards. scaledIcon turns a resource address into a square icon.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.List;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import geometry.Point2d;
import geometry.Vector32;

/** Loads icons at a size; draws the 2-D markers, lines and edges of the scene nodes over a view. */
public class IconUtil {

	/** The image at the address scaled to a square of that size, null when there is no address. */
	public static Icon scaledIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		// The image is scaled to size by size whatever its aspect, even when it already has that
		// size.
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	/** Draws a square marker of the size (pixels) at the point: filled, outlined, in the composite. */
	public static void drawMarker(Vector32 point, int size, Filter filter, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite, boolean round) {
		if (point == null || g == null) {
			return;
		}
		Point2d p = filter.toScreen(point);
		// Centres the square on the pixel: size 8 at pixel (100.4, 50.6) gives a top-left corner
		// of (96, 47).
		int x = (int) Math.round(p.x) - size / 2, y = (int) Math.round(p.y) - size / 2;
		Composite old = g.getComposite();
		// A null composite falls back to plain source-over painting.
		g.setComposite(composite != null ? composite : AlphaComposite.SrcOver);
		// The fill is painted before the outline, so the outline stays on top.
		if (filled) {
			g.setColor(fill);
			if (round) {
				g.fillOval(x, y, size, size);
			} else {
				g.fillRect(x, y, size, size);
			}
		}
		if (outlined) {
			g.setColor(outline);
			if (round) {
				// drawOval and drawRect cover size + 1 pixels, one more than the fill.
				g.drawOval(x, y, size, size);
			} else {
				g.drawRect(x, y, size, size);
			}
		}
		// Restoring the composite keeps a translucent marker from affecting later drawing.
		g.setComposite(old);
	}

	/**
	 * Vertices are drawn as squares and icons as circles, both through drawMarker.
	 */
	public static void drawVertex(Vector32 point, int size, Filter filter, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		drawMarker(point, size, filter, g, fill, outline, filled, outlined, composite, false);
	}

	public static void drawIcon(Vector32 point, int size, Filter filter, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, Composite composite) {
		drawMarker(point, size, filter, g, fill, outline, filled, outlined, composite, true);
	}

	/** Draws the line between two world points; the width is in world units (at least one pixel). */
	public static void drawLine(Vector32 from, Vector32 to, double width, Color color, Filter filter, Graphics2D g) {
		if (from == null || to == null || g == null) {
			return;
		}
		Stroke old = g.getStroke();
		// Converts the world width to pixels by dividing by the view's scale: width 0.2 at scale
		// 0.05 gives a 4-pixel stroke. Anything under one pixel is drawn at one.
		g.setStroke(new BasicStroke((float) Math.max(1.0, width / filter.getScale())));
		g.setColor(color);
		Point2d a = filter.toScreen(from), b = filter.toScreen(to);
		g.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
		g.setStroke(old);
	}

	/** Draws an edge (its two end points) with the stroke. */
	public static void drawEdge(List<Vector32> edge, Object style, Stroke stroke, Color color, Filter filter, Graphics2D g) {
		// Fewer than two points draw nothing; points after the second are ignored.
		if (edge == null || edge.size() < 2 || g == null) {
			return;
		}
		Stroke old = g.getStroke();
		g.setStroke(stroke);
		g.setColor(color);
		Point2d a = filter.toScreen(edge.get(0)), b = filter.toScreen(edge.get(1));
		g.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
		g.setStroke(old);
	}
}
