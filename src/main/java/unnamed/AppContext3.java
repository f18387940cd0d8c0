package unnamed;

import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;
	private static AppContext3 instance;

	/** The running context: the one made last (a new one where none was made). */
	public static synchronized AppContext3 getInstance() {
		if (instance == null) {
			instance = new AppContext4();
		}
		return instance;
	}

	/** Lets the key handler see the keys typed while it is registered. */
	public void register(KeyHandler handler) {
		getKeyManager().addKeyHandler(handler);
	}

	public void unregister(KeyHandler handler) {
		getKeyManager().removeKeyHandler(handler);
	}

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}

	private JFrame frame;

	public AppContext3() {
		instance = this;
	}

	/** The principal window of the run. */
	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/** Has the principal window paint again. */
	public void update() {
		if (frame != null) {
			frame.repaint();
		}
	}

	public void notifyChange(Object change) {
		update();
	}

	public java.awt.Component getComponent() {
		return frame;
	}
}
