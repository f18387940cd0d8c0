/*
 * Saves an image through ImageWriter.write, first flattening alpha for JPG; a failed write is
 * logged and reported as false instead of thrown.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/** Saves images in a chosen format. */
public final class ImageUtils {

	private ImageUtils() {
	}

	/**
	 * Writes the image to the file in the format; JPG has no alpha, so an image with alpha is drawn on white first.
	 * False where the image can't be written.
	 */
	public static boolean saveImage(BufferedImage image, File file, ImageFormat format) {
		BufferedImage out = image;
		if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
			// TYPE_INT_RGB has no alpha channel. Drawing with a white background fills the
			// transparent pixels with white before the JPG is written.
			out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
			g.dispose();
		}
		try {
			return ImageWriter.write(out, file, format);
		} catch (IOException e) {
			// The IOException is logged and turned into false, so callers only check the returned
			// flag.
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
