/*
 * Keeps a list of windows without duplicates in a copy-on-write list, so other threads can iterate
 * over it while windows are registered or removed.
 */
package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The windows the program has open. */
public class WindowRegistry {

	private final List<Window> windows = new CopyOnWriteArrayList<>();

	public void register(Window window) {
		if (!windows.contains(window)) {
			windows.add(window);
		}
	}

	public void unregister(Window window) {
		// Removing a window that was never registered does nothing.
		windows.remove(window);
	}
}
