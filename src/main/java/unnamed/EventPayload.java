package unnamed;

/** A background job: {@link #execute()} runs its work on a thread of its own; {@link #isDone()} tells when it has ended. */
public abstract class EventPayload {

	private volatile boolean done;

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
}
