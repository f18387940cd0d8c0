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

	/** The view options that the settings mirror. */
	public static boolean snapToGrid, smoothShading, showGrid = true, showAxes = true, showLegend = true, showNormals,
			antialias = true, showFps, autoRotate, wireframe, showLabels = true, invertY, invertX, showRuler, useVsync = true,
			fullscreen, showTooltips = true, showStatusBar = true, showToolbar = true, showSidebar = true, showMinimap;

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
	private final PropertyMap config = new PropertyMap();
	private final Workspace workspace = new Workspace();
	private double primaryMax = 10.0, secondaryMax = 10.0, primaryStep = 0.1, secondaryStep = 0.1;

	public AppContext3() {
		instance = this;
	}

	/** The running context: the one made last. */
	public static AppContext3 getInstance() {
		return instance;
	}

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

	/** The main window of the running context as a frame, or null where there is none. */
	public static MainWindow mainWindow() {
		AppContext3 context = getInstance();
		return context != null && context.getMainWindow() instanceof JFrame frame ? new MainWindow(frame) : null;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** The program's configuration values. */
	public PropertyMap getConfig() {
		return config;
	}

	public void setPrimaryMax(double value, boolean notify) {
		primaryMax = value;
	}

	public void setSecondaryMax(double value, boolean notify) {
		secondaryMax = value;
	}

	public void setPrimaryStep(double value, boolean notify) {
		primaryStep = value;
	}

	public void setSecondaryStep(double value, boolean notify) {
		secondaryStep = value;
	}

	public double getPrimaryMax() {
		return primaryMax;
	}

	public double getSecondaryMax() {
		return secondaryMax;
	}

	public double getPrimaryStep() {
		return primaryStep;
	}

	public double getSecondaryStep() {
		return secondaryStep;
	}

	private final java.util.List<SceneView> views = new java.util.ArrayList<>();
	private final Resources resources = new Resources();

	/** Tells the listeners that the model changed. */
	public void fireModelChanged(Object source) {
		eventBus.post(new ChangeEvent2(source));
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
