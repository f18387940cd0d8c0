package unnamed;

/** A document of a session: a tree of nodes under its root, and the notifier of its changes. */
public class Document2 {

	private final DataNode root;
	private final ChangeNotifier changeNotifier = new ChangeNotifier();

	public Document2(String name) {
		root = new DataNode(name);
	}

	public DataNode getRoot() {
		return root;
	}

	public ChangeNotifier getChangeNotifier() {
		return changeNotifier;
	}
}
