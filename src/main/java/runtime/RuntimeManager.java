/*
 * Holds one process-wide runner backed by a single daemon thread named runtime, so jobs run one at
 * a time and the thread never keeps the JVM alive.
 */
package runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The program's background runner: one worker that runs jobs until it is stopped. */
public final class RuntimeManager {

	private static final RuntimeManager RUNNER = new RuntimeManager();

	private ExecutorService executor = Executors.newSingleThreadExecutor(job -> {
		Thread thread = new Thread(job, "runtime");
		thread.setDaemon(true);
		return thread;
	});

	private RuntimeManager() {
	}

	public static RuntimeManager getRunner() {
		return RUNNER;
	}

	/** Stops the runner: jobs already given finish, new ones are refused. */
	public synchronized void stop() {
		// shutdown refuses new jobs and lets running ones continue. The wait lasts at most one
		// second, and stop returns then even if jobs are still running.
		executor.shutdown();
		try {
			executor.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers still see it.
			Thread.currentThread().interrupt();
		}
	}
}
