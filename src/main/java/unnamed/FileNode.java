package unnamed;

import java.awt.Color;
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
	/** The image taken of the node's face, if any. */
	protected ImageInfo textureRecord;

	/** The node classes by the type id a loader finds in the project data. */
	private static final Map<Integer, String> NODE_TYPES = Map.of(3501, "unnamed.PlanarQuad", 3503,
			"unnamed.DualAxisObject", 3504, "unnamed.ShapeNode");

	private AppContext3 appContext;
	private Session session;
	private String type;
	private boolean modified;
	private CoordinateSystem converter = new CoordinateSystem(new Matrix());

	public FileNode() {
	}

	public FileNode(AppContext3 context, Session session) {
		setUp(context, session);
	}

	/** A new node of the given type id, set up for the context and session; null for an unknown id. */
	public static FileNode create(int typeId, AppContext3 context, Session session) {
		String className = NODE_TYPES.get(typeId);
		if (className == null) {
			return null;
		}
		try {
			return (FileNode) Class.forName(className).getConstructor(AppContext3.class, Session.class)
					.newInstance(context, session);
		} catch (ReflectiveOperationException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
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

	// --- helpers the nodes share, under one name each ---

	public String getType() {
		return type;
	}

	/** The sub-type text that steers a node's behaviour: its type. */
	public String getSubType() {
		return getType();
	}

	/** The raw attribute: from the primary attributes, else from the extra ones. */
	public Object getAttribute(String key) {
		if (primaryAttributes != null && primaryAttributes.containsKey(key)) {
			return primaryAttributes.get(key);
		}
		return extraAttributes == null ? null : extraAttributes.get(key);
	}

	/** The attribute as text, or null. */
	public String getAttributeText(String key) {
		Object value = getAttribute(key);
		return value == null ? null : value.toString();
	}

	/** The attribute as text for a report: empty where there is none. */
	public String formatAttribute(String key) {
		String text = getAttributeText(key);
		return text == null ? "" : text;
	}

	/** Sets the instance name, telling of the change when asked. */
	public void setName(String name, boolean notify) {
		names = new ArrayList<>(names == null ? List.of() : names);
		if (names.isEmpty()) {
			names.add(name);
		} else {
			names.set(0, name);
		}
		if (notify) {
			fireChanged();
		}
	}

	/** Tells of a change of the node: it is modified and its edited points have a new revision. */
	public void fireChanged() {
		vertexState++;
		setModified(true);
	}

	/** Asks the views for a redraw; the views redraw from the node's state, so the base has nothing to drop. */
	public void invalidate() {
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	/** Converts the node's points into the coordinates the reports show. */
	public CoordinateSystem getConverter() {
		return converter;
	}

	/** The frames by index: 0 the base frame, 1 the fitted frame (the base frame while there is none). */
	public Matrix getFrame(int index) {
		return index == 0 || localFrame == null ? baseFrame : localFrame;
	}

	public Matrix getBaseMatrix() {
		return baseFrame;
	}

	/** The frame of the face or source the node sits on: its base frame. */
	public Matrix getSurfaceMatrix() {
		return baseFrame;
	}

	public Point32 getSurfacePoint(int index) {
		return getSurfacePoints().get(index);
	}

	/** The normal of the node's plane: the fitted frame's z axis, else the base frame's. */
	public Vector3 getNormal() {
		Matrix frame = getFrame(1);
		return frame == null ? null : frame.getNormal();
	}

	public Vector32 getPivot() {
		Matrix frame = getFrame(1);
		return frame == null ? null : frame.getPivot();
	}

	/** The edited points as world points. */
	public List<Vector32> toWorld(List<Point32> points) {
		List<Vector32> world = new ArrayList<>();
		if (points != null) {
			points.forEach(point -> world.add(new Vector32(point)));
		}
		return world;
	}

	/** The nominal size the node is fitted to. */
	public double getTargetWidth() {
		return width;
	}

	public double getTargetHeight() {
		return height;
	}

	public boolean hasTargetSize() {
		return width > 0 && height > 0;
	}

	/** How far the node is placed: 1 when its points are snapped or fitted, 0 when not. */
	public int getPlacement() {
		return snapped ? 1 : 0;
	}

	public boolean isPlaced() {
		return getPlacement() == 1;
	}

	/** The handle and margin size follows the node's extent; the nodes recompute it. */
	public void updateBounds() {
	}

	public void addOverlay(BranchGroup group, Filter filter) {
	}

	public void drawLabels(Filter filter, Graphics2D graphics) {
	}

	public boolean isSelected() {
		return false;
	}

	public boolean isHighlighted() {
		return false;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isEditable() {
		return !isLocked();
	}

	public boolean isTransparent() {
		return false;
	}

	/** How the node is drawn for the selection: 1 selected, 0 highlighted, -1 neither. */
	public int getColourMode(boolean withHighlight) {
		return isSelected() ? 1 : withHighlight && isHighlighted() ? 0 : -1;
	}

	public Color getOwnColour() {
		return Color.YELLOW;
	}

	/** The index of the selected vertex, or -1. */
	public int getSelectedIndex() {
		return -1;
	}

	public int getSelectionCount() {
		return isSelected() ? 1 : 0;
	}

	public String getTitle() {
		return getName();
	}

	public String getCategory() {
		return getTypeName();
	}

	public String getGroupName() {
		return getSubType();
	}

	/** The node's style text for the view of the given id: its attribute of that name, else none. */
	public String getDetails(String viewId) {
		return formatAttribute(viewId);
	}

	public ImageInfo getTextureRecord() {
		return textureRecord;
	}

	public boolean hasTexture() {
		return textureRecord != null && textureRecord.path != null;
	}
}
