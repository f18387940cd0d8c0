/*
 * Holds a model target's identity, colour, category, parent link and dates, and converts them to
 * and from a flat PropertyMap. The same object carries a scene transform. apply multiplies a
 * filtered transform into the matrix. getStore snapshots the matrix, and apply resets to such a
 * snapshot first when one is passed. readTarget collects the items it reads from a binary stream
 * in a synchronized list. The flags map switches transparency and list support. Lombok generates
 * the plain getters and setters.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3f;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

import lombok.Getter;
import lombok.Setter;

/**
 * A coloured target of the model (a layer or category entry) as its table stores it; also a target of a process: a
 * named document with its processing flags, one target of a factory being active. As a scene target with a colour
 * style it has a transform, a rotation held apart from it, and its switches (transparency, list) among its flags; it
 * is the scene shape that carries a colour of its own (AppearanceConverter takes a shape's appearance from it).
 */
@Getter
@Setter
public class ColorCapableTarget extends Shape implements Selection, ExpressionNode {

	/**
	 * The key under which getStore saves the matrix and under which apply looks for it.
	 */
	private static final String MATRIX = "matrix";

	private long id;
	private String name;
	private boolean active;
	/**
	 * Set at construction; fromPropertyMap keeps this value when the map has no creationDate.
	 */
	private Date creationDate = new Date();
	private Date modificationDate;
	private int order;
	private String description;
	/**
	 * White by default; the map conversions store it as the space-separated red, green and blue
	 * values.
	 */
	private Color color = Color.WHITE;
	private String comment;
	private Category category = new Category("");
	private ColorCapableTarget parent;
	private int level;
	private int classId;
	private ComponentFactory factory;
	/**
	 * The flag checks answer false and set() stores nothing while this is null, and the public
	 * constructor leaves it null.
	 */
	private PropertyMap flags;
	private Document document = new Document();
	/** The label the target shows (its hash or code), the user who made it and its metadata and attributes. */
	private String label;
	/**
	 * Taken from the JVM's user.name property; getValue returns it as the creator.
	 */
	private String user = System.getProperty("user.name");
	private final java.util.Map<MetadataKey, String> metadata = new java.util.EnumMap<>(MetadataKey.class);
	private final PropertyMap attributes = new PropertyMap();
	/** The conversion data of an imported model. */
	private ModelSettings settings;
	/** The loader that read the target, and the items it holds. */
	private AbstractLoader source;
	private final java.util.List<Item> items = new java.util.ArrayList<>();
	/**
	 * Both matrices start as the identity, and their getters return the live objects, so a caller
	 * that changes them changes the target.
	 */
	private final Matrix42 matrix = identity();
	private final Matrix42 rotation = identity();

	public ColorCapableTarget() {
		// Passes no name to Shape; fromPropertyMap builds its targets with this constructor.
		super(null);
	}

	ColorCapableTarget(ComponentFactory factory, String name, String category, long id, PropertyMap flags) {
		super(name);
		this.factory = factory;
		this.name = name;
		this.category = new Category(category);
		this.id = id;
		this.flags = flags;
	}

	/** Makes this the factory's one active target. */
	public void activate() {
		// deactivateAll runs before the flag is set, so clearing the factory's targets cannot also
		// clear this one; without a factory only this target's flag changes.
		if (factory != null) {
			factory.deactivateAll();
		}
		active = true;
	}

	/** The target's values under the names of its fields; the parent is stored as its id, 0 for none. */
	public PropertyMap toPropertyMap() {
		PropertyMap map = new PropertyMap();
		map.put("id", id);
		map.put("name", name);
		// Booleans are stored as 1 or 0 so that fromPropertyMap can read them back through
		// number().
		map.put("active", active ? 1 : 0);
		map.put("creationDate", creationDate);
		map.put("modificationDate", modificationDate);
		map.put("order", order);
		map.put("description", description);
		// Stored as text such as "255 128 0", which fromPropertyMap splits on whitespace.
		map.put("color", color.getRed() + " " + color.getGreen() + " " + color.getBlue());
		map.put("comment", comment);
		map.put("category", category.getKey());
		// 0 stands for no parent, so a parent whose id is 0 reads back as no parent.
		map.put("parent", parent == null ? 0L : parent.getId());
		map.put("level", level);
		map.put("classId", classId);
		return map;
	}

