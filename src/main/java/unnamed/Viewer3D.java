/*
 * Builds a Java3D scene in its own VirtualUniverse with two branches. One holds a detachable child
 * group for each shown node, and the other holds the view platform, whose transform places the
 * camera. showObjects rebuilds every cube from the FileNodes in a collection and keeps each cube's
 * PolygonAttributes, so setViewStyle can later switch between fill and line mode. setEye always
 * aims the camera along the row of cubes, centred either on all shown nodes or on the focused one.
 * A focus change rebuilds the cubes because the highlight colour is part of each cube's geometry.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.GraphicsConfigTemplate3D;
import org.jogamp.java3d.Locale;
import org.jogamp.java3d.PhysicalBody;
import org.jogamp.java3d.PhysicalEnvironment;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.View;
import org.jogamp.java3d.ViewPlatform;
import org.jogamp.java3d.VirtualUniverse;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A Java3D view of model nodes: each shown node is a cube in a row along x, in a scene graph of its own universe.
 * The view looks at the shown nodes (or at one node it is focused on); where no 3-D canvas can be made, the scene
 * graph is kept and a label stands in for the canvas.
 */
public class Viewer3D extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The distance along x between neighbouring cubes; each cube spans -1 to 1, which leaves a gap
	 * of 1 between them.
	 */
	private static final double SPACING = 3.0;

	/**
	 * The live parent of the cubes; the capabilities set in the constructor allow children to be
	 * added and removed after the scene is attached to the locale.
	 */
	private final BranchGroup objects = new BranchGroup();
	private final TransformGroup viewTransform = new TransformGroup();
	private final View view = new View();
	/**
	 * Parallel to the cubes in showObjects order and cleared with them, so setViewStyle only
	 * touches live cubes.
	 */
	private final List<PolygonAttributes> polygonAttributes = new ArrayList<>();
	/**
	 * Insertion-ordered and free of duplicates, so a node's position in the set is its cube's
	 * index along x.
	 */
	private final Set<FileNode> shown = new LinkedHashSet<>();
	private Canvas3D canvas;
	private ViewStyle viewStyle = ViewStyle.SHADED;
	private Projection projection = Projection.PERSPECTIVE;
	private boolean gridVisible = true;
	private boolean autoFit;
	private boolean interactive = true;
	private FileNode focused;

	public Viewer3D() {
		super(new BorderLayout());
		// Capabilities must be set before the branch becomes live, because Java3D rejects
		// capability changes on live nodes and rejects child changes that lack them.
		objects.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		objects.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		BranchGroup scene = new BranchGroup();
		scene.addChild(objects);
		// Write lets setEye move the camera, and read lets getEyePosition read it back, while the
		// scene is live.
		viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		viewTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		ViewPlatform platform = new ViewPlatform();
		viewTransform.addChild(platform);
		BranchGroup viewBranch = new BranchGroup();
		viewBranch.addChild(viewTransform);
		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		// The platform inside viewTransform is where the view looks from, so transforming that
		// group moves the camera.
		view.attachViewPlatform(platform);
		Locale locale = new Locale(new VirtualUniverse());
		locale.addBranchGraph(scene);
		locale.addBranchGraph(viewBranch);
		// Creating a Canvas3D can fail where no usable 3-D display exists. Catching Throwable also
		// covers errors such as a missing native library, and the panel shows a label in place of
		// the canvas.
		try {
			GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getBestConfiguration(new GraphicsConfigTemplate3D());
			canvas = new Canvas3D(config);
			view.addCanvas3D(canvas);
			add(canvas, BorderLayout.CENTER);
		} catch (Throwable e) {
			Log.logger.warn("no 3-D canvas: " + e);
			add(new JLabel("3-D", JLabel.CENTER), BorderLayout.CENTER);
		}
		// Sets a starting camera for the empty scene, which works out to x -1.5 and distance 8.
		lookAtShown();
	}

	/** Shows the nodes among the items, one cube each. */
	public void showObjects(Collection<?> items) {
		// Items that are not FileNodes are skipped and duplicates collapse, so the set may end up
		// smaller than the collection.
		shown.clear();
		for (Object item : items) {
			if (item instanceof FileNode) {
				shown.add((FileNode) item);
			}
		}
		// Every cube is rebuilt from scratch; removing children from the live group needs
		// ALLOW_CHILDREN_WRITE on it and ALLOW_DETACH on each child branch.
		objects.removeAllChildren();
		polygonAttributes.clear();
		int index = 0;
		for (FileNode node : shown) {
			objects.addChild(cube(node, index++));
		}
		// The camera follows the new set only when auto-fit is on; otherwise it stays where it
		// was.
		if (autoFit) {
			zoomToSelection(true);
		}
	}

	private BranchGroup cube(FileNode node, int index) {
		Transform3D position = new Transform3D();
		// Cube n sits at x = n * 3, so the cube with index 2 is centred at x 6.
		position.setTranslation(new Vector3d(index * SPACING, 0, 0));
		TransformGroup group = new TransformGroup(position);
		PolygonAttributes attributes = new PolygonAttributes();
		// Set before the attributes become live, so setViewStyle can change the polygon mode
		// afterwards.
		attributes.setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
		// Turns off back-face culling, so every face is drawn whichever side the camera sees.
		attributes.setCullFace(PolygonAttributes.CULL_NONE);
		polygonAttributes.add(attributes);
		applyStyle(attributes);
		Appearance appearance = new Appearance();
		appearance.setPolygonAttributes(attributes);
		// Compared by reference, so only the very FileNode object held in focused is highlighted.
		Shape3D shape = new Shape3D(cubeGeometry(node == focused), appearance);
		shape.setUserData(node);
		group.addChild(shape);
		BranchGroup branch = new BranchGroup();
		// Needed so removeAllChildren can detach this branch once it is live.
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		branch.addChild(group);
		return branch;
	}

	private static QuadArray cubeGeometry(boolean highlighted) {
		// Corners are numbered 0 to 7, with bit 4 for x, bit 2 for y and bit 1 for z; each row
		// lists the four corners of one face.
		int[][] faces = { { 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 }, { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 } };
		// Six faces of four corners give 24 vertices, each with a position and an RGB colour.
		QuadArray quads = new QuadArray(24, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
		int vertex = 0;
		for (int f = 0; f < faces.length; f++) {
			for (int corner : faces[f]) {
				// A set bit gives +1 and a clear bit gives -1, so corner 5 (binary 101) becomes
				// (1, -1, 1); the result is a cube of side 2 centred on the origin.
				quads.setCoordinate(vertex, new Point3d((corner & 4) != 0 ? 1 : -1, (corner & 2) != 0 ? 1 : -1, (corner & 1) != 0 ? 1 : -1));
				// The shade rises with the face index, from 0.4 for face 0 to 0.9 for face 5, so
				// the faces differ in brightness.
				float shade = 0.4f + 0.1f * f;
				// Highlighted faces get (shade, shade/2, 0) and the others (0, 0.6 * shade,
				// shade); face 0 of a plain cube is (0, 0.24, 0.4).
				quads.setColor(vertex++, highlighted ? new float[] { shade, shade * 0.5f, 0f } : new float[] { 0f, shade * 0.6f, shade });
			}
		}
		return quads;
	}

	public Set<FileNode> getShownObjects() {
		// Returns a copy, so callers cannot change through it which nodes are shown.
		return new LinkedHashSet<>(shown);
	}

	public BranchGroup getSceneObjects() {
		return objects;
	}

	public void setViewStyle(ViewStyle style) {
		viewStyle = style;
		// Updates the live cubes in place; no rebuild is needed because each attributes object
		// allows mode writes.
		for (PolygonAttributes attributes : polygonAttributes) {
			applyStyle(attributes);
		}
	}

	private void applyStyle(PolygonAttributes attributes) {
		attributes.setPolygonMode(viewStyle == ViewStyle.WIREFRAME ? PolygonAttributes.POLYGON_LINE : PolygonAttributes.POLYGON_FILL);
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		// ORTHOGRAPHIC selects parallel projection; any other value, including null, gives
		// perspective.
		view.setProjectionPolicy(projection == Projection.ORTHOGRAPHIC ? View.PARALLEL_PROJECTION : View.PERSPECTIVE_PROJECTION);
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	/** Moves the view in front of one node. */
	public void focus(FileNode node, Object target, boolean animate, DrawMode mode) {
		focused = node;
		// A node's position in the insertion-ordered set is its cube index, and so also fixes its
		// x.
		int index = new ArrayList<>(shown).indexOf(node);
		// A node that is not shown is still stored as focused, so a later showObjects that
		// includes it highlights it, but the camera does not move now.
		if (index < 0) {
			return;
		}
		// Rebuilds the cubes so the highlight moves to the new node; with auto-fit on, this first
		// aims at all nodes, and the setEye below then overrides that.
		showObjects(new ArrayList<>(shown));
		// LOOKAT moves closer, to distance 6, while other modes use 10. Focusing the node at index
		// 2 puts the eye at x 6.
		setEye(index * SPACING, mode == DrawMode.LOOKAT ? 6 : 10);
	}

	public FileNode getFocused() {
		return focused;
	}

	/** Moves the view so that every shown node is in sight. */
	public void zoomToSelection(boolean animate) {
		lookAtShown();
	}

	private void lookAtShown() {
		// The row width counts at least one slot, so an empty scene still gets a sensible
		// distance.
		double width = Math.max(1, shown.size()) * SPACING;
		// Centres on the middle of the row and backs off 1.5 times its width, at least 8. Four
		// nodes give x 4.5 and distance 18.
		setEye((shown.size() - 1) * SPACING / 2, Math.max(8, width * 1.5));
	}

	private void setEye(double x, double distance) {
		Transform3D eye = new Transform3D();
		// Places the eye above and in front of the target at (x, 0.4 * d, d), looking at (x, 0, 0)
		// with y up; distance 10 puts the eye at height 4.
		eye.lookAt(new Point3d(x, distance * 0.4, distance), new Point3d(x, 0, 0), new Vector3d(0, 1, 0));
		// lookAt builds a world-to-eye transform, but the view platform needs its inverse,
		// eye-to-world, to place the camera.
		eye.invert();
		viewTransform.setTransform(eye);
	}

	/** The position of the eye. */
	public Vector3d getEyePosition() {
		Transform3D eye = new Transform3D();
		viewTransform.getTransform(eye);
		Vector3d position = new Vector3d();
		// Reads the translation part, which after the inversion in setEye is the eye point;
		// distance 10 at x 0 gives (0, 4, 10).
		eye.get(position);
		return position;
	}

	/** Has the view draw again. */
	public RenderListener getRenderListener() {
		return () -> {
			// Without a canvas nothing is drawn, so the request is dropped.
			if (canvas != null) {
				view.repaint();
			}
		};
	}

	/** Fits the view again when the scene's view changes. */
	public ViewListener getListener() {
		// Refits to all shown nodes and ignores any focused node.
		return () -> zoomToSelection(false);
	}
}
