/*
 * Base for tool tasks: run guards against overlapping runs with a busy flag, then calls the
 * subclass's execute between two refreshStatus calls so the status can show the busy state.
 * setPath also refreshes the status, and option listeners are told of each change together with
 * the old value.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * A tool task: it reads the file of its input path and shows a status text. Running it runs the subclass's run hook
 * while the task is busy, with the status refreshed before and after; the subclass gives its options (the keys of
 * its option sheet) and its id, title and description.
 */
public abstract class AbstractTask {

	private Path path;
	/** The status text that the task's log option shows. */
	protected String textLog = "";
	/**
	 * Volatile so that isBusy sees the flag from any thread without taking the lock.
	 */
	private volatile boolean busy;
	private final List<BiConsumer<ItemType2, Object>> optionListeners = new CopyOnWriteArrayList<>();

	public Path getPath() {
		return path;
	}

	/** Sets the input file; the status is refreshed. */
	public void setPath(Path path) {
		this.path = path;
		refreshStatus();
	}

	public String getTextLog() {
		return textLog;
	}

	public boolean setTextLog(String text) {
		textLog = text;
		return true;
	}

	public boolean isBusy() {
		return busy;
	}

	/** Whether the input path names a readable file. */
	public boolean hasValidPath() {
		return path != null && Files.isRegularFile(path) && Files.isReadable(path);
	}

	protected void fireOptionChanged(ItemType2 option, Object oldValue) {
		optionListeners.forEach(listener -> listener.accept(option, oldValue));
	}

	/** Runs the task: false where it did not run through (it was busy, or the run hook failed). */
	public boolean run() {
		// The check and the set happen under one lock, so of two concurrent callers only one gets
		// past; the other returns false at once.
		synchronized (this) {
			if (busy) {
				return false;
			}
			busy = true;
		}
		try {
			refreshStatus();
			return execute();
		} finally {
			// Cleared in finally so that an exception from execute does not leave the task busy
			// for good.
			busy = false;
			refreshStatus();
		}
	}

	protected abstract boolean execute();

	protected abstract void refreshStatus();

	public abstract Stream<ItemType2> getOptions();

	public abstract String getTypeId();

	protected abstract String getTitle();

	protected abstract String getDescription();
}
