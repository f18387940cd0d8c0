package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The documents of a session as one tree: each document's root is a child of this root. While the source is
 * active, a structure change of a document is passed on to its views and to its update listener.
 */
public class TreeDataSource {

	private final DataNode root = new DataNode("");
	private final List<Runnable> views = new CopyOnWriteArrayList<>();
	private volatile boolean active;
	private volatile UpdateListener updateListener;

	public DataNode getRoot() {
		return root;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setUpdateListener(UpdateListener listener) {
		updateListener = listener;
	}

	/** A view to refresh when the tree changes. */
	public void addView(Runnable view) {
		views.add(view);
	}

	public void add(Document2 document) {
		root.add(document.getRoot());
		document.getChangeNotifier().addListener((type, source) -> refresh());
		refresh();
	}

	/** Refreshes the views (while active). */
	public void refresh() {
		if (!active) {
			return;
		}
		views.forEach(Runnable::run);
		UpdateListener listener = updateListener;
		if (listener != null) {
			listener.onUpdate();
		}
	}
}
