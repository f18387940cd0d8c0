package unnamed;

import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;

	private JFrame mainFrame;
	private ProgressHost progressHost;

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}

	/** The program's main window; null while none shows. */
	public JFrame getMainFrame() {
		return mainFrame;
	}

	/** The host of the progress dialogs over the main window. */
	public synchronized ProgressHost getProgressHost() {
		if (progressHost == null) {
			progressHost = new ProgressHost(mainFrame);
		}
		return progressHost;
	}
}
