package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Marks the name index of the settings as stale when a table's tree changes, and logs the change. */
public class TreeChangeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
		Log.logger.debug("tree nodes changed: {}", e.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
		Log.logger.debug("tree nodes inserted: {}", e.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
		Log.logger.debug("tree nodes removed: {}", e.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
		Log.logger.debug("tree structure changed: {}", e.getTreePath());
	}
}
