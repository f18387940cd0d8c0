/*
 * Connects TreeController to the main window: a selection becomes a SELECTION_CHANGED node event
 * that carries the node's name, and a host change triggers onUpdate.
 */
package unnamed;

/**
 * The controller of {@link MainWindow2}'s node table: all of the context's nodes, and the table's selection goes to
 * the window as a node event.
 */
public class Controller extends TreeController implements HostListener {

	private MainWindow2 window;

	public Controller(AppContext3 context, MainWindow2 window) {
		super(context, null, null);
		this.window = window;
	}

	public void setWindow(MainWindow2 window) {
		this.window = window;
	}

	public void setComponentFactory(ComponentFactory factory) {
		setFactory(factory);
	}

	@Override
	protected void onSelection(FileNode node) {
		// Without a window (one can be set later with setWindow), selections are dropped; a null
		// node sends a null name.
		if (window != null) {
			window.onNodeEvent(new NodeEvent(ChangeType.SELECTION_CHANGED, node == null ? null : node.getName()));
		}
	}

	@Override
	public void onHostChanged() {
		onUpdate();
	}
}
