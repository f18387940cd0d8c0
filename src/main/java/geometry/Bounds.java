/*
 * Keeps the smallest and the largest corner of the points taken so far. min starts at positive and
 * max at negative infinity, so the box is invalid until the first point. include moves world
 * points into the optional frame before they widen the box, while including another box or
 * setExtent copies corners as they are. The getters return copies, so callers can't move the
 * corners.
 */
package geometry;

import java.util.Collection;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import unnamed.Matrix;

/**
 * An axis-aligned box in 3-D, in world coordinates or in those of a frame; empty (not valid) until it includes a
 * point.
 */
public class Bounds {

	private final Matrix frame;
	private final Point3 min = new Point3(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Point3 max = new Point3(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	public Bounds() {
		this(null);
	}

	/** A box in the coordinates of the frame: the world points it includes are taken into the frame first. */
	public Bounds(Matrix frame) {
		this.frame = frame;
	}

	/** The box, in the base frame's coordinates, of the rectangle of the given size on the local frame. */
	public static Bounds of(Matrix local, Matrix base, double width, double height) {
		Bounds bounds = new Bounds(base);
		bounds.include(local.getCorners(0.0, 0.0, 0.0, width, height));
		return bounds;
	}

	public static boolean isValid(Bounds bounds) {
		return bounds != null && bounds.isValid();
	}

	public boolean isValid() {
		// Any axis with min above max means no point has been taken. A single point gives a valid
		// box of zero size.
		return min.x <= max.x && min.y <= max.y && min.z <= max.z;
	}

	public boolean isFinite() {
		// Also false when a coordinate was infinite or the extent overflows; for example, min
		// -1e308 and max 1e308 give an infinite difference.
		return isValid() && Double.isFinite(max.x - min.x) && Double.isFinite(max.y - min.y)
				&& Double.isFinite(max.z - min.z);
	}

	public Point3 getMin() {
		return new Point3(min);
	}

	public Point3 getMax() {
		return new Point3(max);
	}

	public double getHalfWidth() {
		return 0.5 * (max.x - min.x);
	}

	public double getHalfHeight() {
		return 0.5 * (max.y - min.y);
	}

	public void include(Tuple3d point) {
		// Only world points go through the frame; includeLocal takes coordinates that are already
		// in frame space.
		includeLocal(frame == null ? point : frame.toLocal(point));
	}

	public void include(Tuple3f point) {
		include(new Point3(point));
	}

	public void include(List<? extends Tuple3f> points) {
		points.forEach(this::include);
	}

	/** Takes in the other box (of the same coordinates). */
	public void include(Bounds other) {
		// An empty box is skipped because including its min corner of +infinity would push max to
		// infinity.
		if (isValid(other)) {
			includeLocal(other.min);
			includeLocal(other.max);
		}
	}

	private void includeLocal(Tuple3d p) {
		min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
		max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
	}

	public void addAll(Collection<? extends Tuple3d> points) {
		points.forEach(this::include);
	}

	/** Takes the extent of the other box. */
	public void setExtent(Bounds other) {
		// Copies the values rather than the point objects, so the two boxes change separately
		// later. An empty other box makes this one empty.
		min.set(other.min);
		max.set(other.max);
	}

	public Point3 getCenter() {
		return new Point3((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2);
	}

	/** The distance from a point to the box; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		// On each axis the gap is how far the point lies below min or above max, else 0. A box
		// from 0 to 1 on each axis and the point (2, 0.5, 3) give gaps 1, 0 and 2, so the distance
		// is sqrt(5). An empty box gives infinity.
		double dx = Math.max(Math.max(min.x - x, 0), x - max.x);
		double dy = Math.max(Math.max(min.y - y, 0), y - max.y);
		double dz = Math.max(Math.max(min.z - z, 0), z - max.z);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
