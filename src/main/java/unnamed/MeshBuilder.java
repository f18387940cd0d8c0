/*
 * Turns outlines, rectangles on frames and circles on frames into triangle meshes. Flat shapes
 * become two triangle fans, one for each winding, and consecutive rings are joined by quads split
 * into two triangles each. Rectangles come from the frame's getCorners, centred on its origin, and
 * circles from CirclePolygons on each frame.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3f;

/** Builds the export meshes of the scene nodes: a flat outline, a box's footprint, cylinders and joints. */
public final class MeshBuilder {

	private MeshBuilder() {
	}

	/** The outline as a fan of triangles (both sides, so it is closed). */
	public static SolidMesh fromOutline(List<? extends Tuple3f> outline, Object options) {
		// Fewer than three points cannot form a triangle, so null is returned, as for a null
		// outline.
		if (outline == null || outline.size() < 3) {
			return null;
		}
		List<Point3d> points = new ArrayList<>();
		outline.forEach(p -> points.add(new Point3d(p)));
		SolidMesh mesh = new SolidMesh();
		// Both windings are added so the flat shape faces both ways; a fan from the first point
		// covers the shape exactly when the outline is convex.
		addCap(mesh, points, false);
		addCap(mesh, points, true);
		return mesh;
	}

	/** The centred rectangle of the two sizes on the frame, both sides. */
	public static SolidMesh box(Matrix frame, double lengthU, double lengthV) {
		SolidMesh mesh = new SolidMesh();
		List<Point3d> corners = rectangle(frame, lengthU, lengthV);
		addCap(mesh, corners, false);
		addCap(mesh, corners, true);
		return mesh;
	}

	/** The tube through the circles of the given radii on the frames; with caps, its ends are closed too. */
	public static SolidMesh cylinders(List<Matrix> frames, List<Double> radii, int segments, boolean caps) {
		SolidMesh mesh = new SolidMesh();
		List<List<Point3d>> rings = new ArrayList<>();
		for (int i = 0; i < frames.size(); i++) {
			List<Point3d> ring = new ArrayList<>();
			// radii must have at least as many entries as frames; they are matched by index.
			for (geometry.Point32 p : CirclePolygons.create(frames.get(i), radii.get(i), segments)) {
				ring.add(new Point3d(p));
			}
			rings.add(ring);
		}
		// n rings give n - 1 tube sections.
		for (int i = 0; i + 1 < rings.size(); i++) {
			addTube(mesh, rings.get(i), rings.get(i + 1));
		}
		// A single ring has no tube, so it is closed as a disc either way; the first ring is
		// reversed and the last is not, so the end caps face opposite ways. With caps and no
		// frames, rings.get(0) throws.
		if (caps || rings.size() == 1) {
			addCap(mesh, rings.get(0), true);
			addCap(mesh, rings.get(rings.size() - 1), false);
		}
		return mesh;
	}

	/** The sides joining the rectangle on one frame to the rectangle on the other. */
	public static SolidMesh joinedBox(Matrix frame, double lengthU, double lengthV, Matrix other, double otherU,
			double otherV, boolean caps) {
		SolidMesh mesh = new SolidMesh();
		List<Point3d> first = rectangle(frame, lengthU, lengthV);
		List<Point3d> second = rectangle(other, otherU, otherV);
		addTube(mesh, first, second);
		if (caps) {
			addCap(mesh, first, true);
			addCap(mesh, second, false);
		}
		return mesh;
	}

	private static List<Point3d> rectangle(Matrix frame, double lengthU, double lengthV) {
		List<Point3d> corners = new ArrayList<>();
		// Starts at (-u/2, -v/2) so the rectangle is centred on the origin; e.g. 2 by 1 gives
		// local corners from (-1, -0.5) to (1, 0.5).
		for (geometry.Point32 p : frame.getCorners(-lengthU / 2, -lengthV / 2, 0, lengthU, lengthV)) {
			corners.add(new Point3d(p));
		}
		return corners;
	}

	private static void addCap(SolidMesh mesh, List<Point3d> ring, boolean reversed) {
		// A fan from point 0: a ring of k points gives k - 2 triangles, e.g. 4 corners give
		// (0,1,2) and (0,2,3); reversed swaps the last two points to flip the winding.
		for (int i = 1; i + 1 < ring.size(); i++) {
			if (reversed) {
				mesh.addTriangle(ring.get(0), ring.get(i + 1), ring.get(i));
			} else {
				mesh.addTriangle(ring.get(0), ring.get(i), ring.get(i + 1));
			}
		}
	}

	private static void addTube(SolidMesh mesh, List<Point3d> a, List<Point3d> b) {
		// Rings of different sizes are joined over the shorter count, and j wraps to 0 so the last
		// quad closes the tube.
		int n = Math.min(a.size(), b.size());
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			// Both triangles share the diagonal from a[i] to b[j] and keep the same winding.
			mesh.addTriangle(a.get(i), a.get(j), b.get(j));
			mesh.addTriangle(a.get(i), b.get(j), b.get(i));
		}
	}
}
