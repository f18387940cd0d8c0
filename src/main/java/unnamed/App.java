package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/** The program's current session and its registries of views and tables. */
public final class App {

	private static Session session = new Session();
	private static final List<Object> viewRegistry = new CopyOnWriteArrayList<>();
	private static final Manager manager = new Manager();
	private static final Viewer viewer = new Viewer();

	private App() {
	}

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session newSession) {
		session = newSession;
	}

	/** The views and tables open in the program. */
	public static List<Object> getViewRegistry() {
		return viewRegistry;
	}

	public static Viewer getViewer() {
		return viewer;
	}

	public static Manager getManager() {
		return manager;
	}

	/** The registry of the node tables. */
	public static final class Manager {

		private final List<JTable> tables = new CopyOnWriteArrayList<>();

		public void registerTable(JTable table) {
			tables.add(table);
		}

		public List<JTable> getTables() {
			return tables;
		}
	}
}
