/*
 * Delays Runnables on one daemon thread, so tasks never run in parallel and do not keep the JVM
 * alive; pending maps each task to its future, so repeated requests made while it waits are
 * merged.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs tasks later on a background thread; a task scheduled again before it ran runs once. */
public final class Scheduler {

	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "scheduler");
		thread.setDaemon(true);
		return thread;
	});
	private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

	private Scheduler() {
	}

	/** Runs the task once after the delay (nanoseconds); the tolerance (nanoseconds) is how late it may run. */
	public static void schedule(Runnable task, long delayNanos, long toleranceNanos) {
		long delay = delayNanos;
		// compute keeps a waiting future and schedules anew only when none exists or the last one
		// is done; callers must pass the same Runnable, since the map key uses its equals.
		pending.compute(task, (key, future) -> future != null && !future.isDone() ? future
				: executor.schedule(() -> {
					// The entry is removed before the task runs, so a request made while the task
					// runs schedules a fresh run.
					pending.remove(task);
					task.run();
				}, delay, TimeUnit.NANOSECONDS));
	}
}
