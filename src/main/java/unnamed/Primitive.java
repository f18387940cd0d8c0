/*
 * The base of solid scene items built from triangles. Subclasses fill the flat triangle list in
 * update, three points per triangle, and the base class measures that list. Distance is the
 * smallest point-to-triangle distance, pick runs a ray test against each triangle, bounds cover
 * every vertex, and createView turns the list into a Java3D shape. Setters that take a flag call
 * update at once when the flag is true; otherwise the triangles keep their old shape until the
 * next update.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Bounds;
import geometry.Vector3;
import geometry.Vector32;

/**
 * A solid primitive of the scene (a box, a cylinder, an axis marker): its triangles, colour, material name, label and
 * transparency, its bounds, distance and ray pick, and the Java3D node that draws it. The subclasses build the
 * triangles in {@link #update()}. The flag of the setters asks for the triangles to be rebuilt at once.
 */
public abstract class Primitive {

	protected final Primitive parent;
	protected final CoordinateSystem converter;
	/**
	 * The flat list is read three points at a time; distance and pick ignore trailing points that
	 * do not make a full triangle.
	 */
	protected final List<Point3d> triangles = new ArrayList<>();
	private Color color = Color.LIGHT_GRAY;
	private String material;
	private String label;
	private boolean visible = true;
	private float transparency;

	protected Primitive(Primitive parent, CoordinateSystem converter) {
		this.parent = parent;
		this.converter = converter;
	}

	/** Rebuilds the triangles from the item's shape. */
	public abstract void update();

	protected void changed(boolean rebuildNow) {
		if (rebuildNow) {
			update();
		}
	}

	public void setColor(Color color, boolean rebuildNow, boolean unused) {
		this.color = color;
		changed(rebuildNow);
	}

	public void setMaterial(String material, boolean rebuildNow) {
		this.material = material;
		changed(rebuildNow);
	}

	/**
	 * Label and visibility never trigger a rebuild; only createView reads visibility.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTransparency(float transparency, boolean rebuildNow) {
		this.transparency = transparency;
		changed(rebuildNow);
	}

	protected void addTriangle(Tuple3d a, Tuple3d b, Tuple3d c) {
		triangles.add(new Point3d(a));
		triangles.add(new Point3d(b));
		triangles.add(new Point3d(c));
	}

	/**
	 * Splits the quad along the diagonal a-c and keeps the vertex order, so the quad should be
	 * planar and convex for the two triangles to cover it.
	 */
	protected void addQuad(Tuple3d a, Tuple3d b, Tuple3d c, Tuple3d d) {
		addTriangle(a, b, c);
		addTriangle(a, c, d);
	}

	public Bounds getBounds() {
		Bounds bounds = new Bounds();
		triangles.forEach(bounds::include);
		return bounds;
	}

	/** The distance of the point from the item's surface. */
	public double distance(double x, double y, double z) {
		Point3d p = new Point3d(x, y, z);
		double best = Double.POSITIVE_INFINITY;
		// With no triangles, the distance stays infinite.
		for (int i = 0; i + 2 < triangles.size(); i += 3) {
			best = Math.min(best, distanceToTriangle(p, triangles.get(i), triangles.get(i + 1), triangles.get(i + 2)));
		}
		return best;
	}

	private static double distanceToTriangle(Point3d p, Point3d a, Point3d b, Point3d c) {
		Vector3d ab = new Vector3d();
		ab.sub(b, a);
		Vector3d ac = new Vector3d();
		ac.sub(c, a);
		Vector3d n = new Vector3d();
		n.cross(ab, ac);
		// A degenerate triangle has no normal, so it is measured by its edges alone.
		if (n.lengthSquared() > 0) {
			n.normalize();
			Vector3d ap = new Vector3d();
			ap.sub(p, a);
			double height = ap.dot(n);
			Point3d q = new Point3d(p);
			q.scaleAdd(-height, n, q);
			// The foot of the perpendicular is inside when it lies on the inner side of all three
			// edges. Then the height is the distance; otherwise the nearest edge point gives it.
			if (inside(q, a, b, c, n)) {
				return Math.abs(height);
			}
		}
		return Math.min(distanceToSegment(p, a, b), Math.min(distanceToSegment(p, b, c), distanceToSegment(p, c, a)));
	}

	private static boolean inside(Point3d q, Point3d a, Point3d b, Point3d c, Vector3d n) {
		// The signs are taken against the triangle's own normal, so they hold for either vertex
		// order.
		return side(q, a, b, n) >= 0 && side(q, b, c, n) >= 0 && side(q, c, a, n) >= 0;
	}

