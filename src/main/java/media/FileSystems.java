/*
 * The nested LogSetup reads an image from a file with ImageIO. A file in no readable format gives
 * a null image, while an I/O failure is rethrown unchecked so callers needn't declare IOException.
 */
package media;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** Reads media files. */
public final class FileSystems {

	/**
	 * No instances are made; only the nested class is used.
	 */
	private FileSystems() {
	}

	/** An image read from a file. */
	public static final class LogSetup {
		private final BufferedImage image;

		private LogSetup(BufferedImage image) {
			this.image = image;
		}

		/** Reads the image of a file; one that holds no image gives a null image. */
		public static LogSetup load(Path file) {
			try {
				return new LogSetup(ImageIO.read(file.toFile()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public BufferedImage getImage() {
			return image;
		}
	}
}
