/*
 * Base node of the object model: it keeps the state that every node shares and supplies inert
 * defaults for the geometry, picking and drawing hooks that the scene nodes override. Its own
 * state travels two ways that must stay in step: describeProperties and parseProperties as
 * key=value lines, writeState and readState as a binary sequence. A calculation cycle runs through
 * pending and processed: applyState marks the node pending, and update clears it once. Edits
 * replace surfacePoints with a new list and call fireChanged, which raises the revision and sets
 * the modified flag; notifyChange separately posts an event to the model listeners.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

import geometry.Bounds;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;
import geometry.Vector32;
import javafx.util.Pair;

/**
 * A node of the object model: a type and a name, properties and attributes, flags, the value texts and value
 * statuses that its checks give (looked up by {@link ResourceKey} keys), and its calculation state. The scene objects (PlanarQuad 3501, DualAxisObject 3503, ShapeNode 3504) extend it and
 * override its slots, all under one vocabulary: build from the attribute maps ({@link #onLoaded}), recompute
 * ({@link #rebuildVertices}), text and binary state, snapshot and transform, report columns, attribute keys, picking,
 * the 3-D scene and the 2-D overlay.
 */
public class FileNode extends Item {

	/** The option presets of the configuration: their keys, labels, and the key of the default one. */
	public static String[] optionKeys;
	public static String[] optionLabels;
	public static String defaultOptionKey;

	/** The nominal frame the node is placed on, and the frame fitted to its edited points. */
	protected Matrix baseFrame;
	/**
	 * Null until a fit sets it; meanwhile getFrame(1), getNormal and getPivot fall back to
	 * baseFrame.
	 */
	protected Matrix localFrame;
	/** The nominal size on the base frame. */
	protected double width;
	protected double height;
	protected double depth;
	/**
	 * getOffset also returns it.
	 */
	protected double thickness;
	/** The edited (fitted) points, and whether they have been snapped or fitted. */
	protected List<Point32> surfacePoints;
	/**
	 * Carried by both serializations; getPlacement and isPlaced read only this flag.
	 */
	protected boolean snapped;
	/** The revision of the edited points, and the revision the last snap or fit was made at. */
	protected int vertexState;
	protected int savedVertexState;
	/** The size of the handles and margins drawn around the node. */
	protected double margin;
	/** The attribute maps the node is built from; {@link #setAttribute} puts into the primary one. */
	protected PropertyMap primaryAttributes = new PropertyMap();
	/**
	 * May be null; getAttribute reads it only for keys that the primary map lacks, and any
	 * non-empty map here makes hasCornerAttribute true.
	 */
	protected PropertyMap extraAttributes;
	/**
	 * The first entry is the instance name; setName replaces only that entry.
	 */
	protected List<String> names;
	/** The image taken of the node's face, if any. */
	protected ImageInfo textureRecord;

	/** The node classes by the type id a loader finds in the project data. */
	private static final Map<Integer, String> NODE_TYPES = Map.of(3501, "unnamed.PlanarQuad", 3503,
			"unnamed.DualAxisObject", 3504, "unnamed.ShapeNode");

	/**
	 * Set only through setUp, which the context constructor also calls.
	 */
	private AppContext3 appContext;
	/**
	 * Set by setUp and setSession; getSession returns it.
	 */
	private Session session;
	/**
	 * Set by the constructor, by create (to the class's simple name) and by both readers;
	 * getTypeName falls back to the class name while it is null.
	 */
	private String type;
	/**
	 * The modified flag of setModified(boolean), kept apart from the modified date.
	 */
	private boolean changed;
	private CoordinateSystem converter = new CoordinateSystem(new Matrix());

	private String displayName;
	private final PropertyMap properties = new PropertyMap();
	/**
	 * Lookups default to the empty text and to status -1 for a key not stored; clearCache empties
	 * both maps.
	 */
	private final Map<String, String> valueTexts = new HashMap<>();
	/**
	 * A status of 0 marks a failed check; getLevel reads the map as a whole.
	 */
	private final Map<String, Integer> valueStatuses = new HashMap<>();
	private final List<FileNode> children = new ArrayList<>();
	private FileNode parent;
	private byte flags;
	/**
	 * Returned by both getValue and getRawValue.
	 */
	private double value;
	/**
	 * Set by update and by setModified(Date, boolean).
	 */
	private Date modified;
	/**
	 * Starts true, so the first update always runs its calculation.
	 */
	private boolean pending = true;
	private boolean processed;
	/**
	 * The properties as they stood before the last applyState that asked for a backup.
	 */
	private PropertyMap savedState;

