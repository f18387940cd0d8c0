package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered listeners that the model's nodes changed (an import, a new project). */
public final class UpdateCenter {

	private static final UpdateCenter INSTANCE = new UpdateCenter();
	private final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();

	private UpdateCenter() {
	}

	public static UpdateCenter getInstance() {
		return INSTANCE;
	}

	public void addListener(UpdateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(UpdateListener listener) {
		listeners.remove(listener);
	}

	public void fireUpdate() {
		for (UpdateListener listener : listeners) {
			listener.onUpdate();
		}
	}
}
