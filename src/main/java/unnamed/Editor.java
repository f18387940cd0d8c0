/*
 * Tracks one selected node and a map from scene objects to the nodes they are attached to.
 */
package unnamed;

import java.util.HashMap;

/** The scene editor: its selected node and the scene elements attached to nodes. */
public class Editor {

	private BaseItem selected;
	/**
	 * Items, shapes and targets share one map, so equal keys of different kinds overwrite each
	 * other.
	 */
	private final HashMap<Object, BaseItem> attached = new HashMap<>();

	public BaseItem getSelected() {
		return selected;
	}

	public void setSelected(BaseItem selected) {
		this.selected = selected;
	}

	public void remove(SceneItem item) {
		attached.remove(item);
	}

	/** Takes a shape out of the editor, as {@link #remove(SceneItem)}. */
	public void remove(Shape shape) {
		attached.remove(shape);
	}

	public void attach(Item item, BaseItem node, Object position) {
		// Attaching the same item again replaces its node, and getNode then returns the latest
		// one.
		attached.put(item, node);
	}

	public void attach(ColorCapableTarget target, BaseItem node) {
		attached.put(target, node);
	}

	public BaseItem getNode(Object element) {
		// Null for anything that was never attached or has since been removed.
		return attached.get(element);
	}
}
