package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The application host: the item types of the open project. */
public class AppHost {

	/** The project's item types by class id. */
	public static final Map<Integer, ItemType> types = new HashMap<>();

	private static final AppHost INSTANCE = new AppHost();
	private ItemType itemType;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	/** The content type the user works on, or null for none. */
	public ItemType getItemType() {
		return itemType;
	}

	public ItemType getContentType() {
		return itemType;
	}

	public void setItemType(ItemType type) {
		itemType = type;
	}

	/** The type of an item, or null where its class has none. */
	public static ItemType itemType(Item item) {
		return types.get(item.getClassId());
	}

	/** The type of a target, or null where its class has none. */
	public static ItemType findType(ColorCapableTarget target) {
		return types.get(target.getClassId());
	}
}
