/*
 * Holds the process-wide state of a run: the main window, listener lists, property maps and view
 * options, plus the static key manager, event bus and window registry that every context shares.
 * Constructing any context, or calling initialize, makes it the instance that getInstance returns;
 * when there is none, getInstance defaults to an AppContext4. The launcher calls createSession,
 * then runSession, which loads the session behind a splash window and then calls openMainWindow.
 * Every dialog goes through onEventQueue, which runs the Swing work on the event dispatch thread
 * and waits for it to finish.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The running context of the program: it answers the launcher's dialogs, creates the session and runs it.
 * {@link #getInstance()} is the context of this run.
 */

public class AppContext3 {

	/**
	 * Made on the first getKeyManager call. It is static, so every context shares one dispatcher.
	 */
	private static KeyManager keyManager;
	private static final EventBus eventBus = new EventBus();
	private static final WindowRegistry windowRegistry = new WindowRegistry();
	private static AppContext3 instance;

	/** Whether this run logs at debug level. */
	public static boolean debugMode;
	/** The view options that the settings mirror. */
	public static boolean snapToGrid, smoothShading, showGrid = true, showAxes = true, showLegend = true, showNormals,
			antialias = true, showFps, autoRotate, wireframe, showLabels = true, invertY, invertX, showRuler, useVsync = true,
			fullscreen, showTooltips = true, showStatusBar = true, showToolbar = true, showSidebar = true, showMinimap;

	/** The item types a load keeps; null keeps them all. */
	public static java.util.Set<Integer> enabledTypes;

	/**
	 * Copy-on-write lists let listeners and nodes be added while another thread iterates. Each
	 * loop sees a snapshot of the list as it was when the loop started.
	 */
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
	private ProgressHost progressHost;
	/**
	 * Built by the overridable createConfig while the constructor runs, before any subclass field
	 * is set. An override must not read its own class's fields.
	 */
	private final PropertyMap config = createConfig();
	/**
	 * Static, so listeners added through any context land in the same list.
	 */
	private static final List<Consumer<AppContext3>> listeners = new ArrayList<>();
	private final PropertyMap settings = new PropertyMap();
	private float pointSize = 1f;
	private final Workspace workspace = new Workspace();
	private double primaryMax = 10.0, secondaryMax = 10.0, primaryStep = 0.1, secondaryStep = 0.1;

