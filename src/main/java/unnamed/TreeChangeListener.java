package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Marks the name index of the settings as stale when a table's tree changes, and logs the change. */
public class TreeChangeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		changed("nodes changed", e);
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		changed("nodes inserted", e);
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		changed("nodes removed", e);
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		changed("structure changed", e);
	}

	private static void changed(String what, TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
		Log.logger.debug("tree " + what + ": {}", e.getTreePath());
	}
}
