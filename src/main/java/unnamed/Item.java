package unnamed;

/** An item of the scene that the views select and filter: selectable, with a parent item. */
public interface Item extends SceneItem {

	boolean isSelectable();

	Item getParentItem();
}
