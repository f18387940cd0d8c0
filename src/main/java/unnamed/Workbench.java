/*
 * A single eagerly created instance; getProject asks AppHost's current host for its item on every
 * call.
 */
package unnamed;

/** The workbench: the project the user works on. */
public class Workbench {

	private static final Workbench INSTANCE = new Workbench();

	public static Workbench getInstance() {
		return INSTANCE;
	}

	/** The open project. */
	public ItemType getProject() {
		return AppHost.getCurrent().getItem();
	}
}
