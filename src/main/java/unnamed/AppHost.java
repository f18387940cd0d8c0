/*
 * Keeps the single process-wide AppHost, made when the class loads and returned by any of its five
 * static accessors. The host holds the open project's catalog, active item, item type, repository
 * and services. create is the entry point: it opens or prepares the session's project and
 * registers it in the catalog, and only then fills in the host. A static type table gives item
 * types by class id, and the synchronized Documents holder keeps the current document.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host of the open project: it opens or creates the session's project and keeps it as the active item; its
 * listeners and the views that show it; the item types of the open project, the current document and the
 * repository of its schedule.
 */
public class AppHost {

	/** The project's item types by class id. */
	public static final Map<Integer, ItemType> types = new HashMap<>();

	private static final AppHost INSTANCE = new AppHost();

	private final List<HostListener> hostListeners = new CopyOnWriteArrayList<>();
	private final List<Component> views = new CopyOnWriteArrayList<>();

	private ProjectItem activeItem;
	private ItemType itemType;
	private Checks3 repository;
	private Catalog2 catalog;
	private final Map<Class<?>, Object> services = new LinkedHashMap<>();
	private ItemType profile;
	private boolean fourthOptionVisible = true;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public static AppHost instance() {
		return INSTANCE;
	}

	public static AppHost current() {
		return INSTANCE;
	}

	public static AppHost getCurrent() {
		return INSTANCE;
	}

	public static AppHost getContext() {
		return INSTANCE;
	}

	public void addHostListener(HostListener listener) {
		hostListeners.add(listener);
	}

	public void register(Component view) {
		views.add(view);
	}

	/**
	 * Opens the session's project, or creates it where its folder holds none, and registers it in the catalog;
	 * null where the session has no project.
	 */
	public static Transform create(Session session, Settings settings, Catalog2 catalog) {
		PackageInfo project = session.getProject();
		// When the session has no project, the host does not change.
		if (project == null) {
			return null;
		}
		// An existing project is used as it is. A missing one must be prepared, and if prepare
		// fails the host stays unchanged.
		if (!project.exists() && !project.prepare()) {
			return null;
		}
		// The catalog entry is found or created first and given the project's location. The host's
		// catalog and active item are set only after that succeeds.
		catalog.getOrCreateEntry(settings, project).setLocation(project.getLocation());
		INSTANCE.catalog = catalog;
		INSTANCE.activeItem = new ProjectItem(project.getName(), project.getLocation());
		return project;
	}

	/** The catalog the open project is registered in, or null. */
	public Catalog2 getCatalog() {
		return catalog;
	}

	/** The project open in this program, or null. */
	public ProjectItem activeItem() {
		return activeItem;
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

	private static final Documents documents = new Documents();

	/** Whether a document can take a load in the session: it must be given, and belong to the session where both are known. */
	public static boolean canLoad(Document2 document, Session session) {
		// A null document gives false. A null session, or a document with no session, gives true.
		// Otherwise the two sessions must be the same object, since == compares identity.
		return document != null && (session == null || document.getSession() == null || document.getSession() == session);
	}

	/** The session the user works in. */
	public Session getActiveSession() {
		return App.getSession();
	}

	/** The project's sources; one source in this program. */
	public static boolean hasMultipleSources() {
		return false;
	}

	/** The source a record comes from. */
	public static Record.Source getSourceFor(Object record) {
		// The argument must be a Record; any other object throws ClassCastException.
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
			// With create false, a missing document stays null. With create true, the first caller
			// makes it and later callers get the same one, under the lock.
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
		// A class id missing from the map gives null.
		return types.get(item.getClassId());
	}

	/** The type of a target, or null where its class has none. */
	public static ItemType findType(ColorCapableTarget target) {
		return types.get(target.getClassId());
	}

	/** The open project, or null. */
	public ItemType getItem() {
		return itemType;
	}

	public void setItem(ItemType item) {
		this.itemType = item;
	}

	/** The user's profile. */
	public ItemType getProfile() {
		return profile;
	}

	public void setProfile(ItemType profile) {
		this.profile = profile;
	}

	public <T> T getService(Class<T> type) {
		// Null when no service is stored for the type, because Class.cast lets null through.
		return type.cast(services.get(type));
	}

	public boolean isFourthOptionVisible() {
		return fourthOptionVisible;
	}

	/** The scene's nodes: those of the running context. */
	public static java.util.List<FileNode> getScene() {
		// Goes through AppContext3.getInstance, which makes a context when none runs, so the list
		// is never null.
		return AppContext3.getInstance().getNodes();
	}
}
