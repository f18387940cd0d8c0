/*
 * Adapts a DataNode tree to a Swing tree table: children, counts and indexes come from each node's
 * child list. The column keys are copied in and out so callers can't change them, and each key
 * picks either a node's name or a keyed value. Changing the root or reloading fires a new-root
 * event, which the views take as a full rebuild.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * A tree-table model over a {@link DataNode} tree, one column a key: "name" is the node's name, each other key a value
 * of the node (a property of the model node it shows). The node tables show the name before these columns.
 */
public class FileTreeModel extends AbstractTreeTableModel {

	private final String[] columns;

	public FileTreeModel(DataNode root, String[] columns) {
		super(root);
		// A null array gives a model with no columns.
		this.columns = columns == null ? new String[0] : columns.clone();
	}

	public String[] getColumnKeys() {
		return columns.clone();
	}

	public String[] getColumns() {
		return getColumnKeys();
	}

	/** Shows another tree. */
	public void setRoot(DataNode newRoot) {
		root = newRoot;
		reload();
	}

	/** Tells the views that the whole tree may have changed. */
	public void reload() {
		modelSupport.fireNewRoot();
	}

	/** Tells the listeners that the tree below the root changed. */
	public void fireStructureChanged() {
		reload();
	}

	/** The data nodes of the tree, depth first, root left out. */
	public List<DataNode> getRows() {
		// Preorder walk: a root with children A (which has child A1) and B yields A, A1, B.
		List<DataNode> rows = new ArrayList<>();
		collect((DataNode) getRoot(), rows);
		return rows;
	}

	private static void collect(DataNode parent, List<DataNode> rows) {
		for (DataNode child : parent.getChildren()) {
			rows.add(child);
			collect(child, rows);
		}
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		DataNode data = (DataNode) node;
		return "name".equals(columns[column]) ? data.getName() : data.getValue(columns[column]);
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
	public int getIndexOfChild(Object parent, Object child) {
		// A node that isn't a child of the parent gives -1.
		return ((DataNode) parent).getChildren().indexOf(child);
	}
}
