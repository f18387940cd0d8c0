/*
 * Wraps a Viewer3D in a panel and keeps the current object, pushing it to the registered
 * InfoPanels when it is set. On a model change that names the current object, it redraws the
 * viewer's shown objects and refreshes those panels.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * The 3-D viewport of {@link MainFrame}: it shows objects, holds the current object and hands it to its info
 * panels, and refreshes when the current object changes.
 */
public class ParentView extends JPanel implements ModelListener {

	private static final long serialVersionUID = 1L;

	private final MainFrame frame;
	private final AppContext3 context;
	private final Viewer3D viewer = new Viewer3D();
	/**
	 * Copy-on-write, so panels can register while the list is being walked without a
	 * ConcurrentModificationException.
	 */
	private final List<InfoPanel> listeners = new CopyOnWriteArrayList<>();
	private FileNode currentObject;
	private Session session;
	private int viewMode;
	private boolean active;

	public ParentView(MainFrame frame, AppContext3 context, boolean interactive) {
		super(new BorderLayout());
		this.frame = frame;
		this.context = context;
		viewer.setInteractive(interactive);
		add(viewer, BorderLayout.CENTER);
	}

	public Viewer3D getViewer() {
		return viewer;
	}

	public FileNode getCurrentObject() {
		return currentObject;
	}

	/** Makes a node the current object and shows it in the info panels. */
	public void setCurrentObject(FileNode node) {
		// Only the info panels are told here; the 3-D view is not redrawn.
		currentObject = node;
		for (InfoPanel listener : listeners) {
			listener.setModel(node);
		}
	}

	public void addListener(InfoPanel listener) {
		listeners.add(listener);
	}

	public void showObjects(Collection<?> objects, Session session, boolean animate) {
		this.session = session;
		viewer.showObjects(objects);
	}

	/** Draws the shown objects again and updates the info panels. */
	public void refreshView() {
		// Shows the same objects the viewer already holds again, so their changed state is drawn.
		viewer.showObjects(viewer.getShownObjects());
		for (InfoPanel listener : listeners) {
			listener.refresh();
		}
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void onModelChanged(ChangeEvent2 changeEvent) {
		// The node is compared by identity. Changes to other nodes, or any change while no object
		// is current, are ignored.
		if (currentObject != null && changeEvent.getNode() == currentObject) {
			refreshView();
		}
	}
}
