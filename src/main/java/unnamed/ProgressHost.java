/*
 * Ties the progress dialogs of a window to the key manager: showing registers a dialog as a key
 * handler, and hiding unregisters it and then disposes it.
 */
package unnamed;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows the progress dialogs of a window: while a dialog shows, it takes the keys (it is registered with the
 * key manager); hiding it closes it on the event thread.
 */
public class ProgressHost {

	private final Window owner;

	public ProgressHost(Window owner) {
		this.owner = owner;
	}

	public Window getOwner() {
		return owner;
	}

	public void showProgress(ProgressDialog dialog) {
		AppContext3.getKeyManager().addKeyHandler(dialog);
	}

	public void hideProgress(ProgressDialog dialog) {
		AppContext3.getKeyManager().removeKeyHandler(dialog);
		// Disposal is queued on the event thread, so hideProgress may be called from a worker
		// thread.
		SwingUtilities.invokeLater(dialog::dispose);
	}
}
