package unnamed;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	private final PropertyMap treeSettings = new PropertyMap();

	/** The column widths of the tree tables by column key. */
	public PropertyMap getTreeSettings() {
		return treeSettings;
	}
}
