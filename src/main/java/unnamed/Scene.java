package unnamed;

/** The scene: the axis convention of its items. */
public class Scene {

	private final ItemType itemType = new ItemType(false);

	public ItemType getItemType() {
		return itemType;
	}
}
