/*
 * Holds the state that the main window's panels share: context, settings, frame, active site, icon
 * size, selection, split pane, dockable kernels and the viewer. Commands arrive by two routes.
 * Typed commands go through dispatch to the handler that setHandler stored for them. String action
 * commands from getActionContext and handleCommand only reach perform, which records them in
 * order. Listeners added with addCommandListener get every fire call in the order they were added.
 * Methods that touch Swing leave the window alone while no frame or split pane is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The application facade: the running context, the main window, the settings and the user's interface options; the
 * tool panels' commands, state, split pane and dockable views; its viewer, the documents it opens and the commands it
 * hears.
 */
public class AppHost2 implements ViewableProvider {

	/** Window and view options the settings dialog stores. */
	public int primaryOption, secondaryOption, tertiaryOption, finalOption, extraOption;
	/** Navigation options the bindings tab edits. */
	public int limit, count;
	public boolean flagEnabled, guardEnabled;
	public float critical;

	private AppContext4 context;
	private final Settings settings;
	private JFrame mainFrame;
	private Site activeSite;
	/**
	 * The icon size, first read from Settings.getMode() and not from the settings argument;
	 * resetOptions compares it with that saved value again.
	 */
	private int mode;
	private final Viewable viewable = new Viewable("Viewer");
	/**
	 * fire walks this list with a for-each loop, so adding a listener from inside a listener would
	 * break the iteration.
	 */
	private final List<BiConsumer<AppCommand, Object>> commandListeners = new ArrayList<>();

	/** A host of its own context and the current settings, with no main window yet. */
	public AppHost2() {
		// The frame is null here, so the frame getters return null and the window refresh methods
		// skip the window.
		this(new AppContext4(), Settings.current(), null);
	}

	public AppHost2(AppContext4 context, Settings settings, JFrame mainFrame) {
		this.context = context;
		this.settings = settings;
		this.mainFrame = mainFrame;
		this.mode = Settings.getMode();
	}

	public AppContext4 getContext() {
		return context;
	}

	/** The context of the processing. */
	public AppContext getAppContext() {
		// Unlike getContext, this ignores the context field and returns the process-wide
		// AppContext instance.
		return AppContext.getInstance();
	}

	public Settings getSettings() {
		return settings;
	}

	/**
	 * getMainFrame, getMainWindow and getFrame all return the same field.
	 */
	public JFrame getMainFrame() {
		return mainFrame;
	}

	public JFrame getMainWindow() {
		return mainFrame;
	}

	public JFrame getFrame() {
		return mainFrame;
	}

	/** The site being worked on, or null. */
	public Site getActiveSite() {
		return activeSite;
	}

	public void setActiveSite(Site site) {
		activeSite = site;
	}

	/** The icon size: 16, 32 or 48. */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Shows the main window in the current look and icon size. */
	public void applyAppearance() {
		if (mainFrame != null) {
			// Re-applies the current look and feel to every component under the frame.
			SwingUtilities.updateComponentTreeUI(mainFrame);
		}
	}

	/** Lays out the documents of the main window again. */
	public void refreshDocuments() {
		if (mainFrame != null) {
			// revalidate only marks the content pane for layout; Swing lays it out again later on
			// the event thread.
			mainFrame.getContentPane().revalidate();
		}
	}

	/** Repaints the views. */
	public void refreshViews() {
		// Not guarded like the frame below: the context must have a workspace with a view, or this
		// throws.
		context.getWorkspace().getView().refresh();
		if (mainFrame != null) {
			mainFrame.repaint();
		}
	}

	/** Takes back the options changed while a settings dialog was open: the icon size as saved. */
	public void resetOptions() {
		// The appearance is refreshed only when the icon size differs from the saved one, so an
		// unchanged size costs no UI tree update.
		if (mode != Settings.getMode()) {
			mode = Settings.getMode();
			applyAppearance();
		}
	}

	/**
	 * One handler per command type; setHandler replaces any earlier handler for the same type.
	 */
	private final Map<CommandType, Consumer<Object>> handlers = new EnumMap<>(CommandType.class);
	/**
	 * The live list that getPerformed returns, in arrival order with duplicates kept; nothing here
	 * runs these commands.
	 */
	private final List<String> performed = new ArrayList<>();
	/**
	 * getConfig returns this live map, so entries the panels write are seen by every reader; the
	 * LinkedHashMap keeps insertion order.
	 */
	private final Map<String, Object> config = new LinkedHashMap<>();
	private boolean readOnly;
	private boolean editable = true;
	private Item selectedItem;
	private int createMode;
	private String createFlag;
	private final Session session = new Session();
	private final List<ClKernel> kernels = new ArrayList<>();
	private DetailLevel detailLevel = DetailLevel.MEDIUM;
	private JSplitPane splitPane;
	private String kernelName;
	/**
	 * Starts true even before any kernel exists; getViewState checks the first kernel instead of
	 * this flag.
	 */
	private boolean dockState = true;
	private boolean single;

