/*
 * Holds a scan's name and two states: open until close is called, and committed as close last set
 * it.
 */
package unnamed;

/** A scan waiting to be imported into the project: its name; it is closed once imported or dropped. */
public class PendingScan {

	private final String name;
	private boolean open = true;
	private boolean committed;

	public PendingScan(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Closes the scan: imported (committed) or dropped; with notify its listeners would be told. */
	public void close(boolean commit, boolean notify) {
		// A later call overwrites the committed flag with its own commit value.
		committed = commit;
		open = false;
	}
}
