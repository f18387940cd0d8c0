/*
 * Keeps which model columns hold progress and one bar per key; looking up the same key again
 * returns the same bar, so a job's progress stays on one bar.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress columns of a table of background jobs ({@link EventPayload} rows): the model columns that show
 * a bar, and the bars by key (job id and column). Not the 3D render context.
 */
public class RenderContext {

	/** Model indices of the columns that show a progress bar. */
	public final List<Integer> columns = new ArrayList<>();

	/** The bars of the running jobs, created on first lookup. */
	public final Registry progressBars = new Registry();

	public RenderContext(Integer... columns) {
		// List.of rejects null elements, so every column index must be given.
		this.columns.addAll(List.of(columns));
	}

	/** Progress bars by key; a key seen for the first time gets a new bar. */
	public static class Registry {

		private final java.util.Map<Object, ProgressBar> bars = new java.util.HashMap<>();

		public synchronized ProgressBar lookup(Object key) {
			// The map has no removal, so each key's bar lasts as long as this context.
			return bars.computeIfAbsent(key, k -> new ProgressBar());
		}
	}
}
