/*
 * A factory that wraps the name in a new TaskMonitor, which starts out active.
 */
package unnamed;


/** The monitors of the running background tasks. */
public final class TaskMonitors {

	private TaskMonitors() {
	}

	/** A new active monitor. */
	public static TaskMonitor create(String name) {
		return new TaskMonitor(name);
	}
}
