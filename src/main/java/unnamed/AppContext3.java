package unnamed;

import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;
	private static AppContext3 instance;
	private static final List<Consumer<AppContext3>> listeners = new ArrayList<>();
	private final PropertyMap settings = new PropertyMap();
	private boolean wireframe;
	private float pointSize = 1f;

	public AppContext3() {
		instance = this;
	}

	/** The running context, null before one is created. */
	public static AppContext3 getInstance() {
		return instance;
	}

	/** Registers a listener, under a name, that is told when the display settings change. */
	public static void addListener(Consumer<AppContext3> listener, Label name) {
		listeners.add(listener);
	}

	/** The display settings, by name. */
	public PropertyMap getSettings() {
		return settings;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	public float getPointSize() {
		return pointSize;
	}

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}
}
