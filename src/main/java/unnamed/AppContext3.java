package unnamed;

import java.awt.KeyboardFocusManager;

import javax.swing.JFrame;

/** The running context of the program. */
public class AppContext3 {

	private static KeyManager keyManager;
	private static AppContext3 instance;
	private static MainWindow mainWindow;

	/** The view options that the settings mirror. */
	public static boolean snapToGrid, smoothShading, showGrid = true, showAxes = true, showLegend = true, showNormals,
			antialias = true, showFps, autoRotate, wireframe, showLabels = true, invertY, invertX, showRuler, useVsync = true,
			fullscreen, showTooltips = true, showStatusBar = true, showToolbar = true, showSidebar = true, showMinimap;

	private final PropertyMap config = new PropertyMap();
	private final Workspace workspace = new Workspace();
	private double primaryMax = 10.0, secondaryMax = 10.0, primaryStep = 0.1, secondaryStep = 0.1;

	public AppContext3() {
		instance = this;
	}

	/** The running context. */
	public static AppContext3 getInstance() {
		if (instance == null) {
			instance = new AppContext4();
		}
		return instance;
	}

	public static MainWindow getMainWindow() {
		return mainWindow;
	}

	public static void setMainWindow(MainWindow window) {
		mainWindow = window;
	}

	/** The main window's frame, or null. */
	public JFrame getFrame() {
		return mainWindow == null ? null : mainWindow.getFrame();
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

	/** The key-handler registry, installed with the keyboard focus manager on first use. */
	public static synchronized KeyManager getKeyManager() {
		if (keyManager == null) {
			keyManager = new KeyManager();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyManager);
		}
		return keyManager;
	}
}
