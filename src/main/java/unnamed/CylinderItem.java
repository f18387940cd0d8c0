/*
 * Builds a triangle mesh for a cylinder. setAxis stores the two axis end points and the radius,
 * setOpenEnds picks which caps to leave out, and update rebuilds the inherited triangle list from
 * them. update makes two unit vectors perpendicular to the axis and places a ring of points around
 * each end. It joins the rings with one quad per segment and closes each end that isn't open with
 * a fan of triangles from its centre. Until setAxis has been called, update leaves the mesh empty.
 */
package unnamed;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** A cylinder between two points of its axis; its ends (bottom, top) may be open. */
public class CylinderItem extends Primitive {

	/**
	 * Ring points per end; each step turns 360/32 = 11.25 degrees.
	 */
	private static final int SEGMENTS = 32;

	private Point3d bottom;
	private Point3d top;
	private double radius;
	/**
	 * Index 0 is the bottom cap and index 1 the top; both start closed.
	 */
	private boolean[] openEnds = new boolean[2];

	public CylinderItem(Primitive parent, CoordinateSystem converter) {
		super(parent, converter);
	}

	public void setAxis(Tuple3d bottom, Tuple3d top, double radius) {
		// Copies the points, so later changes to the caller's tuples don't move the cylinder.
		this.bottom = new Point3d(bottom);
		this.top = new Point3d(top);
		this.radius = radius;
	}

	public void setOpenEnds(boolean[] openEnds) {
		// Cloned so the caller's array can't change the caps afterwards; update reads entries 0
		// and 1, so the array needs at least two.
		this.openEnds = openEnds.clone();
	}

	@Override
	public void update() {
		// The old mesh is always dropped first, so a cylinder without an axis or with equal end
		// points ends up empty rather than stale.
		triangles.clear();
		if (bottom == null || top == null) {
			return;
		}
		Vector3d axis = new Vector3d();
		axis.sub(top, bottom);
		if (axis.lengthSquared() == 0) {
			return;
		}
		axis.normalize();
		// Starts from the x axis unless the axis lies nearly along x (|x| at least 0.9), then from
		// the y axis, so the start vector is never close to parallel to the axis; e.g. axis
		// (1,0,0) gives u = (0,1,0).
		Vector3d u = new Vector3d(Math.abs(axis.x) < 0.9 ? 1 : 0, Math.abs(axis.x) < 0.9 ? 0 : 1, 0);
		// Subtracts u's component along the axis, which leaves u perpendicular to it; for axis
		// (0,0,1) and u (1,0,0) the dot product is 0 and u is unchanged.
		u.scaleAdd(-u.dot(axis), axis, u);
		u.normalize();
		Vector3d v = new Vector3d();
		// v = axis × u completes a right-handed frame with u × v = axis; for axis (0,0,1) and u
		// (1,0,0) it is (0,1,0).
		v.cross(axis, u);
		Point3d[] low = new Point3d[SEGMENTS];
		Point3d[] high = new Point3d[SEGMENTS];
		for (int i = 0; i < SEGMENTS; i++) {
			double angle = 2 * Math.PI * i / SEGMENTS;
			Vector3d r = new Vector3d();
			// r = radius·(cos·u + sin·v) is the offset from the axis at this angle. Both rings
			// share it, so low[i] and high[i] lie on one line parallel to the axis.
			r.scaleAdd(radius * Math.cos(angle), u, r);
			r.scaleAdd(radius * Math.sin(angle), v, r);
			low[i] = new Point3d(bottom);
			low[i].add(r);
			high[i] = new Point3d(top);
			high[i].add(r);
		}
		for (int i = 0; i < SEGMENTS; i++) {
			// Wraps the last segment back to point 0, closing the tube.
			int j = (i + 1) % SEGMENTS;
			addQuad(low[i], low[j], high[j], high[i]);
			if (!openEnds[0]) {
				// The bottom fan lists its ring points in the opposite order to the top fan, so
				// the two caps wind in opposite directions around the axis and face away from each
				// other.
				addTriangle(bottom, low[j], low[i]);
			}
			if (!openEnds[1]) {
				addTriangle(top, high[i], high[j]);
			}
		}
	}
}
