/*
 * Tree table over the given model. Its constructor hides the root, shows handles for top-level
 * rows, sets the row selection mode and can expand everything; subclasses pass in their own
 * sources. The maps and the list are kept in final fields, and the accessors report the tree
 * column and the selected node.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.Icon;

import org.jdesktop.swingx.JXTreeTable;

/** The tree table of the callbacks tab, over its data source; the base of the other tabs' tables. */
public class RowTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;
	private final CallTableSource source;
	private final PropertyMap config;
	private final PropertyMap touchMap;
	private final PropertyMap dataMap;
	private final ArrayList gapList;
	private final PropertyMap gapMap;

	public RowTable(CallTableSource source, FileTreeModel model, String[] columns, PropertyMap config, boolean showAll,
			int selectionMode, PropertyMap touchMap, PropertyMap dataMap, ArrayList gapList, PropertyMap gapMap) {
		super(model);
		this.source = source;
		this.config = config;
		this.touchMap = touchMap;
		this.dataMap = dataMap;
		this.gapList = gapList;
		this.gapMap = gapMap;
		setRootVisible(false);
		setShowsRootHandles(true);
		// Takes ListSelectionModel constants, such as single selection.
		getSelectionModel().setSelectionMode(selectionMode);
		if (showAll) {
			expandAll();
		}
	}

	/** Sets the handle of expanded rows; without an icon the look and feel's handle stays. */
	@Override
	public void setExpandedIcon(Icon icon) {
		// Because null is ignored, a handle icon that has been set cannot be reset to the default
		// through this call.
		if (icon != null) {
			super.setExpandedIcon(icon);
		}
	}

	/** Sets the handle of collapsed rows; without an icon the look and feel's handle stays. */
	@Override
	public void setCollapsedIcon(Icon icon) {
		if (icon != null) {
			super.setCollapsedIcon(icon);
		}
	}

	/** The index of the column that shows the tree, -1 if none. */
	public int getTreeColumn() {
		return getHierarchicalColumn();
	}

	/** The schedule node of the selected row, null when none is selected. */
	public Object getSelectedNode() {
		int row = getSelectedRow();
		if (row < 0) {
			return null;
		}
		// With several rows selected, getSelectedRow gives the lowest index; a node that is not a
		// DataNode yields null.
		Object node = getPathForRow(row).getLastPathComponent();
		return node instanceof DataNode ? ((DataNode) node).getUserObject() : null;
	}

}
