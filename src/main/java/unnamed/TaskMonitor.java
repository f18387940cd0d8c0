/*
 * Holds a task name and an active flag; the flag is volatile, so other threads see changes.
 */
package unnamed;

/** The status of a named background task as the views show it: active while it runs. */
public class TaskMonitor {

	private final String name;
	private volatile boolean active = true;

	public TaskMonitor(String name) {
		this.name = name;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
