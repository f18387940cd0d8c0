package geometry;

import java.util.Collection;

import org.jogamp.vecmath.Tuple3d;

/** An axis-aligned box in 3-D; empty (not valid) until it includes a point. */
public class Bounds {

	private final Point3 min = new Point3(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Point3 max = new Point3(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	public boolean isValid() {
		return min.x <= max.x && min.y <= max.y && min.z <= max.z;
	}

	public Point3 getMin() {
		return new Point3(min);
	}

	public Point3 getMax() {
		return new Point3(max);
	}

	public void include(Tuple3d point) {
		min.set(Math.min(min.x, point.x), Math.min(min.y, point.y), Math.min(min.z, point.z));
		max.set(Math.max(max.x, point.x), Math.max(max.y, point.y), Math.max(max.z, point.z));
	}

	public void addAll(Collection<? extends Tuple3d> points) {
		points.forEach(this::include);
	}

	/** Takes the extent of the other box. */
	public void setExtent(Bounds other) {
		min.set(other.min);
		max.set(other.max);
	}
}
