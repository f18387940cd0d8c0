package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** A tree-table model over a {@link DataNode} tree: one column a key; "name" is the node's name. */
public class FileTreeModel extends AbstractTreeTableModel {

	private final String[] columns;

	public FileTreeModel(DataNode root, String[] columns) {
		super(root);
		this.columns = columns;
	}

	public String[] getColumnKeys() {
		return columns;
	}

	/** Tells the views that the whole tree may have changed. */
	public void reload() {
		modelSupport.fireNewRoot();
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
		return ((DataNode) parent).getChildren().indexOf(child);
	}
}
