/*
 * Carries the item type a registry lookup found, in a final public field.
 */
package unnamed;

/** What the registry finds for a layer of a node: the key that edits it. */
public class RegistryLookup {

	public final ItemType2 itemType;

	public RegistryLookup(ItemType2 itemType) {
		this.itemType = itemType;
	}
}
