package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A double click on an entry of the membership tree makes the callback a member of that entry, leaving the
 * entry it belonged to; a double click on its own entry takes it out.
 */
public class TreeTableClickListener extends MouseAdapter {

	private final JXTreeTable table;
	private final Callback callback;
	private final Checks3 repository;
	private GroupEntry current;
	private final TreeTableDialog dialog;

	public TreeTableClickListener(JXTreeTable table, Callback callback, Checks3 repository, GroupEntry current,
			TreeTableDialog dialog) {
		this.table = table;
		this.callback = callback;
		this.repository = repository;
		this.current = current;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		if (e.getClickCount() < 2 || row < 0) {
			return;
		}
		ContextTreeNode node = (ContextTreeNode) table.getPathForRow(row).getLastPathComponent();
		if (node.isEntry()) {
			toggle(node);
		}
	}

	/** Moves the callback into the node's entry, or out of it when it is already there. */
	public void toggle(ContextTreeNode node) {
		GroupEntry entry = (GroupEntry) node.getUserObject();
		ContextTreeTableModel model = (ContextTreeTableModel) table.getTreeTableModel();
		if (current != null) {
			current.getCallbacks().remove(callback);
			for (ContextTreeNode group : model.getRoot().getChildren()) {
				for (ContextTreeNode other : group.getChildren()) {
					if (other.getUserObject() == current) {
						other.setMarked(false);
						model.markChanged(other);
					}
				}
			}
		}
		if (entry == current) {
			current = null;
		} else {
			entry.getCallbacks().add(callback);
			node.setMarked(true);
			model.markChanged(node);
			current = entry;
		}
		repository.refreshFolder(callback);
		dialog.repaint();
	}
}
