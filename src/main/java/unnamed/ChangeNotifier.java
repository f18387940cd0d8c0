/*
 * Keeps a list of listeners and calls each one with a change type and its source.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Tells the listeners of a document what changed in it. */
public class ChangeNotifier {

	/**
	 * A copy-on-write list, so a listener added during a notification does not join the loop
	 * already running, and iteration never throws a concurrent modification error.
	 */
	private final List<BiConsumer<ChangeType2, Object>> listeners = new CopyOnWriteArrayList<>();

	public void addListener(BiConsumer<ChangeType2, Object> listener) {
		listeners.add(listener);
	}

	/** Tells every listener that {@code source} changed; {@code quiet} changes are not told. */
	public void fireChange(ChangeType2 type, Object source, boolean quiet, Object detail) {
		// The detail argument is not passed on; listeners get only the type and the source.
		if (quiet) {
			return;
		}
		for (BiConsumer<ChangeType2, Object> listener : listeners) {
			listener.accept(type, source);
		}
	}
}
