/*
 * Adds to the running context what the main window needs. It has a UUID id and a state that
 * setView moves between CREATED and INITIALIZED. It builds helpers lazily on first use: the
 * application host, the validation queue and the content table. A dialog counter decides when the
 * main frame is locked, and a table model lists a folder. The constructor adds every instance to a
 * static list, so forEach reaches every context ever made in the process. HostConfig ties the
 * configuration map back to its context so that it can hand out the current host.
 */
package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

/**
 * The context the launcher makes for a run: the running context with an id, a state, its view (the window it
 * shows once the session runs), its application host, its windows and key handlers, the schedule dispatcher, the
 * content table and the cached targets. Every context made is listed, so that changes of the look and feel reach
 * all their views.
 */
public class AppContext4 extends AppContext3 implements AppSettings3 {

	/** What a context shows: its principal component, in its frame. */
	public interface View {
		Component getComponent();

		/** The main frame that shows the component, or null where it is in none. */
		default MainFrame getFrame() {
			Component c = getComponent();
			// Gives the component itself when it is a MainFrame, else its nearest MainFrame
			// ancestor, or null when there is none.
			return c instanceof MainFrame ? (MainFrame) c : (MainFrame) SwingUtilities.getAncestorOfClass(MainFrame.class, c);
		}
	}

	/**
	 * Only the constructor adds to this list. Copy-on-write lets forEach run while another thread
	 * makes a context.
	 */
	private static final List<AppContext4> CONTEXTS = new CopyOnWriteArrayList<>();

	private final String contextId = UUID.randomUUID().toString();
	private ComponentState state = ComponentState.CREATED;
	private View view;
	private AppHost2 appHost;
	private final PropertyMap treeSettings = new PropertyMap();

