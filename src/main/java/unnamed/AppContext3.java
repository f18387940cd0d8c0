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

	private final java.util.List<ModelListener> modelListeners = new java.util.ArrayList<>();
	private final java.util.List<SceneView> views = new java.util.ArrayList<>();
	private final Resources resources = new Resources();

	public void addModelListener(ModelListener listener) {
		modelListeners.add(listener);
	}

	/** Tells the listeners that the model changed. */
	public void fireModelChanged(Object source) {
		for (ModelListener listener : modelListeners) {
			listener.modelChanged(source);
		}
	}

	public void addView(SceneView view) {
		views.add(view);
	}

	public java.util.List<SceneView> getViews() {
		return views;
	}

	public Resources getResources() {
		return resources;
	}

	private Transformer2 transformer = new Transformer2();

	public Transformer2 getTransformer() {
		return transformer;
	}

	public void setTransformer(Transformer2 transformer) {
		this.transformer = transformer;
	}

	private static ViewWindow activeWindow;

	/** The window the user works in, where there is one. */
	public static java.util.Optional<ViewWindow> getActiveWindow() {
		return java.util.Optional.ofNullable(activeWindow);
	}

	public static void setActiveWindow(ViewWindow window) {
		activeWindow = window;
	}
}
