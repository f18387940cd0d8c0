package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Logs the changes of a tree model. */
public class TreeChangeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent event) {
		Log.logger.debug("tree nodes changed: {}", event.getTreePath());
	}

	@Override
	public void treeNodesInserted(TreeModelEvent event) {
		Log.logger.debug("tree nodes inserted: {}", event.getTreePath());
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent event) {
		Log.logger.debug("tree nodes removed: {}", event.getTreePath());
	}

	@Override
	public void treeStructureChanged(TreeModelEvent event) {
		Log.logger.debug("tree structure changed: {}", event.getTreePath());
	}
}
