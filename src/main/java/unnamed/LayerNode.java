/*
 * Style layer that carries the ItemType2 key that edits it; ItemRegistry.lookup reads this key.
 */
package unnamed;

/** A layer of a node's style, with the key that edits it. */
public class LayerNode extends Layer {

	private final ItemType2 itemType;

	public LayerNode(ItemType2 itemType) {
		this.itemType = itemType;
	}

	public ItemType2 getItemType() {
		return itemType;
	}
}
