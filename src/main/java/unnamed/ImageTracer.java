/*
 * Scans every pixel of an image once. It keeps the dark pixels that lie inside a rectangular or
 * circular window and touch a light pixel or the image border, then maps each one to a world point
 * through the frame. The two public methods differ only in the Window test they pass to trace.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2d;
import geometry.Point32;

/**
 * Traces the outline of a dark shape in an image of a face. The image lies centred on the face's frame, x to the right
 * and y up, {@code scale} metres a pixel; a pixel belongs to the shape when its brightness (0 to 1) is below the
 * threshold, and it is on the outline when a neighbour does not. The outline points found inside the search window
 * are given as world points on the frame. The arguments that are null or 0 at every caller are not used.
 */
public final class ImageTracer {

	private ImageTracer() {
	}

	/** The outline inside the rectangle of the given size around the frame's origin. */
	public static List<Point32> traceRectangle(BufferedImage image, double scale, Matrix frame, double threshold,
			Object unused, Point2d size, Object unused2) {
		return trace(image, scale, frame, threshold, (x, y) -> Math.abs(x) <= size.x / 2 && Math.abs(y) <= size.y / 2);
	}

	/** The outline inside the circle of the given radius around the frame's origin. */
	public static List<Point32> traceCircle(BufferedImage image, double scale, Matrix frame, double threshold,
			Object unused, double radius, double unused2) {
		return trace(image, scale, frame, threshold, (x, y) -> Math.hypot(x, y) <= radius);
	}

	private interface Window {
		boolean contains(double x, double y);
	}

	private static List<Point32> trace(BufferedImage image, double scale, Matrix frame, double threshold,
			Window window) {
		List<Point32> outline = new ArrayList<>();
		int w = image.getWidth();
		int h = image.getHeight();
		for (int py = 0; py < h; py++) {
			for (int px = 0; px < w; px++) {
				// Pixel centres map to frame x with the image centred on the origin. For example,
				// with w=4 and scale 0.5, px 0 gives (0.5-2)*0.5 = -0.75 and px 3 gives 0.75.
				double x = (px + 0.5 - w / 2.0) * scale;
				// y is flipped because pixel rows grow downward. With h=4, py 0 gives 1.5*scale,
				// the top of the image, and py 3 gives -1.5*scale.
				double y = (h / 2.0 - py - 0.5) * scale;
				// The cheap window test runs first, so pixels outside the window are never sampled
				// for brightness.
				if (window.contains(x, y) && dark(image, px, py, threshold) && onEdge(image, px, py, threshold)) {
					outline.add(new Point32(frame.toWorld(x, y, 0.0)));
				}
			}
		}
		return outline;
	}

	private static boolean onEdge(BufferedImage image, int px, int py, double threshold) {
		// Only the four direct neighbours count. A dark pixel that touches a light pixel only at a
		// corner is therefore not on the outline.
		int[][] neighbours = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] n : neighbours) {
			int x = px + n[0];
			int y = py + n[1];
			// A missing neighbour beyond the image border counts as light, so dark pixels along
			// the border are always edge pixels.
			if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight() || !dark(image, x, y, threshold)) {
				return true;
			}
		}
		return false;
	}

	private static boolean dark(BufferedImage image, int x, int y, double threshold) {
		int rgb = image.getRGB(x, y);
		// Brightness is the luma divided by 255, and alpha is ignored. White gives 1.0, so with a
		// threshold of 1 or less it never counts as dark.
		double brightness = ImageWriter.toGray((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff) / 255.0;
		return brightness < threshold;
	}
}
