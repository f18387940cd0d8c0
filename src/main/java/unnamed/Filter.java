/*
 * Holds a view's camera frame and scale, and converts between screen pixels and world points
 * through them. toWorld multiplies by the scale and flips y into the camera's frame, and toScreen
 * undoes both. getView hands out the one camera matrix, so changing it changes the view itself.
 * The mode, side and segment fields are plain public state that editors set and read.
 */
package unnamed;

import java.awt.Color;

import org.jogamp.vecmath.Tuple3d;

import geometry.Point2d;
import geometry.Position2;
import geometry.Vector3;
import geometry.Vector32;

/**
 * The view context in which the scene's objects are drawn and picked; its colour lookups go through
 * SelectionAppearances. The view looks along its camera frame's z axis; a screen pixel (x right, y down) is
 * {@link #getScale()} world units of the camera's x and y axes. A section view (mode 2) edits in its section frame.
 */
public class Filter {

	private final String id;
	private final Matrix camera = new Matrix();
	/**
	 * World units per pixel; toScreen divides by it, so it must not be zero.
	 */
	private double scale = 1.0;
	/** The editing mode of the view (2: section), and the side and segment an edit works on. */
	public int mode;
	public int side;
	public int segment;
	private Matrix sectionFrame;

	public Filter(String id) {
		this.id = id;
	}

	/** The id of the view, by which a node keeps its per-view style. */
	public String getId() {
		return id;
	}

	/** The fixed colour of a style in the given selection state. */
	public static Position2 appearance(SelectionState state, String key, Color color, Filter filter) {
		// Only the state, key and colour decide the result; the view passed in takes no part.
		return SelectionAppearances.fixedVectorFor(state, key, color);
	}

	/** The camera frame of the view. */
	public Matrix getView() {
		return camera;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public Matrix getSectionFrame() {
		return sectionFrame;
	}

	/** The world point on the camera's plane under a screen position. */
	public Vector32 toWorld(double x, double y) {
		// Screen y grows downward while camera y grows upward, hence the minus: at scale 0.5,
		// pixel (10, 4) becomes camera point (5, -2, 0) before the frame maps it to the world.
		return camera.toWorld(x * scale, -y * scale, 0.0);
	}

	/** The screen position of a world point. */
	public Point2d toScreen(Tuple3d point) {
		Vector32 local = camera.toLocal(point);
		// The camera-local z is dropped, so all points along the view direction land on one pixel;
		// camera point (5, -2) at scale 0.5 gives pixel (10, 4).
		return new Point2d(local.x / scale, -local.y / scale);
	}

	/** The direction the view looks in. */
	public Vector3 getDirection() {
		return camera.getNormal();
	}
}
