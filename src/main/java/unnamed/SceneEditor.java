package unnamed;

/** The editor of the scene tree: the selected node, and moving objects from one parent to another. */
public class SceneEditor {

	private Shape selected;

	public Shape getSelected() {
		return selected;
	}

	public void setSelected(Shape node) {
		selected = node;
	}

	/** Takes the shape out of its parent. */
	public void remove(Shape shape) {
		shape.setParent(null);
	}

	/** Puts the item under the parent. */
	public void attach(Item item, Shape parent, Object undo) {
		if (item instanceof Shape shape) {
			shape.setParent(parent);
		}
	}

	/** Puts the object under the parent, where it is a shape of the tree. */
	public void attach(Selection target, Shape parent) {
		if (target instanceof Shape) {
			((Shape) target).setParent(parent);
		}
	}
}
