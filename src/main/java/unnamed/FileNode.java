package unnamed;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import javafx.util.Pair;

/**
 * A node of the object model. The scene objects (PlanarQuad 3501, DualAxisObject 3503, ShapeNode 3504) extend it and
 * override its slots, all under one vocabulary: build from the attribute maps ({@link #onLoaded}), recompute
 * ({@link #rebuildVertices}), text and binary state, snapshot and transform, report columns, attribute keys, picking,
 * the 3-D scene and the 2-D overlay.
 */
public class FileNode {

	/** The nominal frame the node is placed on, and the frame fitted to its edited points. */
	protected Matrix baseFrame;
	protected Matrix localFrame;
	/** The nominal size on the base frame. */
	protected double width;
	protected double height;
	protected double depth;
	protected double thickness;
	/** The edited (fitted) points, and whether they have been snapped or fitted. */
	protected List<Point32> surfacePoints;
	protected boolean snapped;
	/** The revision of the edited points, and the revision the last snap or fit was made at. */
	protected int vertexState;
	protected int savedVertexState;
	/** The size of the handles and margins drawn around the node. */
	protected double margin;
	/** The attribute maps the node is built from. */
	protected PropertyMap primaryAttributes;
	protected PropertyMap extraAttributes;
	protected List<String> names;

	private AppContext3 appContext;
	private Session session;

	public FileNode() {
	}

	public FileNode(AppContext3 context, Session session) {
		setUp(context, session);
	}

	/** Takes the running context and session. */
	public void setUp(AppContext3 context, Session session) {
		this.appContext = context;
		this.session = session;
	}

	public Session getSession() {
		return session;
	}

	/** Builds the node from its attribute maps after loading. */
	public void onLoaded(EventDispatcher dispatcher) {
	}

	/** Recomputes the derived geometry from the edited points. */
	public void rebuildVertices() {
	}

	/** The final refresh after loading. */
	public void refreshGeometry() {
	}

	/** The node's state as text lines; subclasses add their own lines. */
	public List<String> describeProperties() {
		return new ArrayList<>();
	}

	/** Reads the lines written by {@link #describeProperties}. */
	public void parseProperties(List<String> lines, ParseContext context) {
	}

	/** Reads the binary state written by {@link #writeState}; true when it was read. */
	public boolean readState(DataInputStream in, String recordName, String backingClass) {
		return true;
	}

	public void writeState(StateWriter out) {
	}

	/** The number by which a loader creates this kind of node. */
	public int getTypeId() {
		return 0;
	}

	public List<Point32> getCornerPoints() {
		return null;
	}

	public List<Point32> getSurfacePoints() {
		return surfacePoints;
	}

	public boolean hasBaseSurface() {
		return baseFrame != null;
	}

	public Matrix getBaseSurface() {
		return baseFrame;
	}

	/** The frame properties that the report reads by {@link ResourceKey} value keys. */
	public PropertyMap buildDrawData() {
		return new PropertyMap();
	}

	/** Fills the export or appearance entry of the given name. */
	public PropertyMap fillProperties(String name, PropertyMap properties) {
		return properties;
	}

	/** A snapshot of the edited state, for undo. */
	public PropertyMap getVertexData() {
		return new PropertyMap();
	}

	/** Puts the state of a snapshot back, moved by the transform. */
	public void applyTransform(EditEvent snapshot, Matrix4 transform) {
	}

	/** Snaps the edited points to the base frame; true when it did. */
	public boolean rebuildFromCorners() {
		return false;
	}

	/** Refines the edited points (from an image, a texture or a ray cast); true when it did. */
	public boolean exportTexture() {
		return false;
	}

	public boolean canEdit(App2 app, Filter filter) {
		return false;
	}

	/** Drags or picks with the mouse from the pointer's start to (x, y); true when the node changed. */
	public boolean applyDrag(App2 app, Filter filter, PointerState pointer, int x, int y, Vector32 point,
			boolean additive, Record record) {
		return false;
	}

	/** The index of the vertex at the screen position, or -1. */
	public int hitTestVertex(int x, int y, Filter filter, Vector32 point, double tolerance) {
		return -1;
	}

	public int hitTestEdge(int x, int y, Filter filter, Vector32 point, double tolerance) {
		return -1;
	}

	public Hit findHit(Vector32 origin, Vector3 direction) {
		return null;
	}

	public List<Vector32> intersectPoints(Vector32 point) {
		return new ArrayList<>();
	}

	public boolean intersects(Bounds bounds) {
		return false;
	}

	public double distanceTo(double x, double y, double z) {
		return Double.POSITIVE_INFINITY;
	}

	public Bounds getBounds() {
		return new Bounds();
	}

	public void addToScene(BranchGroup group, Filter filter, RenderContext context) {
	}

	public void addSelectionGraphics(BranchGroup group, Filter filter, int angle, int color) {
	}

	/** Draws the 2-D overlay: handles, markers and labels. */
	public void drawHandles(Filter filter, Graphics2D graphics) {
	}

	/** The instance name: the first of the node's names. */
	public String getName() {
		return StringUtils.isEmpty(names) ? null : names.get(0);
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public String getDescription() {
		return getTypeName();
	}

	public String getKind() {
		return getTypeName();
	}

	public String getLabel() {
		return getName();
	}

	public String getOrientationLabel() {
		return "";
	}

	/** The (label, value) pairs of the info table of the given format. */
	public List<Pair<String, String>> getProperties(String format) {
		return new ArrayList<>();
	}

	/** The overall status over the node's checked values: 1 ok, 0 failed, -1 none. */
	public int getPriority() {
		return -1;
	}

	public int checkStatus() {
		return getPriority();
	}

	public Map<ItemType2, String> getAttributeNames() {
		return new HashMap<>();
	}

	public Map<ItemType2, String> getAttributeValues() {
		return new HashMap<>();
	}

	public Stream<ItemType2> getPropertyKeys() {
		return Stream.empty();
	}

	public Object getProperty(ItemType2 key) {
		return null;
	}

	/** Sets a value by key; false when the key is not this node's. */
	public boolean setProperty(ItemType2 key, Object value, boolean notify) {
		return false;
	}

	/** Lays the edited points out on the target-size corners of the given frame. */
	public void layoutCorners(Matrix frame, double deltaX, double deltaY) {
	}

	@Deprecated
	public void drawPlaceholder(Filter filter, Graphics2D graphics, int angle, int axis) {
	}

	/** The point a node is anchored at in the views. */
	public Point32 getAnchor() {
		return null;
	}

	public double getMaxHeight() {
		return 0.0;
	}

	/** The transform-tool modes this node offers handles for. */
	public TransformMode[] getHandles(Filter filter) {
		return new TransformMode[0];
	}

	public Date getStartDate() {
		return null;
	}

	public Date getEndDate() {
		return null;
	}

	public String getPrimaryText() {
		return getTypeName();
	}

	public String getSecondaryText() {
		return "";
	}

	public String getDetailText() {
		return "";
	}

	public SolidMesh createMesh(boolean highQuality, boolean includeCaps, double tolerance, int segments,
			double angleLimit, boolean merge, boolean flip) {
		return null;
	}
}
