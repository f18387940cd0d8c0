/*
 * A window listener that only hides its window on a close request, so the window can be shown
 * again later.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a window hides it (the window decides on its close operation for nothing more). */
public class WindowCloser extends WindowAdapter {

	private final Window window;

	public WindowCloser(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Hiding does not dispose the window, so it keeps its resources and setVisible(true)
		// brings it back as it was.
		window.setVisible(false);
	}
}
