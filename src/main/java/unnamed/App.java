package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/** The running application: its current session and the tree tables it shows. */
public final class App {

	private static final Session session = new Session();
	private static final TreeRegistry treeRegistry = new TreeRegistry();

	private App() {
	}

	public static Session currentSession() {
		return session;
	}

	public static TreeRegistry getTreeRegistry() {
		return treeRegistry;
	}

	/** The tree tables open in the application. */
	public static class TreeRegistry {

		private final List<JTable> trees = new CopyOnWriteArrayList<>();

		public void register(JTable tree) {
			trees.add(tree);
		}
	}
}
