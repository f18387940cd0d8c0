/*
 * Collects triangles as one flat list of copied points, three per triangle, and counts them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

/** A closed triangle mesh of a node, for export: three points a triangle. */
public class SolidMesh {

	private final List<Point3d> triangles = new ArrayList<>();

	public void addTriangle(Point3d a, Point3d b, Point3d c) {
		// Copies each point, so later changes to the caller's points leave the mesh unchanged.
		triangles.add(new Point3d(a));
		triangles.add(new Point3d(b));
		triangles.add(new Point3d(c));
	}

	public int getTriangleCount() {
		// Always a whole count, because points are only ever added three at a time.
		return triangles.size() / 3;
	}
}
