package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The application host: the item types of the open project and the repository of its schedule. */
public class AppHost {

	/** The project's item types by class id. */
	public static final Map<Integer, ItemType> types = new HashMap<>();

	private static final AppHost INSTANCE = new AppHost();
	private ItemType itemType;

	private Checks3 repository;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public static AppHost current() {
		return INSTANCE;
	}

	public void attach(Checks3 repository) {
		this.repository = repository;
	}

	public Checks3 getRepository() {
		return repository;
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

	private static final Documents documents = new Documents();

	/** The project's sources; one source in this program. */
	public static boolean hasMultipleSources() {
		return false;
	}

	/** The source a record comes from. */
	public static Record.Source getSourceFor(Object record) {
		return ((Record) record).getSource();
	}

	public static Documents getDocuments() {
		return documents;
	}

	/** The document the user works on. */
	public static class Documents {
		private Record current;

		/** The current document; with create set, a new empty one where there is none. */
		public synchronized Record getCurrent(boolean create) {
			if (current == null && create) {
				current = new Record();
			}
			return current;
		}

		public synchronized void setCurrent(Record record) {
			current = record;
		}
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