	/** The target of a map that {@link #toPropertyMap()} made; a parent is known by its id only. */
	public static ColorCapableTarget fromPropertyMap(PropertyMap map) {
		ColorCapableTarget target = new ColorCapableTarget();
		// number() takes a stored Number as it is and parses anything else as text with IntParser.
		target.id = number(map.get("id")).longValue();
		target.name = (String) map.get("name");
		target.active = number(map.get("active")).intValue() != 0;
		// getOrDefault keeps the fresh construction date when the map has no entry.
		target.creationDate = (Date) map.getOrDefault("creationDate", target.creationDate);
		target.modificationDate = (Date) map.get("modificationDate");
		target.order = number(map.get("order")).intValue();
		target.description = (String) map.get("description");
		Object color = map.get("color");
		if (color != null) {
			// The text is trimmed and split on runs of whitespace, so " 10  20 30" gives 10, 20
			// and 30.
			String[] rgb = color.toString().trim().split("\\s+");
			target.color = new Color(IntParser.parse(rgb[0]), IntParser.parse(rgb[1]), IntParser.parse(rgb[2]));
		}
		target.comment = (String) map.get("comment");
		target.category = new Category((String) map.get("category"));
		long parentId = number(map.get("parent")).longValue();
		if (parentId != 0) {
			// The parent is a stub: only its id is filled in, and its other fields keep their
			// defaults.
			target.parent = new ColorCapableTarget();
			target.parent.id = parentId;
		}
		target.level = number(map.get("level")).intValue();
		target.classId = number(map.get("classId")).intValue();
		return target;
	}

	private static Number number(Object value) {
		// Anything that is not a Number is cast to String, so any other object type throws a
		// ClassCastException.
		return value instanceof Number ? (Number) value : Integer.valueOf(IntParser.parse((String) value));
	}

	/** The category a target belongs to, known by its key. */
	public static class Category {
		private final String key;

