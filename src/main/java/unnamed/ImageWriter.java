package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/** Reads, scales, converts and writes images. */
public final class ImageWriter {

	private ImageWriter() {
	}

	/** The image in a file, or null where it can't be read. */
	public static BufferedImage readImage(Path path) {
		if (path == null) {
			return null;
		}
		try {
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	public static BufferedImage read(File file) throws IOException {
		return ImageIO.read(file);
	}

	/** The path of an image file name, or null for no name. */
	public static Path open(String name) {
		return name == null ? null : Paths.get(name);
	}

	/** Writes the image to the named file in the format; false where it can't be written. */
	public static boolean write(BufferedImage image, String fileName, ImageFormat format) {
		try {
			return write(image, new File(fileName), format);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean write(BufferedImage image, File file, ImageFormat format) throws IOException {
		return ImageIO.write(image, format.name(), file);
	}

	public static BufferedImage resize(BufferedImage image, int width, int height) {
		BufferedImage result = new BufferedImage(width, height,
				image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return result;
	}

	/** The luma (ITU-R BT.601) of an RGB colour, 0 to 255. */
	public static int toGray(int red, int green, int blue) {
		return (int) Math.round(0.299 * red + 0.587 * green + 0.114 * blue);
	}

	/** Writes the image in the format its file name's extension names (PNG where it names none). */
	public static boolean writeImage(BufferedImage image, File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String format = dot < 0 ? ImageFormat.PNG.name() : name.substring(dot + 1);
		try {
			return ImageIO.write(image, format, file);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** The alpha of a colour, 0 (transparent) to 255. */
	public static int alphaOf(java.awt.Color color) {
		return color.getAlpha();
	}

	/** The width and height of an image file, read from its header; 0 by 0 where it is no readable image. */
	public static java.awt.Dimension readSize(File file) {
		try (javax.imageio.stream.ImageInputStream in = javax.imageio.ImageIO.createImageInputStream(file)) {
			java.util.Iterator<javax.imageio.ImageReader> readers = in == null ? java.util.Collections.emptyIterator() : javax.imageio.ImageIO.getImageReaders(in);
			if (readers.hasNext()) {
				javax.imageio.ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					return new java.awt.Dimension(reader.getWidth(0), reader.getHeight(0));
				} finally {
					reader.dispose();
				}
			}
		} catch (java.io.IOException e) {
			Log.logger.warn(file + ": " + e.getMessage());
		}
		return new java.awt.Dimension(0, 0);
	}
}
