/*
 * Runs a recalculation over a copied node list on a daemon thread and reports progress to the
 * listeners after each node and once more at the end. start launches the thread, cancel stops the
 * loop before the next node, and join waits for it to end. When run ends, TaskRunner.finished asks
 * the registered views to refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A background recalculation of nodes: each node is updated in turn, and after each one the listeners get the
 * progress map (the task, the engine result, the status - 1 running, 3 finished -, the sequence number, the
 * fraction done). The outcome of each node goes to the report.
 */
public class TaskResult2 implements Runnable {

	public static final String RESULT = "result";
	public static final String ENGINE_RESULT = "engineResult";
	public static final String STATUS = "status";
	public static final String SEQUENCE = "sequence";
	public static final String PERCENT = "percent";
	public static final int RUNNING = 1;
	public static final int FINISHED = 3;

	private final List<FileNode> nodes;
	private final List<PropertyMap> options;
	private final String basePath;
	private final PropertyMap defaults;
	private final EventDispatcher report;
	private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Checked before each node; a node that is already updating finishes first.
	 */
	private volatile boolean cancelled;
	private volatile boolean done;
	private Thread thread;

	public TaskResult2(List<FileNode> nodes, List<PropertyMap> options, String basePath, PropertyMap defaults,
			EventDispatcher report) {
		// Copies the list, so later changes by the caller do not affect a running task.
		this.nodes = new ArrayList<>(nodes);
		this.options = options;
		this.basePath = basePath;
		this.defaults = defaults;
		this.report = report;
	}

	public void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	public void start() {
		// A daemon thread, so an unfinished task does not keep the JVM alive; a second start call
		// makes a second thread, and join then waits only for that one.
		thread = new Thread(this, "recalculation");
		thread.setDaemon(true);
		thread.start();
	}

	public void cancel() {
		cancelled = true;
	}

	/** Waits for the task to end. */
	public void join() throws InterruptedException {
		if (thread != null) {
			thread.join();
		}
	}

	@Override
	public void run() {
		int total = nodes.size();
		int updated = 0;
		// Ends early once cancelled, yet still fires FINISHED and calls TaskRunner.finished.
		for (int i = 0; i < total && !cancelled; i++) {
			FileNode node = nodes.get(i);
			boolean changed = node.update();
			if (changed) {
				updated++;
			}
			if (report != null) {
				// Reports the node name with "true" or "false" for whether update changed the
				// node.
				report.add(node.getName(), String.valueOf(changed));
			}
			// With 4 nodes, the second one gives sequence 2 and percent 0.5; engineResult counts
			// the changed nodes so far.
			fire(updated, RUNNING, i + 1, (i + 1) / (double) total);
		}
		done = true;
		// With an empty list the loop never runs and this fires with total 0 and percent 1.0;
		// after a cancel the sequence still reports the full total.
		fire(updated, FINISHED, total, 1.0);
		TaskRunner.finished(this);
	}

	private void fire(int engineResult, int status, int sequence, double percent) {
		for (TaskListener listener : listeners) {
			// Each listener gets its own map, so changes one listener makes are not seen by the
			// next.
			PropertyMap data = new PropertyMap();
			data.put(RESULT, this);
			data.put(ENGINE_RESULT, engineResult);
			data.put(STATUS, status);
			data.put(SEQUENCE, sequence);
			data.put(PERCENT, percent);
			try {
				listener.onProgress(new TaskEvent(data));
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}
}
