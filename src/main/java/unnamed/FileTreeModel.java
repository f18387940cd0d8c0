package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree model of a node table: the data nodes under a root, with the table's columns (the first column is the
 * node, each further one a property of the node, named by its key).
 */
public class FileTreeModel implements TreeModel {

	private final DataNode root;
	private final String[] columns;
	private final List<TreeModelListener> listeners = new ArrayList<>();

	public FileTreeModel(DataNode root, String[] columns) {
		this.root = root;
		this.columns = columns == null ? new String[0] : columns.clone();
	}

	public String[] getColumns() {
		return columns.clone();
	}

	public int getColumnCount() {
		return columns.length + 1;
	}

	/** The value of a node in a column. */
	public Object getValueAt(DataNode node, int column) {
		FileNode fileNode = node.getNode();
		if (fileNode == null) {
			return null;
		}
		return column == 0 ? fileNode.getDisplayName() : fileNode.getProperty(columns[column - 1]);
	}

	/** The data nodes of the tree, depth first, root left out. */
	public List<DataNode> getRows() {
		List<DataNode> rows = new ArrayList<>();
		collect(root, rows);
		return rows;
	}

	private static void collect(DataNode parent, List<DataNode> rows) {
		for (DataNode child : parent.getChildren()) {
			rows.add(child);
			collect(child, rows);
		}
	}

	/** Tells the listeners that the tree below the root changed. */
	public void fireStructureChanged() {
		TreeModelEvent event = new TreeModelEvent(this, new TreePath(root));
		for (TreeModelListener listener : new ArrayList<>(listeners)) {
			listener.treeStructureChanged(event);
		}
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((DataNode) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((DataNode) parent).getChildren().size();
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((DataNode) node).getChildren().isEmpty();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((DataNode) parent).getChildren().indexOf(child);
	}

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		listeners.remove(listener);
	}
}