	public FileNode() {
	}

	public FileNode(String type, String name) {
		this.type = type;
		// Starts a fresh list that holds the given name as the instance name.
		this.names = new ArrayList<>();
		names.add(name);
	}

	public FileNode(AppContext3 context, Session session) {
		setUp(context, session);
	}

	/**
	 * A new node of the given type id, set up for the context and session, with its node type's sub type (its class's
	 * name); null for an unknown id.
	 */
	public static FileNode create(int typeId, AppContext3 context, Session session) {
		// Example: id 3503 finds unnamed.DualAxisObject, which needs a public constructor taking
		// an AppContext3 and a Session; an unknown id or any reflective failure gives null, and
		// the failure is logged.
		String className = NODE_TYPES.get(typeId);
		if (className == null) {
			return null;
		}
		try {
			FileNode node = (FileNode) Class.forName(className).getConstructor(AppContext3.class, Session.class)
					.newInstance(context, session);
			// Overrides any type that the constructor set, so such a node reports, for example,
			// DualAxisObject as its type.
			node.type = node.getClass().getSimpleName();
			return node;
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

	@Override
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

	/**
	 * The node's state as text lines, one {@code key=value} line each: its sub type, base frame, sizes, snapped flag
	 * and edited points; subclasses add their own lines.
	 */
	public List<String> describeProperties() {
		// The lines come in a fixed order, and the size line is always written, even when all four
		// sizes are zero; parseProperties reads them back by key, in any order.
		List<String> lines = new ArrayList<>();
		if (type != null) {
			lines.add("subType=" + type);
		}
		if (baseFrame != null) {
			lines.add("baseFrame=" + baseFrame.format());
		}
		lines.add("size=" + width + " " + height + " " + depth + " " + thickness);
		lines.add("snapped=" + snapped);
		if (surfacePoints != null) {
			StringBuilder points = new StringBuilder("points=");
			// Points are flattened into x y z triples: the points (1,2,3) and (4,5,6) give
			// points=1.0 2.0 3.0 4.0 5.0 6.0 once the trailing space is trimmed.
			surfacePoints.forEach(point -> points.append(point.x).append(' ').append(point.y).append(' ').append(point.z).append(' '));
			lines.add(points.toString().trim());
		}
		return lines;
	}

	/** Reads the lines written by {@link #describeProperties}; the lines of other keys are the subclasses'. */
	public void parseProperties(List<String> lines, ParseContext context) {
		for (String line : lines) {
			// A line without '=' has at -1, so its key is empty and the default case skips it.
			int at = line.indexOf('=');
			// The value is everything after the first '=', trimmed, so any later '=' signs stay in
			// it.
			String value = line.substring(at + 1).trim();
			// An empty value gives no numbers, so an empty points line yields an empty list.
			String[] numbers = value.isEmpty() ? new String[0] : value.split("\\s+");
			switch (at < 0 ? "" : line.substring(0, at)) {
			case "subType" -> type = value;
			case "baseFrame" -> {
				baseFrame = new Matrix();
				baseFrame.parse(value);
			}
			case "size" -> {
				// Needs four numbers; a shorter size line throws while it is parsed.
				width = Double.parseDouble(numbers[0]);
				height = Double.parseDouble(numbers[1]);
				depth = Double.parseDouble(numbers[2]);
				thickness = Double.parseDouble(numbers[3]);
			}
			case "snapped" -> snapped = Boolean.parseBoolean(value);
			case "points" -> {
				surfacePoints = new ArrayList<>();
				// Takes complete triples only: seven numbers give two points, and the seventh
				// number is dropped.
				for (int i = 0; i + 2 < numbers.length; i += 3) {
					surfacePoints.add(new Point32(Float.parseFloat(numbers[i]), Float.parseFloat(numbers[i + 1]),
							Float.parseFloat(numbers[i + 2])));
				}
			}
			default -> {
			}
			}
		}
	}

	/** Reads the binary state written by {@link #writeState}; true when it was read. */
	public boolean readState(DataInputStream in, String recordName, String backingClass) {
		try {
			// Each optional value is preceded by a presence flag, exactly as writeState writes it,
			// and the reads must keep that order.
			type = in.readBoolean() ? in.readUTF() : null;
			baseFrame = in.readBoolean() ? new Matrix(Arrays2.read(in, false)) : null;
			width = in.readDouble();
			height = in.readDouble();
			depth = in.readDouble();
			thickness = in.readDouble();
			snapped = in.readBoolean();
			int count = in.readInt();
			// A count of -1 stands for a null list, 0 for an empty one.
			surfacePoints = count < 0 ? null : new ArrayList<>();
			for (int i = 0; i < count; i++) {
				surfacePoints.add(new Point32(in.readFloat(), in.readFloat(), in.readFloat()));
			}
			return true;
		} catch (IOException e) {
			// Fields read before the failure keep their new values, so a false result can leave a
			// mix of old and new state.
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/** Writes the node's own state: its sub type, base frame, sizes, snapped flag and edited points. */
	public void writeState(StateWriter out) {
		try {
			DataOutputStream data = out.getStream();
			data.writeBoolean(type != null);
			if (type != null) {
				data.writeUTF(type);
			}
			data.writeBoolean(baseFrame != null);
			if (baseFrame != null) {
				Arrays2.write(baseFrame.getValues(), data);
			}
			// The four sizes are always written, in the order that readState reads them.
			for (double size : new double[] { width, height, depth, thickness }) {
				data.writeDouble(size);
			}
			data.writeBoolean(snapped);
			// Writes -1 for a null list so that readState can tell it from an empty one.
			data.writeInt(surfacePoints == null ? -1 : surfacePoints.size());
			for (Point32 point : surfacePoints == null ? List.<Point32>of() : surfacePoints) {
				data.writeFloat(point.x);
				data.writeFloat(point.y);
				data.writeFloat(point.z);
			}
		} catch (IOException e) {
			// Write errors are only logged, and the method returns normally.
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The number by which a loader creates this kind of node. */
	public int getTypeId() {
		// The base value 0 is not a key of NODE_TYPES, so create(0) gives null.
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

	public void addToScene(BranchGroup group, Filter filter, SceneCallback context) {
	}

	public void addSelectionGraphics(BranchGroup group, Filter filter, int angle, int color) {
	}

	/** Draws the 2-D overlay: handles, markers and labels. */
	public void drawHandles(Filter filter, Graphics2D graphics) {
	}

	/** The instance name: the first of the node's names. */
	@Override
	public String getName() {
		// Null when the node has no names.
		return StringUtils.isEmpty(names) ? null : names.get(0);
	}

	@Override
	public void setName(String name) {
		// Renames without raising the revision or setting the modified flag.
		setName(name, false);
	}

	/** The node's type, else (for a scene node made by its type id) its class's name. */
	public String getTypeName() {
		return type != null ? type : getClass().getSimpleName();
	}

	public String getDescription() {
		return getDisplayName();
	}

	public String getKind() {
		return getTypeName();
	}

	public String getLabel() {
		return getPrimaryLabel();
	}

	public String getPrimaryValue() {
		return getName();
	}

	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	/** The label the primary tolerance tables are looked up by: the name attribute, else the name. */
	public String getPrimaryLabel() {
		// getAttribute looks for the name attribute in the primary map first, then in the extra
		// one.
		Object label = getAttribute("name");
		return label != null ? label.toString() : getName();
	}

	/** The label the secondary tolerance tables are looked up by: the display name. */
	public String getSecondaryLabel() {
		return getDisplayName();
	}

	public String getUnitLabel(String key) {
		// A missing attribute gives the empty unit.
		Object unit = getAttribute(key);
		return unit != null ? unit.toString() : "";
	}

	public Object getProperty(String key) {
		// Properties and attributes are separate stores: this map holds what applyState and
		// setProperty put into it, never the attribute maps.
		return properties.get(key);
	}

	public Set<String> getPropertyKeys() {
		return properties.keySet();
	}

	public void setProperty(String key, Object newValue) {
		properties.put(key, newValue);
	}

	public void setAttribute(String key, Object newValue) {
		// Always writes the primary map, where the value then shadows the same key in the extra
		// map.
		primaryAttributes.put(key, newValue);
	}

	public double getValue() {
		return value;
	}

	public double getRawValue() {
		return value;
	}

	public String getValueText(String key) {
		return valueTexts.getOrDefault(key, "");
	}

	public int getValueStatus(String key) {
		// -1 for a key that has no status.
		return valueStatuses.getOrDefault(key, -1);
	}

	public boolean hasFlag(byte flag) {
		// Tests a bit mask: with flags 3, both hasFlag(1) and hasFlag(2) are true.
		return (flags & flag) != 0;
	}

	/** Shown in a 3-D view (flag 1). */
	public boolean isDisplayed() {
		return hasFlag((byte) 1);
	}

	public void addChild(FileNode child) {
		// Sets the back link that getParentItem returns; the child is not removed from a former
		// parent's list.
		child.parent = this;
		children.add(child);
	}

	public List<FileNode> getChildren() {
		return children;
	}

	public boolean hasSubItems() {
		return !children.isEmpty();
	}

	public int getEngineCount() {
		int count = 0;
		// Counts only direct children that are EngineNode instances.
		for (FileNode child : children) {
			if (child instanceof EngineNode) {
				count++;
			}
		}
		return count;
	}

	/** How many direct children are of the given type: 1 for some, 0 for none. */
	public int getCount(String childType) {
		// A null type matches nothing and gives 0.
		for (FileNode child : children) {
			if (childType != null && childType.equals(child.getType())) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public Item getParentItem() {
		return parent;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/** Recalculates the node when it is pending; true when its values changed. */
	public boolean update() {
		// Skipped only when the node is not pending and was already calculated; a fresh node
		// (pending, not processed) always runs, and so does one that applyState has marked.
		if (!pending && processed) {
			return false;
		}
		processed = true;
		pending = false;
		// Stamps the calculation time, which setModified(Date, boolean) also writes.
		modified = new Date();
		return true;
	}

	/** Takes the given initial state into the properties, keeping the former ones as a backup when asked. */
	public void applyState(PropertyMap initialState, boolean backup) {
		if (backup) {
			// The backup is taken before the merge, so it holds the properties as they stood
			// beforehand.
			savedState = new PropertyMap();
			savedState.putAll(properties);
		}
		if (initialState != null) {
			// Keys of the new state overwrite properties of the same name and the others stay; a
			// null state only marks the node pending.
			properties.putAll(initialState);
		}
		// Leaves processed as it is; the next update recalculates because pending is now true.
		pending = true;
	}

	public void clearCache() {
		// From here on getLevel returns -1 until statuses are filled in again.
		valueTexts.clear();
		valueStatuses.clear();
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	/**
	 * Writes the date and the processed flag, not the modified flag of setModified(boolean).
	 */
	public void setModified(Date date, boolean processed) {
		this.modified = date;
		this.processed = processed;
	}

	/** Active in a view mode once calculated and not pending. */
	public boolean isActive(int viewMode) {
		// Gives the same answer for every view mode.
		return processed && !pending;
	}

	/** 1 while a calculation is pending, else 0. */
	public int getMode() {
		return pending ? 1 : 0;
	}

	/** 1 when calculated, else 0. */
	public int getState() {
		return processed ? 1 : 0;
	}

	/** 1 when every value status is ok, 0 when one failed, -1 with none. */
	public int getLevel(int viewMode) {
		if (valueStatuses.isEmpty()) {
			return -1;
		}
		// Example: statuses 1 and 0 give 0, statuses 1 and 1 give 1; only 0 counts as failed, so a
		// stored -1 passes as ok here.
		return valueStatuses.containsValue(0) ? 0 : 1;
	}

	/** Tells the model listeners of the running context about a change of this node. */
	public void notifyChange(ChangeType2 changeType, boolean relevant) {
		// Posts through the static bus of AppContext3, not through the node's own context;
		// EventBus.post calls each listener in turn on this thread before it returns.
		AppContext3.getEventBus().post(new ChangeEvent2(this, changeType, relevant));
	}

	@Override
	public String toString() {
		return getDisplayName();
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
		// The base ignores the value statuses and always gives -1; getLevel is the method that
		// reads them.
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

	/** The report keys of the node's values. */
	public Stream<ItemType2> getAllAttributeKeys() {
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
		// Works on a copy, so a list shared with another node or an unmodifiable one is never
		// changed in place; names after the first are kept.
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
		// Posts no event; notifyChange is the separate call that tells the listeners.
		vertexState++;
		setModified(true);
	}

	/** Asks the views for a redraw; the views redraw from the node's state, so the base has nothing to drop. */
	public void invalidate() {
	}

	public void setModified(boolean modified) {
		this.changed = modified;
	}

	public boolean isModified() {
		return changed;
	}

	/** Converts the node's points into the coordinates the reports show. */
	public CoordinateSystem getConverter() {
		return converter;
	}

	/** The frames by index: 0 the base frame, 1 the fitted frame (the base frame while there is none). */
	public Matrix getFrame(int index) {
		// Example: index 0 always gives baseFrame; index 1, or any other index, gives localFrame,
		// or baseFrame while localFrame is null.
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
		// Throws when the points are null or the index is outside the list.
		return getSurfacePoints().get(index);
	}

	/** The normal of the node's plane: the fitted frame's z axis, else the base frame's. */
	public Vector3 getNormal() {
		Matrix frame = getFrame(1);
		// Null when neither frame is set.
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
			// Points are converted one by one with no frame applied; a null list gives an empty
			// one.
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
		// Depth is not considered; a zero or negative width or height means no target size.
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
		// Selection wins over highlight, and highlight counts only when withHighlight is true.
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
		// The view id serves as the attribute key; without such an attribute the result is empty.
		return formatAttribute(viewId);
	}

	public ImageInfo getTextureRecord() {
		return textureRecord;
	}

	public boolean hasTexture() {
		// Needs both a record and a path inside it.
		return textureRecord != null && textureRecord.path != null;
	}

	// --- helpers of the scene nodes ---

	/** The outline fitted to the edited points, for distances. */
	protected DistanceShape fittedShape;
	private LayerInfo layer;
	/**
	 * -1 means no edge is hovered.
	 */
	private int hoveredEdge = -1;
	private Matrix displayedView;

	/**
	 * The nodes call this to put their frame values (centre and size) into their draw data; nothing reads such values,
	 * and their keys are not known, so it puts none. The nodes' own values go under {@link ResourceKey} keys.
	 */
	public void addDrawData(PropertyMap properties, int index, String name, Matrix base, double sizeX, double sizeY,
			Matrix local, CoordinateSystem converter) {
	}

	/** Picks a corner of the rectangle: the point where the drag ends on the frame's plane; true when it was taken. */
	public boolean pickRectangle(App2 app, Matrix frame, Vector32 start, Vector32 end, boolean replaceNearest) {
		// At most four points: the fifth pick and every later one replaces the nearest corner.
		return pickPoint(frame, start, end, 4, replaceNearest);
	}

	/** Picks a point of the outline where the drag ends on the frame's plane. */
	public boolean pickOutline(App2 app, Matrix frame, Vector32 start, Vector32 end) {
		// No limit in practice, so each pick appends a point.
		return pickPoint(frame, start, end, Integer.MAX_VALUE, false);
	}

	/**
	 * Shared by both picks: maxPoints caps appending, after which the nearest point is replaced.
	 */
	private boolean pickPoint(Matrix frame, Vector32 start, Vector32 end, int maxPoints, boolean replaceNearest) {
		// Passes the frame's pivot and normal with the drag end to Origin.intersectPlane; a null
		// frame, a null end or a null result rejects the pick.
		if (frame == null || end == null) {
			return false;
		}
		Vector32 point = Origin.intersectPlane(frame.getPivot(), frame.getNormal(), end, frame.getNormal());
		if (point == null) {
			return false;
		}
		// Edits a copy and assigns it only on success, so a rejected pick leaves the points
		// untouched.
		List<Point32> points = surfacePoints == null ? new ArrayList<>() : new ArrayList<>(surfacePoints);
		// Example: with three points a rectangle pick appends, with four it replaces the nearest,
		// and with replaceNearest and no points there is nothing to replace, so the pick fails.
		if (points.size() < maxPoints && !replaceNearest) {
			points.add(new Point32(point));
		} else if (!points.isEmpty()) {
			int nearest = 0;
			for (int i = 1; i < points.size(); i++) {
				// The comparison is strict, so on equal distances the earlier point is the one
				// replaced.
				if (Origin.distance(points.get(i), new Point32(point)) < Origin.distance(points.get(nearest), new Point32(point))) {
					nearest = i;
				}
			}
			points.set(nearest, new Point32(point));
		} else {
			return false;
		}
		surfacePoints = points;
		return true;
	}

	/** Moves the edited points (the selected one, else all) by the drag, projected onto the frame's plane. */
	public boolean moveBy(App2 app, Matrix frame, Vector32 start, Vector32 end, boolean precise) {
		// Null inputs or an empty point list reject the move.
		if (frame == null || start == null || end == null || StringUtils.isEmpty(surfacePoints)) {
			return false;
		}
		Vector32 from = frame.toLocal(start);
		Vector32 to = frame.toLocal(end);
		// Precise mode scales the drag down tenfold: a drag of 5 local units moves the points by
		// 0.5.
		double scale = precise ? 0.1 : 1.0;
		// Only the in-plane x and y part of the drag is kept and passed to toWorldVector with z 0;
		// a zero move changes nothing and returns false.
		Vector3 move = frame.toWorldVector(scale * (to.x - from.x), scale * (to.y - from.y), 0.0);
		if (move.lengthSquared() == 0.0) {
			return false;
		}
		List<Point32> moved = new ArrayList<>();
		for (int i = 0; i < surfacePoints.size(); i++) {
			Point32 point = new Point32(surfacePoints.get(i));
			// With no selected vertex (the base always gives -1), every point moves.
			if (getSelectedIndex() < 0 || getSelectedIndex() == i) {
				point.x += (float) move.x;
				point.y += (float) move.y;
				point.z += (float) move.z;
			}
			moved.add(point);
		}
		surfacePoints = moved;
		// Raises the revision and sets the modified flag; no event is posted.
		fireChanged();
		return true;
	}

	/** The name of the line style the node's outline is drawn with: the node has none of its own. */
	public String lineStyle() {
		return null;
	}

	/** Adds the frame's x and y axes (scaled to the length) as a line indicator of the plane. */
	public void addPlaneIndicator(BranchGroup group, Filter filter, Matrix frame, double length, int divisions,
			String style, Color color, boolean selected, boolean highlighted, String details) {
		if (frame == null || group == null) {
			return;
		}
		Vector32 origin = frame.getPivot();
		List<Point32> axes = new ArrayList<>();
		// Two segments given as point pairs, each length long: pivot to the end of the x axis, and
		// pivot to the end of the y axis.
		axes.add(new Point32(origin));
		axes.add(new Point32(frame.toWorld(length, 0, 0)));
		axes.add(new Point32(origin));
		axes.add(new Point32(frame.toWorld(0, length, 0)));
		group.addChild(OutlineRenderer.lines(axes, color, false));
	}

	/** Adds the edited outline, else the nominal corners, as a closed line. */
	public void addOutlineGroup(BranchGroup group, List<Point32> points, List<Point32> corners, Matrix frame,
			Filter filter, boolean show, boolean dashed, boolean ghosted, boolean closed, String lineStyle, String label,
			boolean labeled, boolean selected, boolean highlighted, int level, Color color, int selectedIndex) {
		// The edited points win over the corners; nothing is drawn when show is false or both
		// lists are empty.
		List<Point32> outline = !StringUtils.isEmpty(points) ? points : corners;
		if (show && !StringUtils.isEmpty(outline)) {
			OutlineRenderer.add(group, outline, color, lineStyle, closed, dashed, 0.0f, ghosted, filter, selected,
					highlighted, label);
		}
	}

	/** Adds the outlines of the solid and of the ghost meshes (the nominal circle). */
	public void addMeshes(BranchGroup group, List<Point32> solid, List<Point32> ghost, Object extra, Filter filter,
			boolean show, boolean dashed, boolean ghosted, boolean closed, boolean selected, String label,
			boolean labeled, String caption, String style, int level, Color color, int selectedIndex) {
		// The ghost outline is drawn even when show is false, the solid one only when show is
		// true.
		if (!StringUtils.isEmpty(ghost)) {
			OutlineRenderer.add(group, ghost, color, style, closed, dashed, 0.0f, true, filter, selected, false, label);
		}
		if (show && !StringUtils.isEmpty(solid)) {
			OutlineRenderer.add(group, solid, color, style, closed, dashed, 0.0f, ghosted, filter, selected, false, label);
		}
	}

	/** Adds the surface: its edited outline, else the nominal rectangle; true when something was added. */
	public boolean addSurfaceGeometry(BranchGroup group, Matrix base, Matrix local, double width, double height,
			double depth, double targetWidth, double targetHeight, double targetDepth, Filter filter, boolean trace,
			boolean contours, boolean corners, boolean hull, boolean highlighted, String details, boolean pack,
			boolean paired, boolean operand, int level, Color color, int selectedIndex, String subType, int divisions) {
		// The fitted frame wins over the base; with neither, nothing is drawn and the result is
		// false.
		Matrix frame = local != null ? local : base;
		if (frame == null) {
			return false;
		}
		// Here width and height are the parameters, which shadow the fields of the same name.
		List<Point32> outline = !StringUtils.isEmpty(surfacePoints) ? surfacePoints
				: frame.getCorners(0, 0, 0, width, height);
		// Drawn as a closed outline, ghosted when paired or an operand, and marked selected when
		// level is 1.
		OutlineRenderer.add(group, outline, color, details, true, false, 0.0f, paired || operand, filter, level == 1,
				highlighted, details);
		return true;
	}

	/** The view the node was last drawn in. */
	public void notifyDisplay(Matrix view) {
		displayedView = view;
	}

	public boolean isHighlighted(Matrix view, boolean strict, boolean orSelected) {
		return isHighlighted() || orSelected && isSelected();
	}

	/** The status (1 ok, 0 failed, -1 none) of one checked value. */
	public int getPriorityOf(String key) {
		return getValueStatus(key);
	}

	/** The node's code: its name. */
	public String getCode() {
		// Never null: a node without a name gives the empty code.
		String name = getName();
		return name == null ? "" : name;
	}

	public String getLocalizedKind0() {
		// The kind serves directly as the message key.
		return Messages2.get(getKind());
	}

	public String getComment() {
		return getComments();
	}

	public String getSubtitle() {
		return getDescription();
	}

	public LayerInfo getLayerInfo() {
		return layer;
	}

	/** A key of the node's reports as this node names it; null drops it. */
	protected ResourceKey mapName(ResourceKey key) {
		return key;
	}

	/** The 3-D primitive that draws the node, if any. */
	public Primitive getSubObject() {
		return null;
	}

	/** The label, never null. */
	public String safeLabel() {
		String label = getPrimaryLabel();
		// Never null: falls back to the empty text when neither the attribute nor a name is set.
		return label == null ? "" : label;
	}

	/** The node this one belongs to: its parent. */
	public FileNode getOwner() {
		return (FileNode) getParentItem();
	}

	public String getCaption() {
		return getDisplayName();
	}

	public String getRenderStyle() {
		return lineStyle();
	}

	/** The level of the node's checked values (1 ok, 0 failed, -1 none). */
	public int getLevelValue() {
		// Reads the value statuses through getLevel, passing mode 0.
		return getLevel(0);
	}

	/** Where the node's icon is drawn: its pivot. */
	public Vector32 getIconPosition() {
		// Null when neither frame is set, as getPivot then gives.
		return getPivot();
	}

	/** Whether the node carries raw corners in its extra attributes. */
	public boolean hasCornerAttribute() {
		// Any non-empty extra map counts, whatever its keys.
		return extraAttributes != null && !extraAttributes.isEmpty();
	}

	/** How far the surface is lifted from its points, per division. */
	public double getOffset() {
		return thickness;
	}

	public int getHoveredEdge() {
		return hoveredEdge;
	}

	/** The edge from the edited point to the next one. */
	public List<Vector32> getEdge(int index) {
		List<Vector32> points = toWorld(surfacePoints);
		// Wraps to the first point: with four points, edge 3 runs from point 3 to point 0; with no
		// points the lookup throws.
		return List.of(points.get(index), points.get((index + 1) % points.size()));
	}

	public Color getColour(SelectionState state) {
		return SelectionAppearances.colorFor(state, "", getOwnColour(), null);
	}

	/** Draws a guide line between two points. */
	public void drawGuide(Point32 from, Point32 to, Matrix frame, Filter filter, Graphics2D graphics, Color color) {
		IconUtil.drawLine(new Vector32(from), new Vector32(to), 0.0, color, filter, graphics);
	}

	/** Whether the node has a counterpart. */
	public boolean isPaired() {
		// Leaves the search to AppSettings; any counterpart found counts.
		return AppSettings.findOtherOverload(this) != null;
	}

	/** Whether the node takes part in an operation with another: it is selected with others. */
	public boolean isOperand() {
		// Needs a selection of more than one; in the base class isSelected is false, so this is
		// false as well.
		return isSelected() && getSelectionCount() > 1;
	}

	/** The index under which a layer is stored with the node: its id. */
	public int layerIndex(int layerId) {
		return layerId;
	}
}
