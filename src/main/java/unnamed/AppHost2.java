package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JSplitPane;

/** The application facade. */
public class AppHost2 {

	private final Map<CommandType, Consumer<Object>> handlers = new EnumMap<>(CommandType.class);
	private final List<String> performed = new ArrayList<>();
	private final Map<String, Object> config = new LinkedHashMap<>();
	private AppContext3 context = new AppContext3();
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
	private boolean dockState = true;
	private boolean single;

	public AppContext3 getContext() {
		return context;
	}

	public void setContext(AppContext3 context) {
		this.context = context;
	}

	/** The host's configuration, read by its panels. */
	public Map<String, Object> getConfig() {
		return config;
	}

	/** Sets the code that runs a command. */
	public void setHandler(CommandType command, Consumer<Object> handler) {
		handlers.put(command, handler);
	}

	/** Runs a command with its argument; false where no code runs it. */
	public boolean dispatch(CommandType command, Object argument) {
		Consumer<Object> handler = handlers.get(command);
		if (handler == null) {
			return false;
		}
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
		createMode = code;
		createFlag = flag;
		return true;
	}

	public int getCreateMode() {
		return createMode;
	}

	public String getCreateFlag() {
		return createFlag;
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

	public void setDetailLevel(DetailLevel level) {
		detailLevel = level;
	}

	/** Whether the view is shown (docked). */
	public boolean getViewState() {
		return kernels.size() > 0 && kernels.get(0).getDockParent() != null;
	}

	/** The handler of the panels' action commands. */
	public java.awt.event.ActionListener getActionContext() {
		return e -> perform(e.getActionCommand());
	}

	public boolean getDockState() {
		return dockState;
	}

	/** Docks the host's view, or undocks it. */
	public void applyDockState(boolean docked) {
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
			splitPane.setOrientation(splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT ? JSplitPane.VERTICAL_SPLIT
					: JSplitPane.HORIZONTAL_SPLIT);
		}
	}

	public String getKernelName() {
		return kernelName;
	}

	/** Adds a dockable view under a name. */
	public void addKernel(String name, ClKernel kernel) {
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
			splitPane.getLeftComponent().setVisible(!single);
			splitPane.resetToPreferredSizes();
		}
	}

	public boolean isSingleMode() {
		return single;
	}
}
