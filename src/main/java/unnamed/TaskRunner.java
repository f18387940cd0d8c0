/*
 * Keeps a shared list of views and creates recalculation tasks. TaskResult2 calls finished when a
 * task ends, and finished queues a refreshView call on the Swing event thread for every registered
 * view.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/** Makes the background recalculations and refreshes the registered views when one ends. */
public final class TaskRunner {

	/**
	 * Copy-on-write, so a view may register while finished is looping.
	 */
	private static final List<ParentView> views = new CopyOnWriteArrayList<>();

	private TaskRunner() {
	}

	public static void register(ParentView view) {
		views.add(view);
	}

	/** A task over the nodes with one option map each, or null when there is nothing to do. */
	public static TaskResult2 createTask(List<FileNode> nodes, List<PropertyMap> options, String basePath,
			PropertyMap defaults, EventDispatcher report) {
		if (nodes == null || nodes.isEmpty()) {
			return null;
		}
		// The task is returned unstarted; the caller must call start.
		return new TaskResult2(nodes, options, basePath, defaults, report);
	}

	static void finished(TaskResult2 task) {
		for (ParentView view : views) {
			SwingUtilities.invokeLater(view::refreshView);
		}
	}
}
