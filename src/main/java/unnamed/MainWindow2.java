/*
 * Builds a project window: a node table topped by a filter panel and a toolbar, optionally beside
 * a detail panel in a split pane. The window tracks the selected item and its parent. Each time
 * the selection or a toolbar toggle changes, it rebuilds the detail panel's filter from three
 * include flags. Task progress events become progress bar updates queued on the event thread. A
 * static initializer fills the strings table, which supplies log texts, map keys, labels and
 * layout constraints, and sets the markers array that gates several branches.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow2 extends JFrame implements TaskListener, KeyHandler, NodeEventListener, GroupListener {
	public static final double DEFAULT_RATIO = 0.5;
	/**
	 * Assigned in the static initializer from decoded entry 2, once the string table is complete.
	 */
	public static final String ROOT_TITLE;
	public static final int DEFAULT_MODE	= 0;

	// The currently active instance
	private static MainWindow2 	instance;

	// The currently selected node.
	private Item							selectedNode;

	/**
	 * Always derived from selectedNode in setSelection; null whenever there is no selectable
	 * selection.
	 */
	private Item                            selectedParent;

	public Controller					controller;

	// The project for this window
	AppContext3  			project = null;

	EventDispatcher dispatcher = new EventDispatcher();

	private String 								name = "";
	ProgressBar									progressBar = new ProgressBar();

	private DetailPanel 							detailPanel;
	/**
	 * False by default, so handleKey reports false for every key until this is set.
	 */
	boolean										keyFilterEnabled = false;
	long										timestamp;

	/**
	 * Replaced by the constructor's options argument, so this initial map is only used if
	 * construction stops early.
	 */
	private PropertyMap						options = new PropertyMap();

	private JRadioButton modeOneButton = null;
	private JRadioButton modeTwoButton = null;
	private JRadioButton modeThreeButton = null;

	/**
	 * All three start true. createToolBar copies them into the radio buttons' initial state, and
	 * refreshFilter reads them.
	 */
	private boolean includeSelected = true;
	private boolean includeParent = true;
	private boolean includeSibling = true;



	public static MainWindow2 getInstance() {
		return instance;
	}

	public Item getSelectedNode() {
		return selectedNode;
	}

	public Item getSelectedParent() {
		return selectedParent;
	}

	public AppContext3 getProject() {
		return project;
	}

	public String getWindowName() {
		return name;
	}

	public boolean isIncludeSelected() {
		return includeSelected;
	}
	public boolean isIncludeParent() {
		return includeParent;
	}
	public boolean isIncludeSibling() {
		return includeSibling;
	}

	public void setIncludeSelected(boolean includeSelected) {
		this.includeSelected = includeSelected;
	}
	public void setIncludeParent(boolean includeParent) {
		this.includeParent = includeParent;
	}
	public void setIncludeSibling(boolean includeSibling) {
		this.includeSibling = includeSibling;
	}

	/**
	 * Order matters. The controller is created and registered before getRoot, because the tree
	 * root comes from it. The table is handed to the controller and the manager before the panels
	 * are laid out. Content pane regions are chosen by strings entries used as BorderLayout
	 * constraints.
	 */
	public MainWindow2(AppContext3 project, PropertyMap props, String name, PropertyMap options) {

		ComponentFactory factory = App.getSession().getComponentFactory();
		Log.logger.info(strings[22]);

		instance = this;
		setAlwaysOnTop(false);

		// Save project and name
		this.project = project;
		this.name = name;

		// Save options
		this.options = options;

		addWindowFocusListener(new WindowFocusHandler(this));

		// Get the icon for this window
		URL path = Defaults.getResource(strings[19]);
		setIconImage(Toolkit.getDefaultToolkit().getImage(path));

		// Get the controller object
		controller = new Controller(project, this);

		// Register controller as an event consumer
		project.registerController(controller);
		AppHost.getInstance().addHostListener(controller);
		controller.setWindow(this);

		controller.setComponentFactory(factory);


		DataNode root = controller.getRoot();


		String[] columns = Settings3.getColumns();
		String scaninfo = "";
		// Columns may be null; scaninfo then stays empty, and the same null is passed on to
		// ColumnFactory and FileTreeModel.
		if (columns != null) {
			for (String column : columns) {
				scaninfo += column+"\n";
			}
		}
		Log.logger.info(strings[6]+scaninfo);

		// Get table display settings
		boolean dotfiles = Settings3.isShowDotFiles();
		int fontsize = Settings3.getFontSize();

		// Get column default settings
		PropertyMap defincl = ColumnFactory.getDefaultIncluded(columns);
		PropertyMap defexcl = ColumnFactory.getDefaultExcluded(columns);

		// Get user defined column settings
		ArrayList userincl = Settings3.getUserIncluded();
		PropertyMap userexcl = Settings3.getUserExcluded();

		// ##############
		// Create table
		// ##############
		FileTreeModel model = new FileTreeModel(root, columns);

		model.addTreeModelListener(new TreeChangeListener());

		NodeTable table = new NodeTable(controller, model, options, dotfiles, fontsize, defincl, defexcl, userincl, userexcl);
		controller.setTable(table);
		App.getManager().registerTable(table);

		table.setNodeFilter(this.project.getNodeFilter());
		table.setAutoCreateRowSorter(true);

		// ##############
		// Create filter
		// ##############
		String[] filtercols = project.getFilterColumns();
		String filterfields = Settings3.getFilterFields();
		// When the user has stored filter fields, they replace the project's filter columns.
		if (filterfields != null) {
			filtercols = filterfields.split("");
		}

		FilterPanel2 filterPanel = new FilterPanel2(this.project, filtercols);
		filterPanel.attachTable(table);

		// Create table panel (filter + table)
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(filterPanel, strings[8]);
		tablePanel.add(new JScrollPane(table), strings[0]);

		// Create toolbar
		JToolBar toolbar = createToolBar();
		getContentPane().add(strings[26], toolbar);

		// ##############
		// Create DetailView panel
		// ##############
		if (Settings3.detailViewEnabled) {
			// Must run before the split pane is built because it assigns detailPanel. When the
			// detail view is disabled, detailPanel stays null, and refreshFilter,
			// setDetailViewState and showWindow skip their detail work.
			createDetailPane();

			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, detailPanel);
			splitPane.setOneTouchExpandable(true);
			// The divider starts at 60% of the width. A resize weight of 0.25 gives a quarter of
			// any extra space to the table side.
			splitPane.setDividerLocation(0.6);
			splitPane.setResizeWeight(0.25);

			getContentPane().add(strings[20], splitPane);

			// Adding tablePanel again under the same constraint takes it out of the split pane and
			// puts it in the split pane's region, so the detail panel is not shown.
			if (getMarkers() == null) {
				// Add table panel to pane
				getContentPane().add(strings[20], tablePanel);
			}

		} else {

			// Just add the table panel to pane
			getContentPane().add(strings[20], tablePanel);
		}

		// Set the title of the window
		setTitle(Messages.format(strings[24], new Object[0]));

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack runs first; setSize then overrides the packed size with 1300 by 800.
		pack();
		setSize(1300, 800);
		setLocationRelativeTo(project.getFrame());
	}



	/**
	 * The panel is created in manual mode with auto update off, and all three scan types get the
	 * same option flags. It is registered both as a project listener and through its viewer's
	 * listener, so project and view events reach it.
	 */
	private void createDetailPane() {
		// Create DetailPanel with properties
		detailPanel = new DetailPanelImpl(this, project, PanelMode.MANUAL, true, null);
		detailPanel.setSettingsKey(strings[18]);
		detailPanel.setAutoUpdate(false);
		detailPanel.setScanOption(ScanType.SCAN, false, true);
		detailPanel.setScanOption(ScanType.UHD, false, true);
		detailPanel.setScanOption(ScanType.SCANUHD, false, true);
		detailPanel.setShowHeader(false);
		detailPanel.setShowStatus(false);
		detailPanel.setShowNavigation(true);
		detailPanel.setShowLegend(false);

		detailPanel.setMinimumSize(new Dimension(20,20));

		detailPanel.setViewName(strings[14]);
		detailPanel.setDescription(strings[9]);
		detailPanel.setEmbedded(true);

		project.addProjectListener(detailPanel);

		detailPanel.getViewer().setViewStyle(ViewStyle.ESON);
		detailPanel.getViewer().setInteractive(false);

		// Set events
		project.addViewListener(detailPanel.getViewer().getListener());
		project.registerDetailPanel(detailPanel);
	}

	public void setDetailViewState(ViewState viewState) {
		if (detailPanel != null)
			detailPanel.setViewState(viewState);
	}

	/**
	 * Animation and session are only pushed to the detail panel when showing; hiding just calls
	 * setVisible.
	 */
	public void showWindow(boolean visible) {

		Session session = App.getSession();

		// Update animation state
		if (visible && detailPanel != null) {
			detailPanel.setAnimated(visible);
			detailPanel.setSession(session);
		}

		setVisible(visible);
	}

	/* ==================
	 * Create Toolbar
	 * ================== */
	private JToolBar createToolBar() {

		// Create and configure ToolBar
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);

		String icon = strings[23];
		Messages text = null;
		// Every button is created with icon size 26 and a null text argument.
		int size = 26;

		// Create and configure action ToolBar
		action: {

			JToolBar actionToolbar = new JToolBar();
			actionToolbar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

			JRadioButton button = null;
			String label = null;
			Messages tip = Messages.TOOLTIP;

			label = strings[15];
			// The button starts in the state of includeSelected. Its action writes the button's
			// selected state back to that flag and refreshes the filter. The next two buttons do
			// the same for the parent and sibling flags.
			button = ButtonFactory.createRadioButton(tip, strings[7], label, label, label, icon, null, new SelectAllAction(this, ""), text, size);
			actionToolbar.add(button);
			modeOneButton = button;
			modeOneButton.setSelected(isIncludeSelected());

			label = strings[21];
			button = ButtonFactory.createRadioButton(tip, label, label, label, label, icon, null, new SelectParentAction(this, ""), text, size);
			actionToolbar.add(button);
			modeTwoButton = button;
			modeTwoButton.setSelected(isIncludeParent());

			button = ButtonFactory.createRadioButton(tip, strings[1], strings[4], strings[3], strings[12], icon, null, new SelectSiblingAction(this, ""), text, size);
			actionToolbar.add(button);
			modeThreeButton = button;
			modeThreeButton.setSelected(isIncludeSibling());

			toolbar.add(actionToolbar);
			toolbar.addSeparator();
		}

		// Create and configure group ToolBar
		create: {

			JToolBar groupToolbar = new JToolBar();
			groupToolbar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

			DetailAction detailAction = new DetailAction(this, "");
			// The group toolbar holds one plain button whose DetailAction re-applies the current
			// filter and zooms to it.
			String label = ButtonFactory.createLabel(new String[]{strings[13]});

			groupToolbar.add(ButtonFactory.createButton(null, label, icon, null, detailAction, text, size));

			toolbar.add(groupToolbar);
			toolbar.addSeparator();
		}

		toolbar.invalidate();
		return toolbar;
	}



	@Override
	public void onProgress(TaskEvent e) {

		// Every entry read here must be present with the expected type. A missing Integer or
		// Double makes unboxing throw NullPointerException, and a wrong type throws
		// ClassCastException.
		PropertyMap stats   = e.getData();
		TaskResult2 result  = (TaskResult2)stats.get(strings[11]);
		int total   = (Integer)stats.get(strings[17]);
		int count   = (Integer)stats.get(strings[5]);
		int trials  = (Integer)stats.get(strings[16]);
		double progress  = (Double)stats.get(strings[25]);

		// Update progress bar
		if (progressBar != null) {

			// When count is 3, a busy state is queued. If markers is also non-null, the progress
			// is stored and the method returns, skipping the clear and percent updates.
			if (count == 3) {

				// Just start the progressbar
				SwingUtilities.invokeLater(new UpdateRunnable(this));

				if (getMarkers() != null) {
					stats.put(strings[10], Double.valueOf(progress));
					return;
				}
			}

			// Clear the progressbar and show the current percentage
			SwingUtilities.invokeLater(new ClearRunnable(this));

			// invokeLater runs tasks in the order posted, so the percent is set after the clear.
			// The cast truncates: progress 0.425 gives 42.
			SwingUtilities.invokeLater(new ProgressRunnable(this, (int) (100.0 * progress)));
		}

		stats.put(strings[10], Double.valueOf(progress));
	}

	@Override
	public void setVisible(boolean b) {

		// A shown window is registered. If markers is null, it is unregistered again at once. A
		// hidden window is always unregistered.
		if (b) {
			AppContext3.getWindowRegistry().register(this);
			if (getMarkers() == null) {
				AppContext3.getWindowRegistry().unregister(this);
			}
		} else {
			AppContext3.getWindowRegistry().unregister(this);
		}

		super.setVisible(b);
	}

	@Override
	public boolean handleKey(KeyEvent e) {

		// Ensure key filter is enabled
		if (keyFilterEnabled) {
			// With the filter enabled, only Home, End and the four arrow keys report true; every
			// other key falls through to false.
			switch (e.getKeyCode()) {
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				return true;
			}
		}

		return false;
	}


	public void setSelection(Item selection) {
		// A null or non-selectable item clears both the node and its parent. The filter is always
		// refreshed with zoom.
		selectedNode  = (selection != null && selection.isSelectable() ? selection : null);
		selectedParent = (selectedNode != null ? selectedNode.getParentItem() : null);
		refreshFilter(true);
	}

	/**
	 * Example: selected A, whose parent P is a FileNode with children A, B and C. With all flags
	 * on, the filter is {A, P, B, C}; with siblings off, it is {A, P}. The HashSet drops
	 * duplicates, and no selection gives an empty filter.
	 */
	public void refreshFilter(boolean zoom) {

		// Check for valid detail panel
		if (detailPanel == null) {
			return;
		}

		// Create new filter
		Set<Item> filter = new HashSet<Item>();
		Session session = null;

		if (selectedNode != null) {
			if (includeSelected) {

				// Add selected to filter
				filter.add(selectedNode);
			}

			if (includeParent) {

				// Add parent to filter
				if (selectedParent != null) {
					filter.add(selectedParent);
				}
			}

			// Siblings are only gathered when the parent is a FileNode; other parent types
			// contribute none.
			if (includeSibling && selectedParent instanceof FileNode) {
				for (FileNode sibling : ((FileNode) selectedParent).getChildren()) {
					if (sibling != selectedNode) filter.add(sibling);
				}
			}
		}

		// Apply new filter
		if (selectedNode != null) {

			// Use the session of the selected item
			session = selectedNode.getSession();
		} else {
			// Use current session
			session = App.getSession();
		}


		// Update current detail panel
		detailPanel.setFilter(filter, session, false);

		// Update detailview if needed
		if (zoom) {
			detailPanel.getViewer().zoomToSelection(true);
		}
	}


	@Override
	public void onNodeEvent(NodeEvent e) {
		ChangeType c = e.getChangeType();
		switch (c) {
		case SELECTION_CHANGED:
			// Only selection changes act. The event key is turned into an item, and the other
			// change types are ignored.
			Item fi = StringUtils.toItem(e.getKey());

			setSelection(fi);
			break;
		case HOVER_CHANGED:
			break;
		case UNDEFINED:
			break;
		case VIEW_CHANGED:
			break;
		default:
			break;

		}
	}

	/**
	 * The group callbacks do nothing.
	 */
	@Override
	public void onGroupStart(GroupEvent e) {
	}

	@Override
	public void onGroupStop(GroupEvent e) {
	}

	@Override
	public void onGroupSelect(GroupEvent e) {
	}

	@Override
	public void onGroupDeselect(GroupEvent e) {
	}

	@Override
	public void onGroupChange(GroupEvent e) {
	}

	static {
		// The array holds 27 entries, and markers becomes a three-element array before any
		// decoding. The first table uses salt 8 and a first part length of 6; the second uses salt
		// 116 and a first part length of 15.
		String[] decoded = new String[27];
		int count = 0;
		setMarkers(new int[3]);
		String data = "";
		int dataLength = data.length();
		int partLength = 6;
		int index = -1;
		int salt = 8;
		boolean secondTable = false;
		while (dataLength > 0) {
			index++;
			// Example: a part of length 6 at index 0 spans characters 0 to 5. Index 6 then holds
			// the next length L, and the next pass starts at index 7 with substring 7 to 7 + L.
			String part = data.substring(index, index + partLength);
			decoded[count++] = decryptString(part, salt);
			if ((index += partLength) < dataLength) {
				// The next part length is stored in front of each part
				partLength = data.charAt(index);
				continue;
			}
			// The loop ends after the second table is used up; it has no third table.
			if (secondTable) {
				break;
			}
			// Continue with the second table, which uses another salt
			data = "";
			dataLength = data.length();
			partLength = 15;
			index = -1;
			salt = 116;
			secondTable = true;
		}
		strings = decoded;
		ROOT_TITLE = decoded[2];
	}
	final private static String[] strings;

	// XOR-decodes one encoded string with the given salt
	private static String decryptString(String part, int salt) {
		// Each character is XORed with salt ^ key, where the key cycles through seven values by
		// position mod 7. The same call with the same salt restores the input, and the result is
		// interned.
		char[] chars = part.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 7) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 4;
				break;
			case 4:
				key = 8;
				break;
			case 5:
				key = 115;
				break;
			default:
				key = 28;
			}
			chars[j] = (char) (chars[j] ^ (salt ^ key));
		}
		return new String(chars).intern();
	}

	/**
	 * Non-null after class initialization unless setMarkers is given null. onProgress, setVisible
	 * and the constructor branch on it.
	 */
	private static int[] markers;

	public static void setMarkers(int[] markers) {
		MainWindow2.markers = markers;
	}

	public static int[] getMarkers() {
		return markers;
	}

	/** Base of the toolbar actions: the window, and whether the button pressed is selected. */
	abstract static class WindowAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final MainWindow2 window;

		WindowAction(MainWindow2 window, String name) {
			super(name);
			this.window = window;
		}

		static boolean selected(ActionEvent e) {
			// A source that is not a button counts as selected, so calling the action that way
			// turns its flag on.
			return !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
		}
	}

	/** Shows the selected node in the detail view or not. */
	static class SelectAllAction extends WindowAction {
		private static final long serialVersionUID = 1L;

		SelectAllAction(MainWindow2 window, String name) {
			super(window, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.setIncludeSelected(selected(e));
			window.refreshFilter(true);
		}
	}

	/** Shows the parent of the selected node in the detail view or not. */
	static class SelectParentAction extends WindowAction {
		private static final long serialVersionUID = 1L;

		SelectParentAction(MainWindow2 window, String name) {
			super(window, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.setIncludeParent(selected(e));
			window.refreshFilter(true);
		}
	}

	/** Shows the siblings of the selected node in the detail view or not. */
	static class SelectSiblingAction extends WindowAction {
		private static final long serialVersionUID = 1L;

		SelectSiblingAction(MainWindow2 window, String name) {
			super(window, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.setIncludeSibling(selected(e));
			window.refreshFilter(true);
		}
	}

	/** Fits the detail view to the current filter again. */
	static class DetailAction extends WindowAction {
		private static final long serialVersionUID = 1L;

		DetailAction(MainWindow2 window, String name) {
			super(window, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			window.refreshFilter(true);
		}
	}

	/** Shows the progress bar as busy while a task starts. */
	static class UpdateRunnable implements Runnable {
		private final MainWindow2 window;

		UpdateRunnable(MainWindow2 window) {
			this.window = window;
		}

		/**
		 * Queued with invokeLater from onProgress, so it runs on the event thread. The other two
		 * runnables are queued the same way.
		 */
		@Override
		public void run() {
			window.progressBar.setVisible(true);
			window.progressBar.setBusy(true);
		}
	}

	/** Clears the busy state of the progress bar. */
	static class ClearRunnable implements Runnable {
		private final MainWindow2 window;

		ClearRunnable(MainWindow2 window) {
			this.window = window;
		}

		@Override
		public void run() {
			window.progressBar.setBusy(false);
			window.progressBar.setText(null);
		}
	}

	/** Shows the progress in percent. */
	static class ProgressRunnable implements Runnable {
		private final MainWindow2 window;
		private final int percent;

		ProgressRunnable(MainWindow2 window, int percent) {
			this.window = window;
			this.percent = percent;
		}

		@Override
		public void run() {
			window.progressBar.setPercent(percent);
		}
	}
}
