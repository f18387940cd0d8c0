/*
 * Pairs a scan's placement matrix with its image, wrapping the image in a Preview only when it is
 * non-null, so isValid can test both parts with plain null checks.
 */
package unnamed;

import java.awt.image.BufferedImage;

import geometry.Matrix4;

/** A scan as a session made it: its placement and its preview image; valid with both. */
public class ScanData {

	/** The image format of scan files. */
	public static final ImageFormat FORMAT = ImageFormat.PNG;

	private final Matrix4 transform;
	private final Preview preview;

	public ScanData(Matrix4 transform, BufferedImage image) {
		this.transform = transform;
		// A null image leaves preview null, so callers of getPreview must check isValid or null
		// first.
		this.preview = image == null ? null : new Preview(image);
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public Preview getPreview() {
		return preview;
	}

	public boolean isValid() {
		return transform != null && preview != null;
	}

	/** The preview image of a scan. */
	public static class Preview {
		private final BufferedImage image;

		public Preview(BufferedImage image) {
			this.image = image;
		}

		public BufferedImage getImage() {
			return image;
		}
	}
}