	public AppContext3() {
		// Every new context, subclass or not, replaces the running one. The last one constructed
		// wins, even before initialize is called.
		instance = this;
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
		// The dispatcher is installed only once, on the focus manager that is current at the first
		// call. Later calls reuse it.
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

	/** The registry of the open dialogs: the window registry. */
	public static WindowRegistry getDialogs() {
		return getWindowRegistry();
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

	/** Has the views render again, and the principal window paint again. */
	public void update() {
		// The window is still null before openMainWindow sets a frame. The render listeners run
		// anyway, in the order they were added.
		if (mainWindow != null) {
			mainWindow.repaint();
		}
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

	/** The principal window of the run, when it is a frame. */
	public JFrame getFrame() {
		return getMainFrame();
	}

	public void setFrame(JFrame frame) {
		setMainWindow(frame);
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
		// Keeps the latest message in status and writes it to the program's log at info level.
		status = message;
		Log.logger.info(message);
	}

	/** The program's main window when it is a frame; null while none shows. */
	public JFrame getMainFrame() {
		// Any window that is not a JFrame, such as a dialog passed to setMainWindow, gives null
		// here.
		return mainWindow instanceof JFrame ? (JFrame) mainWindow : null;
	}

	/** The host of the progress dialogs over the main window. */
	public synchronized ProgressHost getProgressHost() {
		// Built once, with the main frame of the first call as its owner. If that frame was null,
		// a frame set later does not reach this host.
		if (progressHost == null) {
			progressHost = new ProgressHost(getMainFrame());
		}
		return progressHost;
	}

	public static AppContext3 getContext() {
		return getInstance();
	}

	/** The context of this run; a plain one where the launcher has made none yet. */
	public static synchronized AppContext3 getInstance() {
		if (instance == null) {
			// The AppContext4 constructor has already stored itself in instance through this
			// class's constructor, so this assignment stores the same object.
			instance = new AppContext4();
		}
		return instance;
	}

	/** A value of the running context, or the default where it gives none. */
	public static <T> T getOrDefault(Function<AppContext3, T> getter, T defaultValue) {
		// The getter always receives a context, because getInstance makes one. Only a null result
		// falls back: for example, AppContext3::getMainWindow before any window is set gives
		// defaultValue.
		T value = getter.apply(getInstance());
		return value == null ? defaultValue : value;
	}

	/** Prepares the context for a run: it becomes the running context. */
	public void initialize() {
		instance = this;
	}

	/** Whether the dialogs offer their advanced variants. */
	public Boolean isAdvanced() {
		return false;
	}

	/** Whether this context runs with restricted rights: as the run's settings say. */
	public boolean isRestricted() {
		return Settings.current().isRestricted();
	}

	/** Shows a message to the user; the extra is an icon, a help text or null. */
	public void showDialog(Messages title, Messages message, MessageType type, Object extra) {
		// With extra null or an Icon, the body is the message text alone. Any other extra, such as
		// a help string, is appended after a blank line.
		Object body = extra == null || extra instanceof Icon ? String.valueOf(message)
				: message + "\n\n" + extra;
		Icon icon = extra instanceof Icon ? (Icon) extra : null;
		// With no display, a line on standard error replaces the dialog and the call returns at
		// once.
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + body);
			return;
		}
		// type.getPaneType supplies the JOptionPane message type. A null parent means no owner
		// frame.
		onEventQueue(() -> JOptionPane.showMessageDialog(null, body, String.valueOf(title), type.getPaneType(), icon));
	}

	public void showMessage(Messages title, Messages message, MessageType type, Object extra) {
		showDialog(title, message, type, extra);
	}

	/** Shows a report of label and text entries (a tool task's run) under its title and tip. */
	public void showReport(Messages title, Messages tip, List<String[]> entries) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + tip + " " + entries.size());
			return;
		}
		onEventQueue(() -> new ReportDialog(String.valueOf(title), String.valueOf(tip), entries, getMainWindow()).setVisible(true));
	}

	public void showMessage(Messages title, Messages message, List<String[]> entries) {
		showReport(title, message, entries);
	}

	/** Asks the user a yes/no question; true for yes. */
	public boolean askConfirm(Messages title, Messages message, MessageType type) {
		// A headless run cannot ask, so it answers no.
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		// A one-element array lets the lambda write the answer. It starts as NO_OPTION, so an
		// interrupted wait, or a dialog closed with CLOSED_OPTION, counts as no.
		int[] answer = { JOptionPane.NO_OPTION };
		onEventQueue(() -> answer[0] = JOptionPane.showConfirmDialog(null, String.valueOf(message),
				String.valueOf(title), JOptionPane.YES_NO_OPTION, type.getPaneType()));
		return answer[0] == JOptionPane.YES_OPTION;
	}

	/** Creates the session: the user chooses the project in the new-project dialog; cancel gives no session. */
	public Session createSession(Map<String, String> options, Settings settings, Catalog2 catalog) {
		NewProjectDialog[] dialog = new NewProjectDialog[1];
		// onEventQueue waits for the job, so dialog[0] has been assigned by the time the next line
		// reads accepted. When accepted is false the user cancelled, and no session is made.
		onEventQueue(() -> dialog[0] = new NewProjectDialog(settings, catalog));
		if (!dialog[0].accepted) {
			return null;
		}
		return new Session(dialog[0].getSessionId(), dialog[0].getProject(), dialog[0].getProjectName(),
				dialog[0].selectedLanguage, options);
	}

	/**
	 * Runs the session: the splash window shows while the session loads, then the main window opens and runs;
	 * SUCCESS while it runs.
	 */
	public ExitCode runSession(Settings settings, Session session, Map<String, String> options) {
		SplashWindow[] splash = new SplashWindow[1];
		try {
			// A failure to show the splash is logged and the load goes on with a null splash. This
			// includes an exception the job threw on the event thread, which onEventQueue rethrows
			// wrapped.
			onEventQueue(() -> {
				splash[0] = new SplashWindow(settings, settings.getName(), session.getProject());
				splash[0].setVisible(true);
			});
		} catch (RuntimeException e) {
			// the splash only shows progress: the session loads without it
			Log.logger.error("cannot show the splash window: " + Log.stackTrace(e));
		}
		ExitCode code;
		try {
			// load receives the splash, which may be null, to show progress. If load or
			// openMainWindow throws, the finally block still closes the splash before the
			// exception leaves.
			session.load(splash[0]);
			code = openMainWindow(settings, session, options);
		} finally {
			// Only a splash that was actually made is hidden and disposed, again on the event
			// thread.
			if (splash[0] != null) {
				onEventQueue(() -> {
					splash[0].hideWindow();
					splash[0].dispose();
				});
			}
		}
		return code;
	}

	/**
	 * The one place where the principal main window opens: MainFrame2 for the session, which becomes the program's
	 * current session; the window is the context's frame and view. SUCCESS while it runs.
	 */
	protected ExitCode openMainWindow(Settings settings, Session session, Map<String, String> options) {
		// The session becomes the program's session even when no window opens.
		App.setSession(session);
		// A plain AppContext3 opens nothing and reports SUCCESS. Only an AppContext4, bound here
		// to context, gets a MainFrame2.
		if (!(this instanceof AppContext4 context)) {
			return ExitCode.SUCCESS;
		}
		PropertyMap frameSettings = new PropertyMap();
		// options may be null, in which case the frame gets an empty settings map.
		if (options != null) {
			frameSettings.putAll(options);
		}
		onEventQueue(() -> {
			MainFrame2 f = new MainFrame2(context, frameSettings);
			// The frame becomes the context's main window before it shows. The view supplier
			// returns that same frame, and setView marks the context INITIALIZED.
			setFrame(f);
			context.setView(() -> f);
			f.setVisible(true);
		});
		return ExitCode.SUCCESS;
	}

	/** Called when the licence dialog closes. */
	public void licenseDialogClosed() {
		Log.logger.debug("licence dialog closed");
	}

	/** Sets the level of the program's log. */
	public static void setLogLevel(Level level) {
		Configurator.setLevel(Log.logger.getName(), level);
	}

	/** The program's version. */
	public static String getVersion() {
		return Config.getVersion();
	}

	/** Runs a handler when the program ends; the label names it in the log. */
	public static void addShutdownHook(Consumer<Label> handler, Label label) {
		// The hook runs on its own thread, named after the label, when the JVM shuts down, and the
		// handler is given the label.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> handler.accept(label), String.valueOf(label)));
	}

	/** Runs a job on the event queue and waits for it. */
	protected static void onEventQueue(Runnable job) {
		// On the event thread the job runs at once, because invokeAndWait throws an Error when
		// called from that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			job.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(job);
		} catch (InterruptedException e) {
			// An interrupt restores the thread's interrupt flag and returns without waiting, so
			// the job may not have run. Callers that read a result holder then see its initial
			// value.
			Thread.currentThread().interrupt();
		} catch (java.lang.reflect.InvocationTargetException e) {
			// An exception thrown by the job reaches the caller as an IllegalStateException
			// wrapping the original cause.
			throw new IllegalStateException(e.getCause());
		}
	}

	/** The main window of the running context as a frame, or null where there is none. */
	public static MainWindow mainWindow() {
		AppContext3 context = getInstance();
		// Each call wraps the frame in a new MainWindow. A window that is not a frame gives null.
		return context != null && context.getMainWindow() instanceof JFrame frame ? new MainWindow(frame) : null;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** The map of the configuration values, made once with the context. */
	protected PropertyMap createConfig() {
		// Called from the field initializer of config, so it runs inside the constructor.
		// AppContext4 overrides it.
		return new PropertyMap();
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

	private final java.util.List<SceneView> views = new java.util.ArrayList<>();
	private final Resources resources = new Resources();

	/** Tells the listeners that the model changed. */
	public void fireModelChanged(Object source) {
		// Posted through the static bus, so every listener added with addModelListener, in any
		// context, receives it.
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

	private static ViewWindow activeWindow;

	/** The window the user works in, where there is one. */
	public static java.util.Optional<ViewWindow> getActiveWindow() {
		return java.util.Optional.ofNullable(activeWindow);
	}

	public static void setActiveWindow(ViewWindow window) {
		activeWindow = window;
	}

	/** Whether images wider than the cache's limit may be loaded: an option of the settings. */
	public boolean allowsLargeImages() {
		// A missing largeImages option reads as "false". parseBoolean is true only for "true", in
		// any letter case, so any other value also disallows large images.
		return Boolean.parseBoolean(Settings.current().get("largeImages", "false"));
	}

	/** Imports a pending scan into the project. */
	public void commit(PendingScan scan) {
		// The scan is closed first; the change is then announced, which repaints the main window
		// and runs the render listeners.
		scan.close(true, true);
		notifyChange(scan);
	}

	/** Registers a listener, under a name, that is told when the display settings change. */
	public static void addListener(Consumer<AppContext3> listener, Label name) {
		listeners.add(listener);
	}

	/** The display settings, by name. */
	public PropertyMap getSettings() {
		return settings;
	}

	/** Whether the 3-D views draw wireframes. */
	public boolean isWireframe() {
		// Reads the static wireframe option, so every context gives the same answer.
		return wireframe;
	}

	public float getPointSize() {
		return pointSize;
	}
}
