/*
 * Base for background jobs: execute starts a daemon thread named after the subclass, which calls
 * run, logs any exception and then sets done. isDone therefore turns true whether the work
 * succeeded or failed. Progress is a plain volatile value that the work sets and readers poll, and
 * all subclasses draw their ids from one shared counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A background job: {@link #execute()} runs its work on a thread of its own; {@link #isDone()} tells when it has ended.
 * Each job has an id and a progress in percent (0: not started, 100: finished).
 */
public abstract class EventPayload {

	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private static final ErrorReporter[] NO_REPORTERS = new ErrorReporter[0];

	/**
	 * Starts at 1 and rises by one for every job created, whatever its subclass.
	 */
	private final int id = NEXT_ID.incrementAndGet();
	private volatile boolean done;
	private volatile int progress;

	/** The job's work. */
	protected abstract void run() throws Exception;

	public void execute() {
		Thread thread = new Thread(() -> {
			try {
				run();
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
			} finally {
				done = true;
			}
		}, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

	public boolean isDone() {
		return done;
	}

	public int getId() {
		return id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int percent) {
		// Stored as given, with no clamping to the 0..100 range.
		progress = percent;
	}

	/** Leftover flag accessor: no reporters. */
	public static ErrorReporter[] getErrorReporters() {
		return NO_REPORTERS;
	}
}
