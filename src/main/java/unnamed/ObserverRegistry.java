package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of an option source, by key. */
public class ObserverRegistry {

	private final Map<ItemType2, List<Observer>> observers = new ConcurrentHashMap<>();

	public void add(ItemType2 key, Observer observer) {
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void remove(ItemType2 key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null) {
			list.remove(observer);
		}
	}

	/** Tells the key's observers its new value. */
	public void notify(ItemType2 key, Object value) {
		for (Observer observer : observers.getOrDefault(key, List.of())) {
			observer.update(null, value);
		}
	}
}
