package geometry;

/** An axis-aligned box. */
public class Bounds {

	private final Point3 lower;
	private final Point3 upper;

	public Bounds(Point3 lower, Point3 upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public Point3 getCenter() {
		return new Point3((lower.x + upper.x) / 2, (lower.y + upper.y) / 2, (lower.z + upper.z) / 2);
	}

	/** The distance from a point to the box; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		double dx = Math.max(Math.max(lower.x - x, 0), x - upper.x);
		double dy = Math.max(Math.max(lower.y - y, 0), y - upper.y);
		double dz = Math.max(Math.max(lower.z - z, 0), z - upper.z);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
