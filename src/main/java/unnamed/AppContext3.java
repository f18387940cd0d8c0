package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.JFrame;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;
	private static final EventBus eventBus = new EventBus();
	private static final WindowRegistry windowRegistry = new WindowRegistry();
	private static AppContext3 instance;

	private final List<FileNode> nodes = new CopyOnWriteArrayList<>();
	private final List<Object> registered = new CopyOnWriteArrayList<>();
	private final List<RenderListener> renderListeners = new CopyOnWriteArrayList<>();
	private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();
	private final List<ViewListener> viewListeners = new CopyOnWriteArrayList<>();
	private final PropertyMap tableSettings = new PropertyMap();
	private Window mainWindow;
	private Predicate<FileNode> nodeFilter;
	private String[] filterColumns = new String[0];
	private Messages status;

	public AppContext3() {
		instance = this;
	}

	/** The running context: the one made last. */
	public static AppContext3 getInstance() {
		return instance;
	}

	private ProgressHost progressHost;

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}

	public static KeyManager getKeyDispatcher() {
		return getKeyManager();
	}

	public static EventBus getEventBus() {
		return eventBus;
	}

	public static WindowRegistry getWindowRegistry() {
		return windowRegistry;
	}

	/** The object model nodes of the open project. */
	public List<FileNode> getNodes() {
		return nodes;
	}

	/** Registers a component that takes part in the context's events (controllers, views). */
	public void register(Object component) {
		registered.add(component);
	}

	public List<Object> getRegistered() {
		return new ArrayList<>(registered);
	}

	public void registerController(Controller controller) {
		register(controller);
	}

	public void registerDetailPanel(DetailPanel panel) {
		register(panel);
	}

	public void addModelListener(ModelListener listener) {
		eventBus.register(listener);
	}

	public void addRenderListener(RenderListener listener) {
		renderListeners.add(listener);
	}

	public void addProjectListener(ProjectListener listener) {
		projectListeners.add(listener);
	}

	public void addViewListener(ViewListener listener) {
		viewListeners.add(listener);
	}

	/** Has the views render again. */
	public void update() {
		for (RenderListener listener : renderListeners) {
			listener.onRender();
		}
	}

	public void notifyChange(Object change) {
		update();
	}

	public PropertyMap getTableSettings() {
		return tableSettings;
	}

	public Window getMainWindow() {
		return mainWindow;
	}

	public void setMainWindow(Window mainWindow) {
		this.mainWindow = mainWindow;
	}

	public Window getFrame() {
		return mainWindow;
	}

	public Component getComponent() {
		return mainWindow;
	}

	public Predicate<FileNode> getNodeFilter() {
		return nodeFilter;
	}

	public String[] getFilterColumns() {
		return filterColumns;
	}

	public void showStatus(Messages message, int progress, int level) {
		status = message;
		Log.logger.info(message);
	}

	public Messages getStatus() {
		return status;
	}

	/** The program's main window when it is a frame; null while none shows. */
	public JFrame getMainFrame() {
		return mainWindow instanceof JFrame ? (JFrame) mainWindow : null;
	}

	/** The host of the progress dialogs over the main window. */
	public synchronized ProgressHost getProgressHost() {
		if (progressHost == null) {
			progressHost = new ProgressHost(getMainFrame());
		}
		return progressHost;
	}
}
