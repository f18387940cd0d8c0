/*
 * Repaints its window each time the window gains focus, and does nothing when focus is lost.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Repaints a project's window when it gets the focus back, so it shows the project as it is now. */
public class FocusRefresher implements WindowFocusListener {

	private final Window window;
	private final Checks3 project;

	public FocusRefresher(Window window, Checks3 project) {
		this.window = window;
		this.project = project;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		// repaint only asks for a redraw; the painting happens later, on the event thread.
		window.repaint();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
