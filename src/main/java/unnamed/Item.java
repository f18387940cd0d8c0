package unnamed;

/**
 * An item of the scene that the views select and filter: selectable, with a parent item. The editor attaches items
 * that are shapes under a group; the tool panels read the selected item's index.
 */
public interface Item extends SceneItem {

	boolean isSelectable();

	Item getParentItem();

	/** The item's index; -1 for an item that has none. */
	default int getIndex() {
		return -1;
	}

	/** An item of the scene that is a shape, with its index. */
	class Indexed extends Shape implements Item {

		private final int index;

		public Indexed(String name, int index) {
			super(name);
			this.index = index;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public boolean isSelectable() {
			return true;
		}

		@Override
		public Item getParentItem() {
			return getParent() instanceof Item parent ? parent : null;
		}

		@Override
		public Session getSession() {
			return App.getSession();
		}
	}
}
