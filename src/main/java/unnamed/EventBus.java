/*
 * Hands each posted change to every registered listener in registration order; a listener
 * registered twice, as judged by equals, is kept only once.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands model changes on to the registered {@link ModelListener}s. */
public class EventBus {

	/**
	 * Copy-on-write, so a post walks a snapshot and a listener that registers during a post
	 * doesn't disturb it.
	 */
	private final List<ModelListener> listeners = new CopyOnWriteArrayList<>();

	public void register(ModelListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void post(ChangeEvent2 event) {
		for (ModelListener listener : listeners) {
			listener.onModelChanged(event);
		}
	}
}
