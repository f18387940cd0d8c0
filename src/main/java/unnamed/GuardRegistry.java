/*
 * Holds one row's progress bar and a progress value that is volatile, so a write on one thread is
 * seen by readers on others.
 */
package unnamed;

/**
 * The work state of one row of an item list: a positive progress is the percent done; zero or a negative value
 * is minus the index of a status in {@link #statuses}.
 */
public class GuardRegistry {

	public static final ItemStatus[] statuses = ItemStatus.values();

	private final ProgressBar progressBar = new ProgressBar();
	private volatile int progress;

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setStatus(ItemStatus status) {
		// The status with ordinal 2 is stored as -2; the first status maps to 0.
		progress = -status.ordinal();
	}
}
