/*
 * Runs the items in getItems on one daemon thread, in list order. Before each item it reports the
 * share already done and the file's name. The report goes to the optional ProgressModel directly
 * and to the progress consumer through the event thread. At the end it reports 100 and posts
 * onDone. Items have to be added before execute, because the thread then reads the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

/**
 * Imports the items of a batch in the background, one after the other; the progress (percent and the file's name)
 * goes to the progress consumer on the event thread, and when all are done the completion runs there.
 */
public class ImportWorker {

	private final BiConsumer<Float, String> progress;
	private final Runnable onDone;
	private final List<ImportItem> items = new ArrayList<>();
	private ProgressModel progressModel;
	private volatile Thread thread;

	public ImportWorker(AppContext4 context, ProgressDialog dialog, BiConsumer<Float, String> progress, Runnable onDone) {
		this.progress = progress;
		this.onDone = onDone;
	}

	public List<ImportItem> getItems() {
		return items;
	}

	public ProgressModel getProgressModel() {
		return progressModel;
	}

	public void setProgressModel(ProgressModel progressModel) {
		this.progressModel = progressModel;
	}

	/** Starts the import. */
	public void execute() {
		thread = new Thread(this::importAll, "import");
		// As a daemon, the import thread does not keep the JVM running when the application exits.
		thread.setDaemon(true);
		thread.start();
	}

	private void importAll() {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			ImportItem item = items.get(i);
			// With four items, the reports are 0, 25, 50 and 75 before each item, then 100 once
			// all are done.
			report(100f * i / count, item.getFile().getName());
			try {
				item.run();
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		report(100f, "");
		SwingUtilities.invokeLater(onDone);
	}

	private void report(float percent, String text) {
		if (progressModel != null) {
			// ProgressModel takes a fraction, so 25 percent becomes 0.25.
			progressModel.setProgress(percent / 100f);
			progressModel.setMessage(text);
		}
		SwingUtilities.invokeLater(() -> progress.accept(percent, text));
	}
}
