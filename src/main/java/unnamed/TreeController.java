package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The controller of one object table: it holds the data root with the context's nodes that pass its filter,
 * refills it when the model is updated, and hands the table's selection on to the frame's views.
 */
public class TreeController implements UpdateListener {

	private final AppContext3 context;
	private final MainFrame frame;
	private final Predicate<FileNode> filter;
	private final DataNode root = new DataNode((FileNode) null);
	private ObjectTable table;
	private ComponentFactory factory;

	public TreeController(AppContext3 context, MainFrame frame, Predicate<FileNode> filter) {
		this.context = context;
		this.frame = frame;
		this.filter = filter;
		reload();
	}

	public DataNode getRoot() {
		return root;
	}

	/** Refills the root with the context's nodes that pass the filter. */
	public void reload() {
		root.clear();
		if (context == null) {
			return;
		}
		for (FileNode node : context.getNodes()) {
			if (filter == null || filter.test(node)) {
				root.add(new DataNode(node));
			}
		}
	}

	public List<FileNode> getNodes() {
		List<FileNode> nodes = new ArrayList<>();
		forEach(nodes::add);
		return nodes;
	}

	public void forEach(Consumer<FileNode> consumer) {
		for (DataNode node : root.getChildren()) {
			consumer.accept(node.getNode());
		}
	}

	public void setTable(ObjectTable table) {
		this.table = table;
		table.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				onSelection(table.getNodeAt(table.getSelectedRow()));
			}
		});
	}

	/** Shows the selected node in the frame's viewport and info tab, and the 3-D views follow. */
	protected void onSelection(FileNode node) {
		if (frame != null && frame.viewport != null && node != null) {
			frame.viewport.setCurrentObject(node);
			frame.updateSelection();
		}
	}

	public void setFactory(ComponentFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onUpdate() {
		reload();
		AppSettings.invalidateNameIndex();
		if (table != null) {
			table.getTreeModel().fireStructureChanged();
		}
	}
}