		public Category(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public String getMetadata(MetadataKey key) {
		return metadata.get(key);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/** A target is ready (saved once) when it has a file. */
	public boolean isReady() {
		// Readiness depends only on a FILE_PATH metadata entry being present.
		return metadata.get(MetadataKey.FILE_PATH) != null;
	}

	/** The kind of process the target is made for: its class id. */
	public ProcessInfo getProcessInfo() {
		return new ProcessInfo(classId);
	}

	/** Discards the target's unsaved changes: its elements and its modification; true once done. */
	public Boolean resolve() {
		// Replacing the document drops its contents, and clearing the modification date marks the
		// target as unchanged.
		document = new Document();
		modificationDate = null;
		return Boolean.TRUE;
	}

	/** The process a target is made for, by its {@link ProcessType} value. */
	public static class ProcessInfo {
		private final int type;

		public ProcessInfo(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * addItem, getItems and forEachChild share the instance lock, so a reader never sees the list
	 * halfway through a change.
	 */
	public synchronized void addItem(Item item) {
		items.add(item);
	}

	public synchronized java.util.List<Item> getItems() {
		// Returns a copy, so a caller can iterate over it while readTarget keeps adding items.
		return new java.util.ArrayList<>(items);
	}

	/**
	 * Reads a format record of a model stream: its id, its name, and the id of the format it is relative to
	 * ({@link Integer#MIN_VALUE} for none). A format outside the format filter is read and dropped (null).
	 */
	public static PropertyMap readFormatInfo(BinaryInput in, String formatFilter, String filter) throws java.io.IOException {
		PropertyMap info = new PropertyMap();
		// All three fields are read in stream order whether or not the record is kept, so the
		// stream is left at the start of the next record.
		info.put("id", in.readInt());
		String name = in.readUTF();
		info.put("name", name);
		int relativeTo = in.readInt();
		if (relativeTo != Integer.MIN_VALUE) {
			info.put("relativeTo", relativeTo);
		}
		// The record is kept when the filter is null or empty, or when the name contains it: the
		// filter "mesh" keeps "meshA" and drops "line".
		return formatFilter == null || formatFilter.isEmpty() || name.contains(formatFilter) ? info : null;
	}

	/**
	 * Reads a single target of a model stream: its name (or the given one), then a count and that many items, each
	 * placed by the transform; the items of the loaded ones are counted in the counters.
	 */
	public static ColorCapableTarget readTarget(BinaryInput in, String formatFilter, String filter, ColorCapableTarget parent,
			String name, Object data, Color defaultColor, Document2 document, boolean load, boolean submit, boolean merge,
			boolean textures, geometry.Matrix4 transform, ObjectFlags flags, java.io.File textureFolder, MessageSink report,
			long[] timings, PropertyMap typeCounts, java.util.concurrent.atomic.AtomicInteger loaded,
			java.util.concurrent.atomic.AtomicInteger failed) throws java.io.IOException {
		String streamName = in.readUTF();
		// With merge and a parent, the items go into the parent itself, which keeps its own name
		// and parent; otherwise a new target takes the given name, falling back to the name read
		// from the stream.
		ColorCapableTarget target = merge && parent != null ? parent : new ColorCapableTarget();
		if (target != parent) {
			target.setName(name != null ? name : streamName);
			target.setParent(parent);
		}
		// A default colour replaces the target's colour, even when the items are merged into the
		// parent.
		if (defaultColor != null) {
			target.setColor(defaultColor);
		}
		// The count says how many item records follow; every one of them is read, invalid ones
		// included, so the stream stays in step.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			Item item = ItemLoader.read(in, document == null ? null : document.getSession(), formatFilter, filter, textures);
			// Null or invalid items are counted as failed and are never added.
			if (item == null || !item.isValid()) {
				failed.incrementAndGet();
				continue;
			}
			// The transform changes the item before it joins the target and before finish() is
			// called; a null transform leaves the item where the stream put it.
			if (transform != null) {
				item.applyTransform(transform);
			}
			target.addItem(item);
			item.finish();
			loaded.incrementAndGet();
			// Tallies the loaded items by type, starting each type at 0: the third item of type 2
			// stores 3 under key 2.
			typeCounts.putValue(Integer.valueOf(item.getType()), typeCounts.getInt(Integer.valueOf(item.getType()), 0) + 1);
		}
		return target;
	}

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	/** The target's rotation. */
	public Matrix42 getRotation() {
		return rotation;
	}

	public boolean supportsTransparency() {
		// A flag counts only when it is stored as Boolean TRUE; a missing flag or the string
		// "true" gives false.
		return flags != null && Boolean.TRUE.equals(flags.get(ActionKey.TRANPARENCY.name()));
	}

	/** Whether the target holds a list of parts. */
	public boolean hasList() {
		return flags != null && Boolean.TRUE.equals(flags.get(ActionKey.LIST_ASSEMBLY.name()));
	}

	public void set(ActionKey key, Object value) {
		// Without a flags map nothing is stored.
		if (flags != null) {
			flags.put(key.name(), value);
		}
	}

	@Override
	public PropertyMap getStore() {
		PropertyMap store = new PropertyMap();
		// The snapshot is a new Matrix42 built from the live matrix, so it is a separate object.
		store.put(MATRIX, new Matrix42(matrix));
		return store;
	}

	@Override
	public Matrix42 getMatrix() {
		return matrix;
	}

	@Override
	public Matrix42 getWorldMatrix() {
		return new Matrix42(matrix);
	}

	@Override
	public Vector32 getPosition(Vector32 into) {
		into.set(matrix.m03, matrix.m13, matrix.m23);
		return into;
	}

	@Override
	public void apply(Matrix4 transform, PropertyMap state, boolean translate, boolean rotate, boolean undoable, boolean notify) {
		// A stored state first resets the matrix to the snapshot, so the transform is applied on
		// top of the stored state rather than the current one.
		if (state != null && state.get(MATRIX) instanceof Matrix4f stored) {
			matrix.set(stored);
		}
		// The step is a new matrix, so clearing its parts below never touches the caller's
		// transform.
		Matrix4f step = new Matrix4f(transform);
		// translate false zeroes the step's translation and rotate false makes its rotation-scale
		// part the identity; with both false, only the restore above changes the matrix.
		if (!translate) {
			step.setTranslation(new Vector3f());
		}
		if (!rotate) {
			Matrix3f none = new Matrix3f();
			none.setIdentity();
			step.setRotationScale(none);
		}
		// The result is matrix × step, so the step acts in the target's local frame.
		matrix.mul(step);
	}

	/** The style sheet's values over the target's fields: its name, creator, creation date and colour. */
	@Override
	public Object getValue(ItemType2 key) {
		// Keys are compared by identity, and any key other than these four gives null.
		if (key == PropertyKey.NAME) {
			return name;
		}
		if (key == PropertyKey.CREATOR) {
			return user;
		}
		if (key == PropertyKey.DATE_CREATED) {
			return creationDate;
		}
		return key == StyleKind.COLOR ? color : null;
	}

	/** Takes an edited name or colour; the creator and creation date are only shown. */
	@Override
	public boolean setValue(ItemType2 key, Object value, boolean finalized) {
		// Returns false for any key it does not store, so a caller can tell an accepted edit from
		// an ignored one.
		if (key == PropertyKey.NAME) {
			name = (String) value;
		} else if (key == StyleKind.COLOR) {
			color = (Color) value;
		} else {
			return false;
		}
		return true;
	}

	/** Runs the action on each of the target's items. */
	public synchronized void forEachChild(java.util.function.Consumer<Object> action) {
		// The instance lock is held for the whole walk, so addItem waits until the action has run
		// on every item.
		items.forEach(action);
	}
}
