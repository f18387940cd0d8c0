package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks later, on one background thread. */
public final class Scheduler {

	private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "scheduler");
		thread.setDaemon(true);
		return thread;
	});

	private Scheduler() {
	}

	/** Runs the task once after the delay (nanoseconds); the tolerance is how late it may run. */
	public static void schedule(Runnable task, long delayNanos, long toleranceNanos) {
		EXECUTOR.schedule(task, delayNanos, TimeUnit.NANOSECONDS);
	}
}
