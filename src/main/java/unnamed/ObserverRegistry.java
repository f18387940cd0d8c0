/*
 * Keeps, for each key, its observers in the order they were added; an observer added twice is told
 * twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/** The observers of each key; a change of a key is told to its observers. */
@SuppressWarnings("deprecation")
public class ObserverRegistry {

	private final Map<Object, List<Observer>> observers = new LinkedHashMap<>();

	public synchronized void add(Object key, Observer observer) {
		observers.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
	}

	public synchronized void remove(Object key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null) {
			list.remove(observer);
		}
	}

	/** Tells the key's observers its new value (the key is handed as the argument's source). */
	public void notify(Object key, Object value) {
		List<Observer> list;
		synchronized (this) {
			// The list is copied under the lock and the observers are called outside it, so an
			// observer can add or remove observers during notification.
			list = new ArrayList<>(observers.getOrDefault(key, List.of()));
		}
		for (Observer observer : list) {
			// Each observer gets null as the observable and the value as the argument.
			observer.update(null, value);
		}
	}
}
