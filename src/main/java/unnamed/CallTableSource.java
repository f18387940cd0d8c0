/*
 * Keeps a tree under a root node with no value: one child per callback and, below each, one child
 * per item. rebuild empties and refills that root and, if a table is registered, sets it as the
 * root of the table's tree model, so it has to be called again after the callbacks change.
 */
package unnamed;

import java.util.List;

/** The data source of the callbacks tab: a tree of the callbacks and their items; the base of the other tabs' sources. */
public class CallTableSource {

	protected final DataNode root = new DataNode((String) null);
	protected RowTable table;

	public DataNode getRoot() {
		return root;
	}

	public void setTable(RowTable table) {
		this.table = table;
	}

	/** Rebuilds the tree from the callbacks and shows it in the registered table. */
	public void rebuild(List<Callback> callbacks) {
		// Removing index 0 until nothing is left clears all children without indexes shifting
		// under a loop.
		while (root.getChildCount() > 0) {
			root.remove(0);
		}
		for (Callback callback : callbacks) {
			DataNode node = new DataNode(callback);
			for (Item3 item : callback.getItems()) {
				node.add(new DataNode(item));
			}
			root.add(node);
		}
		if (table != null) {
			((FileTreeModel) table.getTreeTableModel()).setRoot(root);
		}
	}
}
