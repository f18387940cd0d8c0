/*
 * Pairs an image file's path with the width in metres the image covers; both fields are public and
 * can be changed.
 */
package unnamed;

/** The image taken of a node's face: its file and the width it covers, in metres. */
public class ImageInfo {

	public String path;
	public double physicalWidth;

	public ImageInfo(String path, double physicalWidth) {
		this.path = path;
		this.physicalWidth = physicalWidth;
	}
}