	public AppContext4() {
		// Runs after AppContext3's constructor, which has already made this the running context.
		CONTEXTS.add(this);
	}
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
		// Null when the running context is a plain AppContext3 made directly.
		// AppContext3.getInstance itself makes an AppContext4 when no context exists.
		return context instanceof AppContext4 ? (AppContext4) context : null;
	}

	/** Runs an action on every context made in this program. */
	public static void forEach(Consumer<AppContext4> action) {
		CONTEXTS.forEach(action);
	}

	public String getContextId() {
		return contextId;
	}

	public ComponentState getState() {
		return state;
	}

	public View getView() {
		return view;
	}

	/** Sets the view the context shows; with a view the context is initialized. */
	public void setView(View view) {
		this.view = view;
		state = view == null ? ComponentState.CREATED : ComponentState.INITIALIZED;
	}

	public synchronized AppHost2 getAppHost() {
		// Built once, with the settings and main frame of the first call. A frame set later does
		// not reach it.
		if (appHost == null) {
			appHost = new AppHost2(this, Settings.current(), getMainFrame());
		}
		return appHost;
	}

	private Checks3 dispatcher;
	private final PropertyMap iconPaths = new PropertyMap();
	private final ArrayList<Item> openItems = new ArrayList<>();

	public void setDispatcher(Checks3 dispatcher) {
		this.dispatcher = dispatcher;
	}

	/** The catalog of the open project ({@link AppHost#getCatalog()}). */
	public Catalog2 getCatalog() {
		return AppHost.getInstance().getCatalog();
	}

	/** The icon file of each icon name. */
	public PropertyMap getIconPaths() {
		return iconPaths;
	}

	/** Opens a scene item: selects its node in the repository's scene editor and keeps it among the open items. */
	public void openItem(Item item, Object view, boolean readOnly, DrawMode mode) {
		// contains uses equals, so an item already open is kept only once. Opening it again still
		// reselects its node.
		if (!openItems.contains(item)) {
			openItems.add(item);
		}
		// Without a dispatcher the item is only recorded, and no editor selection changes.
		if (dispatcher != null) {
			dispatcher.getEditor().setSelected(dispatcher.getEditor().getNode(item));
		}
	}

	private int openDialogs;
	private final ContentModel content = new ContentModel();
	private SortableTable table;
	private final List<ColorCapableTarget> cachedTargets = new ArrayList<>();

	/** The targets kept in the local cache. */
	public List<ColorCapableTarget> getCachedTargets() {
		return cachedTargets;
	}

	public void addKeyHandler(KeyHandler handler) {
		getKeyManager().addKeyHandler(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		getKeyManager().removeKeyHandler(handler);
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

	/** The column widths of the tree tables by column key. */
	public PropertyMap getTreeSettings() {
		return treeSettings;
	}

	/** Called before a component opens a modal chooser of its own; the context keeps nothing for it. */
	public void beforeDialog() {
	}

	public synchronized void dialogOpened() {
		openDialogs++;
	}

	public synchronized void dialogClosed() {
		// Clamped at zero: dialogClosed with no dialog open leaves 0 rather than -1, so
		// isDialogOpen stays false after unbalanced calls.
		openDialogs = Math.max(0, openDialogs - 1);
	}

	/** Whether one of the context's dialogs is showing. */
	public synchronized boolean isDialogOpen() {
		return openDialogs > 0;
	}

	/** The content table: the entries of the loaded folder. */
	public synchronized SortableTable getTable() {
		if (table == null) {
			table = new SortableTable(content);
			// Created on first use over the shared ContentModel, so later calls to load refresh
			// this same table.
			table.setHighlighter(getHighlighter());
		}
		return table;
	}

	/** The columns the content table can be filtered by. */
	public String[] getFilterOptions() {
		// Returns a copy, so callers cannot change the model's column keys.
		return ContentModel.COLUMNS.clone();
	}

	/** Fills the content table with the entries of the folder. */
	public void load(Path folder) {
		content.load(folder);
	}

	/** The entry of the content table's selected row, or null. */
	public EntryInfo getSelectedEntry() {
		int row = getTable().getSelectedRow();
		// Sorting reorders the view, so the selected view row is mapped to its model row before
		// the lookup. A row of -1 means nothing is selected.
		return row < 0 ? null : content.entries.get(getTable().convertRowIndexToModel(row));
	}

	/** The striping of the program's tables. */
	public Highlighter getHighlighter() {
		return HighlighterFactory.createSimpleStriping();
	}

	/** The entries of a folder: name, path relative to the folder and size. */
	static final class ContentModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		static final String[] COLUMNS = { "name", "path", "size" };
		final List<EntryInfo> entries = new ArrayList<>();
		private Path folder;

		void load(Path newFolder) {
			folder = newFolder;
			entries.clear();
			// listFiles gives null when the path is not a directory or cannot be read. The table
			// then shows no rows.
			File[] files = newFolder.toFile().listFiles();
			if (files != null) {
				// File sorts by full pathname, so within one folder the entries appear in name
				// order.
				Arrays.sort(files);
				for (File file : files) {
					// For a direct child the relative path is just its name: folder /data and file
					// /data/a.txt give a.txt.
					entries.add(new EntryInfo(file.getName(), newFolder.relativize(file.toPath()),
							FileSystemView.getFileSystemView().getSystemIcon(file)));
				}
			}
			// Tells the attached tables that every row may have changed, once the list has been
			// rebuilt.
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return entries.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			// Each column key is passed through Messages2.get for the header text.
			return Messages2.get(COLUMNS[column]);
		}

		@Override
		public Object getValueAt(int row, int column) {
			EntryInfo entry = entries.get(row);
			switch (column) {
			case 0:
				return entry.getName();
			case 1:
				return entry.getRelativePath().toString();
			default:
				// The size is read from the file system on every call, by resolving the relative
				// path against the loaded folder. File.length gives 0 for a file that has since
				// gone. This is only reached after load has set folder, because entries is empty
				// before that.
				return folder.resolve(entry.getRelativePath()).toFile().length();
			}
		}
	}

	/** The main view's browser: page 0 the project folder, page 1 the import folder. */
	public MainView getMainView() {
		Settings settings = Settings.current();
		// Each call builds a new view and browser from the current settings' project and import
		// paths.
		return new MainView(new Browser(settings.getProjectPath(), settings.getImportPath()));
	}

	/** Marks the context busy with a dialog that locks the main window. */
	public void lockUi() {
		// The lock is counted before the frame is disabled, so unlockUi can tell whether another
		// lock still holds.
		dialogOpened();
		if (getFrame() != null) {
			getFrame().setEnabled(false);
		}
	}

	public void unlockUi() {
		dialogClosed();
		// The frame is enabled again only when the last lock is released. After two lockUi calls,
		// the first unlockUi leaves it disabled and the second enables it.
		if (getFrame() != null && !isDialogOpen()) {
			getFrame().setEnabled(true);
		}
	}

	/** What the main window shows beside the scene: its folder browser. */
	public static final class MainView {
		private final Browser browser;

		MainView(Browser browser) {
			this.browser = browser;
		}

		public Browser getBrowser() {
			return browser;
		}
	}

	private ValidationMode validationMode = ValidationMode.DEFAULT;
	private FileValidationHandler validationQueue;

	/** The window that owns the context's dialogs. */
	public Window getTitle() {
		return getMainWindow();
	}

	@Override
	public ValidationMode getMode() {
		return validationMode;
	}

	/** The validation queue, exporting validated documents to the settings' output folder. */
	@Override
	public synchronized FileValidationHandler getQueue() {
		if (validationQueue == null) {
			// Made once. The output path is read at first use, so a later change of the output
			// folder does not move the queue.
			validationQueue = new FileValidationHandler(Settings.current().getOutputPath().resolve("validated"));
		}
		return validationQueue;
	}

	@Override
	protected PropertyMap createConfig() {
		// Called from AppContext3's constructor, before this class's fields are set. HostConfig
		// only keeps the reference, so nothing here depends on those fields.
		return new HostConfig(this);
	}

	/** The configuration values, with the context's current host. */
	@Override
	public HostConfig getConfig() {
		// The cast holds because createConfig in this class always makes a HostConfig.
		return (HostConfig) super.getConfig();
	}

	/** Configuration values that know the host the context runs. */
	public static class HostConfig extends PropertyMap {
		private static final long serialVersionUID = 1L;
		/**
		 * transient, so the context is left out when the map is serialized.
		 */
		private final transient AppContext4 context;

		HostConfig(AppContext4 context) {
			this.context = context;
		}

		public AppHost2 getCurrent() {
			// getAppHost makes the host on the first call.
			return context.getAppHost();
		}
	}

	/** The store of the settings file. */
	public static SettingsStore getSettingsStore() {
		return Settings.current().getSettingsStore();
	}

	/** The view's parameters. */
	public PropertyMap getProperties() {
		return properties;
	}

	public QualityLevel getQualityLevel() {
		return qualityLevel;
	}

	/** The views that show the data. */
	public List<AudioDevice> getDevices() {
		return devices;
	}

	public Processor getActiveProcessor() {
		return activeProcessor;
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
		// Stores the value under its key, then refreshes the workspace's view. Height, width,
		// depth, offset and scale all take this path.
		properties.put(key, value);
		getWorkspace().getView().refresh();
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setFlagEnabled(boolean flagEnabled) {
		this.flagEnabled = flagEnabled;
	}

	public void setCount(Integer count) {
		// Unboxing a null Integer throws NullPointerException.
		this.count = count;
	}

	public void setGuardEnabled(boolean guardEnabled) {
		this.guardEnabled = guardEnabled;
	}


	/** The windows of the context: its main frame. */
	public AppContext4 getWindowManager() {
		// The context itself acts as the window manager, with lock and unlock mapped to lockUi and
		// unlockUi.
		return this;
	}

	/** Locks the main window while the given window works. */
	public void lock(java.awt.Window window) {
		lockUi();
	}

	public void unlock(java.awt.Window window) {
		unlockUi();
	}

	/** Shows a report over a window: a title, a message and the report's text. */
	public void showReport(java.awt.Window parent, Messages title, Messages message, String text) {
		// The dialog is built and shown on the event thread, and the call waits for that job to
		// finish.
		onEventQueue(() -> new ReportDialog(parent, String.valueOf(title), String.valueOf(message), text).setVisible(true));
	}
}
