/*
 * Wraps a ContextTreeNode root in a two-column SwingX model whose second column is typed Boolean,
 * and lets callers signal a mark change.
 */
package unnamed;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/** The model of the entry membership tree: the groups, their entries, and a mark where the callback belongs. */
public class ContextTreeTableModel extends DefaultTreeTableModel {

	public ContextTreeTableModel(ContextTreeNode root) {
		super(root);
	}

	@Override
	public ContextTreeNode getRoot() {
		return (ContextTreeNode) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Typing column 1 as Boolean lets the table draw the mark with its Boolean renderer.
		return column == 1 ? Boolean.class : Object.class;
	}

	/** Tells the tree table that the node's mark changed. */
	public void markChanged(ContextTreeNode node) {
		// Call after setMarked; the path runs from the root down to the node, so the table is told
		// about that node's row.
		modelSupport.firePathChanged(new javax.swing.tree.TreePath(getPathToRoot(node)));
	}
}
