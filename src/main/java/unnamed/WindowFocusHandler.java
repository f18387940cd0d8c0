package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Keeps a window registered with the running context while it has the focus. */
public class WindowFocusHandler implements WindowFocusListener {

	private final Window window;

	public WindowFocusHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppContext3.getWindowRegistry().register(window);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
