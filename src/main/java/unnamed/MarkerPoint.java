/*
 * Keeps a position clamped to the pixel range of the image it was made from; getPosition returns a
 * new point, so callers cannot move the marker through it.
 */
package unnamed;

import java.awt.image.BufferedImage;

import geometry.Point2;

/** A marker on an image: a pixel position, kept within the image. */
public class MarkerPoint {

	private final int width;
	private final int height;
	private final Point2 position = new Point2();

	public MarkerPoint(BufferedImage image) {
		width = image.getWidth();
		height = image.getHeight();
	}

	public Point2 getPosition() {
		return new Point2(position.x, position.y);
	}

	public void setPosition(Point2 point) {
		// E.g. on a 100 by 50 image, (120, -3) becomes (99, 0).
		position.x = Math.max(0, Math.min(width - 1, point.x));
		position.y = Math.max(0, Math.min(height - 1, point.y));
	}
}
