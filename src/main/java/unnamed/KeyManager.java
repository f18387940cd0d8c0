/*
 * Registered with AWT as a KeyEventDispatcher; handlers are kept in registration order and tried
 * from the newest back.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The key-handler registry of the running context: offers each key event to its handlers, newest first, until one
 * claims it. A claim ends the offer to the older handlers; the event itself still goes on to the focused component.
 */
public class KeyManager implements KeyEventDispatcher {

	private final List<KeyHandler> handlers = new ArrayList<>();

	public synchronized void addKeyHandler(KeyHandler handler) {
		// Removing first keeps each handler only once and moves a re-added handler to the newest
		// place.
		handlers.remove(handler);
		handlers.add(handler);
	}

	public synchronized void removeKeyHandler(KeyHandler handler) {
		handlers.remove(handler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		List<KeyHandler> current;
		synchronized (this) {
			// Handlers run on a copy taken under the lock, so a handler may add or remove handlers
			// while it handles a key, and no handler runs while the lock is held.
			current = new ArrayList<>(handlers);
		}
		for (int i = current.size() - 1; i >= 0; i--) {
			if (current.get(i).handleKey(event)) {
				break;
			}
		}
		// Returning false tells AWT's KeyboardFocusManager that the event was not dispatched here,
		// so it carries on with normal delivery.
		return false;
	}
}
