/*
 * Turns a box in frame coordinates into world-space quads, one per closed face, and rebuilds them
 * on each change.
 */
package unnamed;

import org.jogamp.vecmath.Point3d;

/**
 * A box on a frame, between two corners in the frame's coordinates. Faces are numbered -x, +x, -y, +y, -z, +z; an
 * open face is not drawn.
 */
public class BoxItem extends Primitive {

	private Matrix frame;
	private final double[] min = new double[3];
	private final double[] max = new double[3];
	private boolean[] openFaces = new boolean[6];

	public BoxItem(Primitive parent, CoordinateSystem converter) {
		super(parent, converter);
	}

	public void setBox(Matrix frame, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		this.frame = frame;
		min[0] = minX;
		min[1] = minY;
		min[2] = minZ;
		max[0] = maxX;
		max[1] = maxY;
		max[2] = maxZ;
		update();
	}

	public void setOpenFaces(boolean[] openFaces) {
		this.openFaces = openFaces.clone();
		update();
	}

	private Point3d corner(int i) {
		// The bits of i pick each axis: bit 0 for x, bit 1 for y, bit 2 for z, clear for min and
		// set for max; e.g. 5 is max x, min y, max z.
		return new Point3d(frame.toWorld((i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1],
				(i & 4) == 0 ? min[2] : max[2]));
	}

	@Override
	public void update() {
		// Cleared first, so each update replaces the quads instead of adding to them; no frame
		// means no quads.
		triangles.clear();
		if (frame == null) {
			return;
		}
		int[][] faces = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
		for (int f = 0; f < 6; f++) {
			if (!openFaces[f]) {
				addQuad(corner(faces[f][0]), corner(faces[f][1]), corner(faces[f][2]), corner(faces[f][3]));
			}
		}
	}
}
