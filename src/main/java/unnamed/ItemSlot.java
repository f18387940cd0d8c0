/*
 * Immutable wrapper that holds one Item for a report row.
 */
package unnamed;

/** A slot of a report row holding a scene item. */
public class ItemSlot {

	private final Item item;

	public ItemSlot(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}
}
