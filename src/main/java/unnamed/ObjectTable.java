/*
 * Shows a FileTreeModel's rows as a flat JTable through the inner NodeRows model: column 0 is the
 * node name, and column i+1 is the tree model's column i. Any change the tree model reports makes
 * NodeRows rebuild its row list from the model's rows, drop hidden and filtered nodes, and fire a
 * change. getNodeAt maps a view row back through the sorter to its node.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * A table of the nodes of a {@link FileTreeModel}, one row a node. Its columns are the model's, less those the
 * column choices leave out; nodes whose names start with '.' show only when hidden nodes are shown; a node filter
 * may limit the rows further.
 */
public class ObjectTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final FileTreeModel treeModel;
	private final boolean showHidden;
	private final NodeRows rows = new NodeRows();
	private Predicate<FileNode> nodeFilter;

	public ObjectTable(TreeController controller, FileTreeModel model, PropertyMap config, boolean showHidden,
			int fontSize, PropertyMap included, PropertyMap excluded, ArrayList<?> userIncluded, PropertyMap userExcluded) {
		// The tree model must be set before setModel, because installing the model creates the
		// columns and NodeRows asks the tree model for the column count.
		this.treeModel = model;
		this.showHidden = showHidden;
		setModel(rows);
		setFontSize(fontSize);
		String[] columns = model.getColumns();
		// Columns are removed from the last one back, so the indexes of those not yet visited stay
		// valid; the name column is never removed.
		for (int i = columns.length - 1; i >= 0; i--) {
			if (!isShown(columns[i], included, excluded, userIncluded, userExcluded)) {
				TableColumn column = getColumnModel().getColumn(i + 1);
				removeColumn(column);
			}
		}
		model.addTreeModelListener(new TreeModelListener() {
			@Override
			public void treeNodesChanged(TreeModelEvent e) {
				rows.reload();
			}

			@Override
			public void treeNodesInserted(TreeModelEvent e) {
				rows.reload();
			}

			@Override
			public void treeNodesRemoved(TreeModelEvent e) {
				rows.reload();
			}

			@Override
			public void treeStructureChanged(TreeModelEvent e) {
				rows.reload();
			}
		});
		rows.reload();
	}

	private static boolean isShown(String column, PropertyMap included, PropertyMap excluded, List<?> userIncluded,
			PropertyMap userExcluded) {
		// The first match wins, in this order: user exclusion, user inclusion, exclusion, then
		// inclusion. With no inclusion list, every column not excluded is shown.
		if (userExcluded != null && userExcluded.getBoolean(column, false)) {
			return false;
		}
		if (userIncluded != null && userIncluded.contains(column)) {
			return true;
		}
		if (excluded != null && excluded.getBoolean(column, false)) {
			return false;
		}
		return included == null || included.isEmpty() || included.getBoolean(column, false);
	}

	private void setFontSize(int size) {
		if (size > 0) {
			setFont(getFont().deriveFont((float) size));
			// Rows are 6 pixels taller than the font size; a size of zero or less keeps the
			// defaults.
			setRowHeight(size + 6);
		}
	}

	/** Takes the context's table settings: a "fontSize" there wins over the table's own. */
	public void applySettings(PropertyMap settings) {
		// Only an Integer value is taken; a value of any other type is ignored.
		if (settings != null && settings.get("fontSize") instanceof Integer) {
			setFontSize((Integer) settings.get("fontSize"));
		}
	}

	public void setNodeFilter(Predicate<FileNode> filter) {
		nodeFilter = filter;
		rows.reload();
	}

	public FileTreeModel getTreeModel() {
		return treeModel;
	}

	/** The node shown in a row of the view, or null. */
	public FileNode getNodeAt(int viewRow) {
		if (viewRow < 0 || viewRow >= getRowCount()) {
			return null;
		}
		// The view row is converted because a sorter may reorder the rows.
		return rows.nodes.get(convertRowIndexToModel(viewRow)).getNode();
	}

	private final class NodeRows extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		private List<DataNode> nodes = new ArrayList<>();

		void reload() {
			List<DataNode> shown = new ArrayList<>();
			for (DataNode node : treeModel.getRows()) {
				FileNode fileNode = node.getNode();
				// Rows without a file node are always skipped; nodes whose names start with a dot
				// are skipped only while hidden nodes are not shown.
				if (fileNode == null || !showHidden && fileNode.getName() != null && fileNode.getName().startsWith(".")) {
					continue;
				}
				if (nodeFilter == null || nodeFilter.test(fileNode)) {
					shown.add(node);
				}
			}
			// The new list replaces the old one whole, and then one data-changed event redraws the
			// table.
			nodes = shown;
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return nodes.size();
		}

		@Override
		public int getColumnCount() {
			return treeModel.getColumnCount() + 1;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? Messages.get("name") : Messages.get(treeModel.getColumns()[column - 1]);
		}

		@Override
		public Object getValueAt(int row, int column) {
			DataNode node = nodes.get(row);
			return column == 0 ? node.getName() : treeModel.getValueAt(node, column - 1);
		}
	}
}
