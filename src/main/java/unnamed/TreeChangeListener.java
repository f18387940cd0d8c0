package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Marks the name index of the settings as stale when a table's tree changes. */
public class TreeChangeListener implements TreeModelListener {

	@Override
	public void treeNodesChanged(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
	}

	@Override
	public void treeNodesInserted(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
	}

	@Override
	public void treeNodesRemoved(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
	}

	@Override
	public void treeStructureChanged(TreeModelEvent e) {
		AppSettings.invalidateNameIndex();
	}
}
