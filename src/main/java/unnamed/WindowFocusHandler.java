package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Follows the focus of a window: a window owner is registered with the running context when it gains the focus,
 * and a key-handler owner is offered the keys while its window has the focus.
 */
public class WindowFocusHandler implements WindowFocusListener {

	private final Object owner;

	public WindowFocusHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (owner instanceof Window window) {
			AppContext3.getWindowRegistry().register(window);
		}
		if (owner instanceof KeyHandler handler) {
			AppContext3.getKeyManager().addKeyHandler(handler);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (owner instanceof KeyHandler handler) {
			AppContext3.getKeyManager().removeKeyHandler(handler);
		}
	}
}
