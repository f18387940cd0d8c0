/*
 * Pairs an image with its projection type, and create refuses a null image so every projector has
 * one. resize draws the image scaled into a new RGB image and keeps the type. project walks a mask
 * panorama, turns the sampled pixels into unit directions and keeps those inside a pyramid of
 * corner rays.
 */
package imaging;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2d;
import geometry.Vector3;
import geometry.Vector32;
import unnamed.Arrays2;
import unnamed.DataItem;

/** An image with the projection that maps its pixels to directions. */
public final class Projector {

	private final BufferedImage image;
	private final ProjectionType type;

	private Projector(BufferedImage image, ProjectionType type) {
		this.image = image;
		this.type = type;
	}

	/** The projector of an image, or null for no image. */
	public static Projector create(BufferedImage image, ProjectionType type) {
		return image == null ? null : new Projector(image, type);
	}

	public BufferedImage getImage() {
		return image;
	}

	/**
	 * The image scaled to the width: a panorama keeps its 2:1 shape unless keepAspect is set, then (as any other
	 * image) it keeps its own proportions.
	 */
	public Projector resize(int width, boolean keepAspect) {
		// For a panorama, a width of 4096 gives a height of 2048. Otherwise, 1000x600 scaled to
		// 500 wide gives 600 * 500 / 1000 = 300, and a height that rounds down to 0 becomes 1.
		int height = type == ProjectionType.PANORAMA && !keepAspect ? width / 2
				: Math.max(1, image.getHeight() * width / image.getWidth());
		// TYPE_INT_RGB drops any alpha of the source.
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return new Projector(scaled, type);
	}

	/**
	 * The pixels of a panorama mask, every step-th in each direction, whose directions lie inside the pyramid that
	 * the corner rays span (corners in order around it), as unit-direction points with the pixel's colour. With
	 * skipBlack, black pixels are left out. The other arguments are not used by a panorama.
	 */
	public List<DataItem> project(BufferedImage mask, int scale, Object frame, Object filter, List<Vector32> corners,
			int step, boolean skipBlack, String name, Object listener) {
		List<Vector3> sides = new ArrayList<>();
		// Each side normal is the cross product of neighbouring corner rays, and % closes the ring
		// back to the first corner. With one winding order all normals point inward, so a
		// direction is inside when its dot product with every normal is at least 0.
		for (int i = 0; i < corners.size(); i++) {
			Vector3 side = new Vector3();
			side.cross(new Vector3(corners.get(i)), new Vector3(corners.get((i + 1) % corners.size())));
			sides.add(side);
		}
		List<DataItem> items = new ArrayList<>();
		Vector32 direction = new Vector32();
		// Math.max treats a step of 0 or less as 1, so the loop always advances.
		for (int row = 0; row < mask.getHeight(); row += Math.max(1, step)) {
			for (int column = 0; column < mask.getWidth(); column += Math.max(1, step)) {
				// Alpha is masked off so only the colour counts; pure black gives 0.
				int rgb = mask.getRGB(column, row) & 0xFFFFFF;
				if (skipBlack && rgb == 0) {
					continue;
				}
				// Column 0 maps to azimuth 0 and the full width to 2π, while row 0 maps to
				// elevation π/2 and the bottom to -π/2. On a 360x180 mask, pixel (90, 45) gives
				// azimuth π/2 and elevation π/4.
				Point2d angles = new Point2d(2 * Math.PI * column / mask.getWidth(),
						Math.PI / 2 - Math.PI * row / mask.getHeight());
				// The same direction object is filled for every pixel. DataItem takes its
				// coordinates as numbers, so earlier items keep their values.
				Arrays2.toDirection(angles.x, angles.y, direction);
				boolean inside = true;
				// With no corners the side list is empty, and every sampled pixel counts as
				// inside.
				for (Vector3 side : sides) {
					inside &= side.dot(new Vector3(direction)) >= 0;
				}
				if (inside) {
					items.add(new DataItem(direction.x, direction.y, direction.z, rgb));
				}
			}
		}
		return items;
	}
}
