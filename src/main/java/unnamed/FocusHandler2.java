/*
 * Ties a key handler to window focus through the shared key manager. Gaining focus registers the
 * handler and losing focus removes it, so only the focused window gets the keys.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Offers the keys to a window's key handler while the window has the focus. */
public class FocusHandler2 implements WindowFocusListener {

	private final KeyHandler handler;

	public FocusHandler2(KeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		AppContext3.getKeyManager().addKeyHandler(handler);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		AppContext3.getKeyManager().removeKeyHandler(handler);
	}
}
