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

	private static final String MATRIX = "matrix";

	private long id;
	private String name;
	private boolean active;
	private Date creationDate = new Date();
	private Date modificationDate;
	private int order;
	private String description;
	private Color color = Color.WHITE;
	private String comment;
	private Category category = new Category("");
	private ColorCapableTarget parent;
	private int level;
	private int classId;
	private ComponentFactory factory;
	private PropertyMap flags;
	private Document document = new Document();
	private final Matrix42 matrix = identity();
	private final Matrix42 rotation = identity();

	public ColorCapableTarget() {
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
		map.put("active", active ? 1 : 0);
		map.put("creationDate", creationDate);
		map.put("modificationDate", modificationDate);
		map.put("order", order);
		map.put("description", description);
		map.put("color", color.getRed() + " " + color.getGreen() + " " + color.getBlue());
		map.put("comment", comment);
		map.put("category", category.getKey());
		map.put("parent", parent == null ? 0L : parent.getId());
		map.put("level", level);
		map.put("classId", classId);
		return map;
	}

	/** The target of a map that {@link #toPropertyMap()} made; a parent is known by its id only. */
	public static ColorCapableTarget fromPropertyMap(PropertyMap map) {
		ColorCapableTarget target = new ColorCapableTarget();
		target.id = number(map.get("id")).longValue();
		target.name = (String) map.get("name");
		target.active = number(map.get("active")).intValue() != 0;
		target.creationDate = (Date) map.getOrDefault("creationDate", target.creationDate);
		target.modificationDate = (Date) map.get("modificationDate");
		target.order = number(map.get("order")).intValue();
		target.description = (String) map.get("description");
		Object color = map.get("color");
		if (color != null) {
			String[] rgb = color.toString().trim().split("\\s+");
			target.color = new Color(IntParser.parse(rgb[0]), IntParser.parse(rgb[1]), IntParser.parse(rgb[2]));
		}
		target.comment = (String) map.get("comment");
		target.category = new Category((String) map.get("category"));
		long parentId = number(map.get("parent")).longValue();
		if (parentId != 0) {
			target.parent = new ColorCapableTarget();
			target.parent.id = parentId;
		}
		target.level = number(map.get("level")).intValue();
		target.classId = number(map.get("classId")).intValue();
		return target;
	}

	private static Number number(Object value) {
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
		return flags != null && flags.get(ActionKey.TRANPARENCY.name()) != null;
	}

	/** Whether the target holds a list of parts. */
	public boolean hasList() {
		return flags != null && Boolean.TRUE.equals(flags.get(ActionKey.LIST_ASSEMBLY.name()));
	}

	public void set(ActionKey key, Object value) {
		if (flags != null) {
			flags.put(key.name(), value);
		}
	}

	@Override
	public PropertyMap getStore() {
		PropertyMap store = new PropertyMap();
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
		if (state != null && state.get(MATRIX) instanceof Matrix4f stored) {
			matrix.set(stored);
		}
		Matrix4f step = new Matrix4f(transform);
		if (!translate) {
			step.setTranslation(new Vector3f());
		}
		if (!rotate) {
			Matrix3f none = new Matrix3f();
			none.setIdentity();
			step.setRotationScale(none);
		}
		matrix.mul(step);
	}
}