	/** The host's configuration, read by its panels. */
	public Map<String, Object> getConfig() {
		return config;
	}

	/** Sets the code that runs a command. */
	public void setHandler(CommandType command, Consumer<Object> handler) {
		// A null handler can be stored; dispatch then returns false as if none were set.
		handlers.put(command, handler);
	}

	/** Runs a command with its argument; false where no code runs it. */
	public boolean dispatch(CommandType command, Object argument) {
		Consumer<Object> handler = handlers.get(command);
		if (handler == null) {
			return false;
		}
		// An exception from the handler propagates to the caller, and true is not returned.
		handler.accept(argument);
		return true;
	}

	/** Takes a panel's action command. */
	public void perform(String command) {
		performed.add(command);
	}

	public List<String> getPerformed() {
		return performed;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public Item getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Item item) {
		selectedItem = item;
	}

	public boolean isSelectionEmpty() {
		return selectedItem == null;
	}

	/** Sets the item-creation mode: its code and flag. */
	public boolean setValue(int code, String flag) {
		// Always returns true; only the mode code can be read back, through getCreateMode.
		createMode = code;
		createFlag = flag;
		return true;
	}

	public int getCreateMode() {
		return createMode;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public void setSplitPane(JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

	/** Whether the session's option is on. */
	public boolean isOptionActive() {
		return session.isOptionActive();
	}

	public Session getSession() {
		return session;
	}

	public DetailLevel getDetailLevel() {
		return detailLevel;
	}

	/** Whether the view is shown (docked). */
	public boolean getViewState() {
		// Only the first kernel added is checked; with no kernels the view counts as not shown.
		return kernels.size() > 0 && kernels.get(0).getDockParent() != null;
	}

	/** The handler of the panels' action commands. */
	public java.awt.event.ActionListener getActionContext() {
		// Each call makes a new listener, and all of them feed the same performed list.
		return e -> perform(e.getActionCommand());
	}

	public boolean getDockState() {
		return dockState;
	}

	/** Docks the host's view, or undocks it. */
	public void applyDockState(boolean docked) {
		// The flag is stored before the loop, so getDockState reports the request even when no
		// kernel is registered.
		dockState = docked;
		for (ClKernel kernel : kernels) {
			if (docked) {
				kernel.dock();
			} else {
				kernel.undock();
			}
		}
	}

	/** Switches between the two layouts of the window's split pane. */
	public void toggleLayout() {
		if (splitPane != null) {
			// Any orientation other than horizontal becomes horizontal, so two calls restore the
			// first layout.
			splitPane.setOrientation(splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? JSplitPane.VERTICAL_SPLIT
					: JSplitPane.HORIZONTAL_SPLIT);
		}
	}

	public String getKernelName() {
		return kernelName;
	}

	/** Adds a dockable view under a name. */
	public void addKernel(String name, ClKernel kernel) {
		// Only the latest name is kept; kernels are reached by their index in adding order through
		// getKernel, which throws for an index out of range.
		kernelName = name;
		kernels.add(kernel);
	}

	public ClKernel getKernel(int index) {
		return kernels.get(index);
	}

	/** The split pane's mode: one side only, or both sides. */
	public void setMode(boolean single) {
		this.single = single;
		if (splitPane != null) {
			// Single mode hides the left component, which must be set on the split pane;
			// resetToPreferredSizes then places the divider again.
			splitPane.getLeftComponent().setVisible(!single);
			splitPane.resetToPreferredSizes();
		}
	}

	public boolean isSingleMode() {
		return single;
	}

	/** The application's viewer. */
	@Override
	public Viewable getViewable() {
		return viewable;
	}

	/** Opens the record as the current document, in the viewer unless it is detached. */
	public void open(Record record, boolean makeCurrent, boolean show) {
		if (makeCurrent) {
			// makeCurrent and show act independently, so a record can become current without being
			// shown.
			AppHost.getDocuments().setCurrent(record);
		}
		// A detached viewer keeps its own document even when show is true.
		if (show && !viewable.isDetached()) {
			viewable.setDocument(record);
		}
	}

	public void addCommandListener(BiConsumer<AppCommand, Object> listener) {
		commandListeners.add(listener);
	}

	/** Tells the command listeners of a command and its source. */
	public void fire(AppCommand command, Object source) {
		for (BiConsumer<AppCommand, Object> listener : commandListeners) {
			// An exception from one listener stops the listeners after it.
			listener.accept(command, source);
		}
	}

	/** Resets the application to its state at start: the settings are read again. */
	public void reset() {
		// Goes through Settings.current() and not the settings field, and does not touch the mode
		// field; resetOptions brings that in line.
		Settings.current().loadOptions();
	}

	/** Leftover flag accessor: null keeps AlwaysOnTopFrame on its path. */
	public static String[] getFlags() {
		return null;
	}

	/** Takes a window's action command, as {@link #perform} does. */
	public void handleCommand(String command) {
		perform(command);
	}
}
