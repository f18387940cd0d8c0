package unnamed;

import java.awt.KeyboardFocusManager;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}
}
