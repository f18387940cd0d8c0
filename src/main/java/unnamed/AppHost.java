package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host of the open project: it opens or creates the session's project and keeps it as the active item; its
 * listeners and the views that show it.
 */
public class AppHost {

	private static final AppHost INSTANCE = new AppHost();
	private final List<HostListener> hostListeners = new CopyOnWriteArrayList<>();
	private final List<Component> views = new CopyOnWriteArrayList<>();

	private ProjectItem activeItem;

	public static AppHost getInstance() {
		return INSTANCE;
	}

	public static AppHost instance() {
		return INSTANCE;
	}

	public static AppHost current() {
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
		if (project == null) {
			return null;
		}
		if (!project.exists() && !project.prepare()) {
			return null;
		}
		catalog.getOrCreateEntry(settings, project).setLocation(project.getLocation());
		INSTANCE.activeItem = new ProjectItem(project.getName(), project.getLocation());
		return project;
	}

	/** The project open in this program, or null. */
	public ProjectItem activeItem() {
		return activeItem;
	}
}
