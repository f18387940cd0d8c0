package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/** The program's current session, its registries of views and tables, and the running scene and view. */
public final class App {

	private static final App INSTANCE = new App();
	private static final Scene SCENE = new Scene();
	private static Session session = new Session();
	private static final List<Object> viewRegistry = new CopyOnWriteArrayList<>();
	private static final Manager manager = new Manager();
	private final ViewTransform viewTransform = new ViewTransform(1f);

	private App() {
	}

	public static App getInstance() {
		return INSTANCE;
	}

	public static Scene getScene() {
		return SCENE;
	}

	public ViewTransform getViewTransform() {
		return viewTransform;
	}

	public static Session getSession() {
		return session;
	}

	public static Session currentSession() {
		return session;
	}

	public static void setSession(Session newSession) {
		session = newSession;
	}

	/** The views and tables open in the program. */
	public static List<Object> getViewRegistry() {
		return viewRegistry;
	}

	public static Manager getManager() {
		return manager;
	}

	public static Manager getTreeRegistry() {
		return manager;
	}

	/** The registry of the node and tree tables. */
	public static final class Manager {

		private final List<JTable> tables = new CopyOnWriteArrayList<>();

		public void registerTable(JTable table) {
			tables.add(table);
		}

		public void register(JTable table) {
			registerTable(table);
		}

		public List<JTable> getTables() {
			return tables;
		}
	}

	/** The scene: the axis convention of its items. */
	public static class Scene {

		private final ItemType itemType = new ItemType(false);

		public ItemType getItemType() {
			return itemType;
		}
	}

	/** The stroke of a highlighted edge. */
	public java.awt.Stroke getEdgeStroke() {
		return new java.awt.BasicStroke(3f);
	}
}
