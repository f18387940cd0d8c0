package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The monitors of the running background tasks. */
public final class TaskMonitors {

	private static final List<TaskMonitor> MONITORS = new CopyOnWriteArrayList<>();

	private TaskMonitors() {
	}

	/** A new active monitor, listed. */
	public static TaskMonitor create(String name) {
		TaskMonitor monitor = new TaskMonitor(name);
		MONITORS.add(monitor);
		return monitor;
	}

	/** The monitors still active. */
	public static List<TaskMonitor> active() {
		return MONITORS.stream().filter(TaskMonitor::isActive).toList();
	}
}
