package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Offers the keys to a window's key handler while the window has the focus. */
public class WindowFocusHandler implements WindowFocusListener {

	private final KeyHandler handler;

	public WindowFocusHandler(KeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		AppContext3.getKeyManager().addKeyHandler(handler);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		AppContext3.getKeyManager().removeKeyHandler(handler);
	}
}
