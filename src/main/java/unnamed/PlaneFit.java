package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;

/** Planes through measured points. */
public class PlaneFit {

	private PlaneFit() {
	}

	/** The unit normal of the polygon through the points (Newell's method); null for fewer than three. */
	public static Vector3 normal(List<? extends Tuple3f> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		Vector3 normal = new Vector3();
		for (int i = 0; i < points.size(); i++) {
			Tuple3f a = points.get(i);
			Tuple3f b = points.get((i + 1) % points.size());
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		normal.normalize();
		return normal;
	}
}
