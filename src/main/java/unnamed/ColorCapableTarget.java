package unnamed;

import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Vector3f;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector32;

/**
 * A target of a process: a named document with its processing flags; one target of a factory is active. As a scene
 * target with a colour style it has a transform, a rotation held apart from it, and its switches (transparency,
 * list) among its flags.
 */
public class ColorCapableTarget implements Selection, ExpressionNode {

	private static final String MATRIX = "matrix";

	private final ComponentFactory factory;
	private final String name;
	private final String category;
	private final long id;
	private final PropertyMap flags;
	private final Document document = new Document();
	private boolean active;
	private final Matrix42 matrix = identity();
	private final Matrix42 rotation = identity();

	ColorCapableTarget(ComponentFactory factory, String name, String category, long id, PropertyMap flags) {
		this.factory = factory;
		this.name = name;
		this.category = category;
		this.id = id;
		this.flags = flags;
	}

	public Document getDocument() {
		return document;
	}

	public void activate() {
		factory.deactivateAll();
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public long getId() {
		return id;
	}

	public PropertyMap getFlags() {
		return flags;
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
