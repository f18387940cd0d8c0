/*
 * Projects both fitted centres into the first base frame and takes their offset. It then measures
 * how much two rectangles centred there overlap along that frame's x and y axes, relative to the
 * smaller rectangle.
 */
package unnamed;

import geometry.Vector32;

/** Compares two paired quads: the offset of their fitted centres on the first's base frame, and their overlap. */
public final class OverlapCheck {

	private OverlapCheck() {
	}

	/**
	 * The offsets "dx" and "dy" of the second fitted centre from the first (in the first base frame's axes) and the
	 * "overlap": the shared area of the two rectangles over the smaller one's area; null without fitted frames.
	 */
	public static PropertyMap compare(Matrix base, Matrix otherBase, Matrix local, Matrix otherLocal, double width,
			double height, double otherWidth, double otherHeight, CoordinateSystem converter) {
		if (base == null || local == null || otherLocal == null) {
			return null;
		}
		Vector32 a = base.toLocal(local.getPivot());
		Vector32 b = base.toLocal(otherLocal.getPivot());
		double dx = b.x - a.x, dy = b.y - a.y;
		// Each axis overlap is the nearer right edge minus the farther left edge, floored at 0.
		// Width 4 at x 0 spans -2..2 and width 2 at x 1.5 spans 0.5..2.5, so they share 1.5.
		double sharedX = Math.max(0, Math.min(a.x + width / 2, b.x + otherWidth / 2) - Math.max(a.x - width / 2, b.x - otherWidth / 2));
		double sharedY = Math.max(0, Math.min(a.y + height / 2, b.y + otherHeight / 2) - Math.max(a.y - height / 2, b.y - otherHeight / 2));
		double smaller = Math.min(width * height, otherWidth * otherHeight);
		PropertyMap result = new PropertyMap();
		result.put("dx", dx);
		result.put("dy", dy);
		// A zero-area rectangle gives overlap 0 instead of dividing by zero. When the smaller
		// rectangle lies wholly inside the other, the overlap is 1.
		result.put("overlap", smaller > 0 ? sharedX * sharedY / smaller : 0.0);
		return result;
	}
}
