/*
 * Tree table for the items tab; it passes every constructor argument to RowTable unchanged and
 * adds no behaviour.
 */
package unnamed;

import java.util.ArrayList;

/** The tree table of the items tab. */
public class ItemTable2 extends RowTable {

	private static final long serialVersionUID = 1L;

	public ItemTable2(ItemSource source, FileTreeModel model, String[] columns, PropertyMap config, boolean showAll, int selectionMode,
			PropertyMap touchMap, PropertyMap dataMap, ArrayList gapList, PropertyMap gapMap) {
		super(source, model, columns, config, showAll, selectionMode, touchMap, dataMap, gapList, gapMap);
	}
}