	private static double side(Point3d q, Point3d from, Point3d to, Vector3d n) {
		Vector3d edge = new Vector3d();
		edge.sub(to, from);
		Vector3d toQ = new Vector3d();
		toQ.sub(q, from);
		Vector3d cross = new Vector3d();
		cross.cross(edge, toQ);
		return cross.dot(n);
	}

	private static double distanceToSegment(Point3d p, Point3d a, Point3d b) {
		Vector3d ab = new Vector3d();
		ab.sub(b, a);
		Vector3d ap = new Vector3d();
		ap.sub(p, a);
		// The projection is clamped to the segment, and a zero-length segment measures from a.
		// Example: a=(0,0,0), b=(2,0,0) and p=(3,1,0) give t=1 and a distance of √2.
		double t = ab.lengthSquared() == 0 ? 0 : Math.max(0, Math.min(1, ap.dot(ab) / ab.lengthSquared()));
		Point3d closest = new Point3d(a);
		closest.scaleAdd(t, ab, closest);
		return closest.distance(p);
	}

	/** Where the ray from the origin along the direction first meets the item, or null. */
	public Hit pick(Vector32 origin, Vector3 direction) {
		double nearest = Double.POSITIVE_INFINITY;
		for (int i = 0; i + 2 < triangles.size(); i += 3) {
			double t = rayTriangle(origin, direction, triangles.get(i), triangles.get(i + 1), triangles.get(i + 2));
			nearest = Math.min(nearest, t);
		}
		// Infinity means that no triangle was hit.
		if (nearest == Double.POSITIVE_INFINITY) {
			return null;
		}
		Vector32 point = new Vector32(origin);
		// The hit point is origin plus t times direction, so t is measured in units of the
		// direction's length.
		point.scaleAdd(nearest, direction, point);
		return new Hit(point);
	}

	/** The ray parameter of the hit (Moeller-Trumbore), or infinity for a miss. */
	private static double rayTriangle(Tuple3d origin, Vector3d direction, Point3d a, Point3d b, Point3d c) {
		Vector3d e1 = new Vector3d();
		e1.sub(b, a);
		Vector3d e2 = new Vector3d();
		e2.sub(c, a);
		Vector3d p = new Vector3d();
		p.cross(direction, e2);
		double det = e1.dot(p);
		// A determinant near zero means the ray runs parallel to the triangle's plane. Taking its
		// absolute value lets the ray hit both faces.
		if (Math.abs(det) < 1e-12) {
			return Double.POSITIVE_INFINITY;
		}
		Vector3d s = new Vector3d(origin);
		s.sub(a);
		double u = s.dot(p) / det;
		Vector3d q = new Vector3d();
		q.cross(s, e1);
		double v = direction.dot(q) / det;
		double t = e2.dot(q) / det;
		// u and v are the barycentric weights of b and c; a point outside the triangle, or behind
		// the origin, is a miss.
		return u < 0 || v < 0 || u + v > 1 || t < 0 ? Double.POSITIVE_INFINITY : t;
	}

	/** The Java3D node that draws the item in the view: its triangles in its colour and transparency. */
	public View createView(Filter filter, FileNode owner) {
		SceneNode group = new SceneNode();
		// An invisible or empty item gives an empty group, which is still wrapped in a View.
		if (visible && !triangles.isEmpty()) {
			TriangleArray geometry = new TriangleArray(triangles.size(), GeometryArray.COORDINATES);
			geometry.setCoordinates(0, triangles.toArray(new Point3d[0]));
			Appearance appearance = new Appearance();
			// Flat shading in the item's colour, scaled from 0..255 to 0..1; there is no culling,
			// so both faces show.
			appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRed() / 255f,
					color.getGreen() / 255f, color.getBlue() / 255f), ColoringAttributes.SHADE_FLAT));
			appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
					PolygonAttributes.CULL_NONE, 0f));
			// Zero keeps the shape opaque; larger values blend it, up to 1 for fully transparent.
			if (transparency > 0f) {
				appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, transparency));
			}
			Shape3D shape = new Shape3D(geometry, appearance);
			// The owner travels with the shape as its user data.
			shape.setUserData(owner);
			group.addChild(shape);
		}
		return new View(group);
	}

	/** A view of the item: its scene node. */
	public static class View {

		public final SceneNode node;

		View(SceneNode node) {
			this.node = node;
		}
	}
}
