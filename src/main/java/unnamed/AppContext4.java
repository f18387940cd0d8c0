package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.awt.Component;

import javax.swing.SwingUtilities;

/** The context the launcher makes for a run: the running context with its windows and key handlers. */
public class AppContext4 extends AppContext3 {

	private final PropertyMap properties = new PropertyMap();
	private final List<AudioDevice> devices = new ArrayList<>();
	private QualityLevel qualityLevel = QualityLevel.MEDIUM;
	private Processor activeProcessor;
	private int limit;
	private boolean flagEnabled;
	private int count;
	private boolean guardEnabled;

	/** The running context when it is one of these, else null. */
	public static AppContext4 getInstance() {
		AppContext3 context = AppContext3.getInstance();
		return context instanceof AppContext4 ? (AppContext4) context : null;
	}

	public static AppContext4 current() {
		return getInstance();
	}

	public void registerWindow(Window window) {
		getWindowRegistry().register(window);
	}

	public void unregisterWindow(Window window) {
		getWindowRegistry().unregister(window);
	}

	/** The store of the settings file. */
	public static SettingsStore getSettingsStore() {
		return Settings.current().getStore();
	}

	/** The view's parameters. */
	public PropertyMap getProperties() {
		return properties;
	}

	public QualityLevel getQualityLevel() {
		return qualityLevel;
	}

	public void setQualityLevel(QualityLevel level) {
		qualityLevel = level;
	}

	/** The views that show the data. */
	public List<AudioDevice> getDevices() {
		return devices;
	}

	public Processor getActiveProcessor() {
		return activeProcessor;
	}

	public void setActiveProcessor(Processor processor) {
		activeProcessor = processor;
	}

	public void updateHeight(double value, boolean notify) {
		update("height", value);
	}

	public void updateWidth(double value, boolean notify) {
		update("width", value);
	}

	public void updateDepth(double value, boolean notify) {
		update("depth", value);
	}

	public void updateOffset(double value, boolean notify) {
		update("offset", value);
	}

	public void updateScale(double value, boolean notify) {
		update("scale", value);
	}

	private void update(String key, double value) {
		properties.put(key, value);
		getWorkspace().getView().refresh();
	}

	public void register(KeyHandler handler) {
		getKeyManager().addKeyHandler(handler);
	}

	public void unregister(KeyHandler handler) {
		getKeyManager().removeKeyHandler(handler);
	}

	public void addKeyHandler(KeyHandler handler) {
		register(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		unregister(handler);
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isFlagEnabled() {
		return flagEnabled;
	}

	public void setFlagEnabled(boolean flagEnabled) {
		this.flagEnabled = flagEnabled;
	}

	public int getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isGuardEnabled() {
		return guardEnabled;
	}

	public void setGuardEnabled(boolean guardEnabled) {
		this.guardEnabled = guardEnabled;
	}

	/** What a context shows: its principal component, in its frame. */
	public interface View {
		Component getComponent();

		/** The main frame that shows the component, or null where it is in none. */
		default MainFrame getFrame() {
			Component c = getComponent();
			return c instanceof MainFrame ? (MainFrame) c : (MainFrame) SwingUtilities.getAncestorOfClass(MainFrame.class, c);
		}
	}

	private View view;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
