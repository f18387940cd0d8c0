package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Bounds;
import geometry.Matrix4;

/** An element of the scene: a placed, paintable selection with its types (path steps). */
public class Item implements Selection, SceneItem, Shape {

	private final String name;
	private final List<Item2> entries = new ArrayList<>();
	private PropertyMap store = new PropertyMap();
	private final Matrix4 matrix = new Matrix4();
	private final Bounds bounds;

	public Item(String name, Bounds bounds) {
		this.name = name;
		this.bounds = bounds;
		matrix.setIdentity();
	}

	@Override
	public String getName() {
		return name;
	}

	public List<Item2> getEntries() {
		return entries;
	}

	@Override
	public PropertyMap getStore() {
		return store;
	}

	@Override
	public void apply(Matrix4 newMatrix, PropertyMap newStore, boolean relative, boolean visible, boolean undo, boolean repaint) {
		matrix.set(newMatrix);
		store = newStore;
	}

	public Matrix4 getMatrix() {
		return matrix;
	}

	@Override
	public Bounds getBounds() {
		return bounds;
	}
}
