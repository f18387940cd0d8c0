package unnamed;

import java.util.ArrayList;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	public static final int DEFAULT_MODE = 0;

	private Checks3 dispatcher;
	private final PropertyMap iconPaths = new PropertyMap();
	private final ArrayList<Item> openItems = new ArrayList<>();

	public Checks3 getDispatcher() {
		return dispatcher;
	}

	public void setDispatcher(Checks3 dispatcher) {
		this.dispatcher = dispatcher;
	}

	/** The icon file of each icon name. */
	public PropertyMap getIconPaths() {
		return iconPaths;
	}

	/** Opens a scene item: selects its node in the repository's scene editor and keeps it among the open items. */
	public void openItem(Item item, Object view, boolean readOnly, int mode) {
		if (!openItems.contains(item)) {
			openItems.add(item);
		}
		if (dispatcher != null) {
			dispatcher.getEditor().setSelected(dispatcher.getEditor().getNode(item));
		}
	}

	public ArrayList<Item> getOpenItems() {
		return openItems;
	}
}
