package unnamed;

import java.awt.Window;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	/** The running context when it is one of these, else null. */
	public static AppContext4 getInstance() {
		AppContext3 context = AppContext3.getInstance();
		return context instanceof AppContext4 ? (AppContext4) context : null;
	}

	public void registerWindow(Window window) {
		getWindowRegistry().register(window);
	}

	public void unregisterWindow(Window window) {
		getWindowRegistry().unregister(window);
	}

	private final PropertyMap treeSettings = new PropertyMap();

	/** The column widths of the tree tables by column key. */
	public PropertyMap getTreeSettings() {
		return treeSettings;
	}
}
