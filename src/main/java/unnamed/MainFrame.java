/*
 * Builds a window that sorts the project's objects into five filtered table tabs, shows the
 * current object in two 3-D views, and runs export, import and recalculation from a toolbar. A
 * static table of decoded strings is filled once when the class loads and supplies the keys,
 * filter values and resource names that the rest of the code indexes into. Each tab's
 * TreeController is added to AppSettings.listeners, and forEachObject walks that list, so export,
 * recalculation and the toolbar actions see the rows of every tab. Background recalculation goes
 * through applyStates, which starts a task whose progress events return through onProgress and are
 * applied to the progress bar on the event thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Serves as the TaskListener of the task that applyStates starts, and as a KeyHandler that is
 * registered only while the frame is visible.
 */
public class MainFrame extends JFrame implements TaskListener, KeyHandler {
	public static final String title;
	public static final int NONE = 0;
	/**
	 * These are static node tests on a node's type, display name or a property. The constructor
	 * picks five of them as tab filters, and exportSelection picks filterFirst, filterDisplayName
	 * or filterTypeG according to each chosen format.
	 */
	private static final Predicate<FileNode> filterFirst;
	private static final Predicate<FileNode> filterDisplayName;
	private static final Predicate<FileNode> filterTypeE;
	private static final Predicate<FileNode> filterTypeF;
	private static final Predicate<FileNode> filterTypeG;
	private static final Predicate<FileNode> filterNotSecondary;
	private static final Predicate<FileNode> filterSecondaryMatch;
	private static final Predicate<FileNode> filterSecondaryOther;
	private static final Predicate<FileNode> filterSecondaryExcluded;
	/**
	 * Points at the frame that was last constructed or last focused. getInstance returns it, and
	 * importFiles and resolveDirectory use it as the parent of their dialogs.
	 */
	private static MainFrame instance = null;

	private DetailPanel viewer3d;
	/**
	 * Created on the first export and reused afterwards, so the options chosen last time are still
	 * set at the next export.
	 */
	private OptionsDialog exportOptions;
	/**
	 * Extension filters for the two file kinds; the secondary one limits the choices in the import
	 * chooser.
	 */
	static final FileFilter primaryFileFilter;
	static final FileFilter secondaryFileFilter;
	/**
	 * Default column headers for each tab's FilterPanel2, used unless AppSettings holds a raw
	 * header value under that tab's key.
	 */
	private static final String[] columnNames;

	AppContext3 context = null;
	ParentView viewport = null;
	private PropertyMap state = null;
	/**
	 * The task started by applyStates; starting a new one cancels this one first.
	 */
	private TaskResult2 task = null;
	/**
	 * Collects the entries of a task run. applyStates clears it and adds a start entry, and
	 * ClearAction clears it.
	 */
	EventDispatcher report = new EventDispatcher();
	/**
	 * Starting folder of the import chooser; it is also handed to each new task.
	 */
	private String basePath = "";
	ProgressBar progressBar = new ProgressBar();
	/**
	 * The info panel shown in the second viewer tab. It is refreshed after node refreshes and when
	 * a task finishes.
	 */
	InfoPanel treeView = null;
	private PropertyMap defaults = new PropertyMap();

	/**
	 * While this is true, handleKey consumes the arrow, Home and End keys so they never reach
	 * later handlers.
	 */
	boolean arrowKeysLocked = false;
	JRadioButton alwaysOnTopButton = null;
	/**
	 * Time in milliseconds at which beginCalculation last started a run.
	 */
	long lastUpdateTime;
	/**
	 * Last export folder per key, so each export dialog opens where the previous export saved;
	 * getExportPath fills in missing entries.
	 */
	private Map<ItemType, Path> exportDirs = new HashMap<>();

	private static final String[] strings;

	static {
		// Holds 128 entries. Both blocks write into this one array, and the second block starts
		// where the first one stopped.
		String[] table = new String[0x80];
		int count = decodeBlock("", 13, 75, table, 0);
		decodeBlock("", 14, 95, table, count);
		strings = table;
		title = strings[83];

		// Each predicate puts the decoded constant first in the comparison, so a null type, name
		// or property fails the test instead of throwing.
		filterFirst = node -> strings[1].equals(node.getType())
				|| strings[78].equals(node.getType());
		filterDisplayName = node -> strings[58].equals(node.getDisplayName());
		filterTypeE = node -> strings[120].equals(node.getType());
		filterTypeF = node -> strings[121].equals(node.getType());
		filterTypeG = node -> strings[106].equals(node.getType());
		// Matches nodes of one type whose property differs from the given value; a null property
		// value also passes.
		filterNotSecondary = node -> strings[13].equals(node.getType())
				&& !strings[30].equals(node.getProperty(strings[104]));
		filterSecondaryMatch = node -> strings[58].equals(node.getType())
				&& strings[69].equals(node.getProperty(strings[40]));
		filterSecondaryOther = node -> strings[58].equals(node.getType())
				&& strings[26].equals(node.getProperty(strings[40]));
		filterSecondaryExcluded = node -> strings[58].equals(node.getType())
				&& !strings[44].equals(node.getProperty(strings[40]));

		// Each filter takes a description first and then its single accepted extension, as
		// FileNameExtensionFilter expects.
		primaryFileFilter = new FileNameExtensionFilter(strings[105], strings[25]);
		secondaryFileFilter = new FileNameExtensionFilter(strings[55], strings[84]);
		columnNames = new String[] {strings[92], strings[101], strings[111], strings[124], strings[9], strings[36], strings[109], strings[20], strings[56]};
	}

	// Decodes one block of the string table: each chunk is preceded by its length
	private static int decodeBlock(String block, int firstLength, int key, String[] table, int count) {
		// Entries are written from table[count] upward and the new count is returned, so a later
		// call can continue after this block's entries.
		int length = block.length();
		int chunkLength = firstLength;
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk; for
		// later chunks the same increment steps over the length character.
		int position = -1;
		while (length > 0) {
			position++;
			// The chunk spans chunkLength characters after position. For example, with firstLength
			// 13 the first entry covers indexes 0 to 12, position then becomes 13, and the
			// character at 13 gives the next length.
			table[count++] = decodeChunk(block.substring(position, position + chunkLength), key);
			position += chunkLength;
			// Reaching the end right after a chunk ends the block; otherwise the character at
			// position is read as the length of the next chunk.
			if (position >= length) {
				return count;
			}
			chunkLength = block.charAt(position);
		}
		return count;
	}

	private static String decodeChunk(String chunk, int key) {
		// Each character is XORed with key ^ mask, where mask is chosen by index % 7 from seven
		// fixed values, so index 7 uses the same mask as index 0.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 60;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 3;
				break;
			case 4:
				mask = 56;
				break;
			case 5:
				mask = 127;
				break;
			default:
				mask = 86;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interned, so equal decoded entries share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Returns the frame that was last constructed or focused, or null before any frame exists.
	 */
	public static MainFrame getInstance() {
		return instance;
	}

	public AppContext3 getContext() {
		return context;
	}

	/**
	 * Returns null until the constructor has built the viewport.
	 */
	public FileNode getSelectedObject() {
		return (viewport != null) ? viewport.getCurrentObject() : null;
	}

	public PropertyMap getDefaults() {
		return defaults;
	}

	public String getBasePath() {
		return basePath;
	}

	public MainFrame(AppContext3 context, PropertyMap state, String basePath, PropertyMap defaultValues) {
		ComponentFactory componentFactory = App.getSession().getComponentFactory();
		// Set before anything else, so getInstance already returns this frame while the rest of
		// construction runs.
		instance = this;
		this.defaults = defaultValues;

		this.setAlwaysOnTop(false);

		this.context = context;
		this.basePath = basePath;
		this.state = state;

		// Keeps instance pointing at whichever frame last gained focus.
		this.addWindowFocusListener(new FrameFocusListener(this));

		URL iconUrl = Defaults.c(strings[63]);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));

		// The filters, keys, titles and tips lists are read in parallel by index in the loop
		// below, so they must keep the same length and order; tab i uses entry i of each list.
		List<Predicate<FileNode>> filters = new ArrayList<>();
		filters.add(filterTypeE);
		filters.add(filterTypeF);
		filters.add(filterSecondaryExcluded);
		filters.add(filterSecondaryOther);
		filters.add(filterTypeG);

		List<String> keys = new ArrayList<>();
		keys.add(strings[117]);
		keys.add(strings[126]);
		keys.add(strings[0]);
		keys.add(strings[90]);
		keys.add(strings[97]);

		List<String> titles = new ArrayList<>();
		titles.add(Messages.get(strings[31]));
		titles.add(Messages.get(strings[81]));
		titles.add(Messages.get(strings[88]));
		titles.add(Messages.get(strings[71]));
		titles.add(Messages.get(strings[41]));

		List<String> tips = new ArrayList<>();
		tips.add(Messages.get(strings[115]));
		tips.add(Messages.get(strings[28]));
		tips.add(Messages.get(strings[42]));
		tips.add(Messages.get(strings[46]));
		tips.add(Messages.get(strings[18]));

		JTabbedPane tabbedPane = new JTabbedPane();
		for (int i = 0; i < filters.size(); i++) {
			Predicate<FileNode> filter = filters.get(i);
			String key = keys.get(i);
			// Each tab gets its own controller built with that tab's filter. Registering it with
			// the context and with UpdateCenter lets it receive their changes.
			TreeController controller = new TreeController(this.context, this, filter);
			this.context.register(controller);
			UpdateCenter.getInstance().addListener(controller);
			controller.setFactory(componentFactory);
			DataNode dataRoot = controller.getRoot();

			// The column choice, the set-loading flag, the ratio index, the count and filter maps
			// and the stored column list all come from AppSettings under this tab's key, so each
			// tab's table is configured from its own settings.
			String[] selectedCols = AppSettings.optionsFor(key);
			boolean loadSets = AppSettings.flagFor(key);
			int ratioIndex = AppSettings.sizeFor(key);
			PropertyMap countMap = ColumnFactory.buildCountMap(selectedCols);
			PropertyMap filterMap = ColumnFactory.buildFilterMap(selectedCols);
			ArrayList columns = AppSettings.listFor(key);
			PropertyMap listSettings = AppSettings.settingsFor(key);

			FileTreeModel model = new FileTreeModel(dataRoot, selectedCols);
			model.addTreeModelListener(new TreeChangeListener());
			ObjectTable table = new ObjectTable(controller, model, AppSettings.loadedConfig, loadSets, ratioIndex, countMap, filterMap, columns, listSettings);
			controller.setTable(table);
			App.getViewRegistry().add(table);

			table.applySettings(this.context.getTableSettings());
			table.setAutoCreateRowSorter(true);

			// Starts from the shared default headers; a raw value stored under the key replaces
			// them.
			String[] headers = columnNames;
			String raw = AppSettings.rawValueFor(key);
			if (raw != null)
				headers = raw.split("");

			FilterPanel2 inspector = new FilterPanel2(this.context, headers);
			inspector.attachTable(table);

			JPanel container = new JPanel(new BorderLayout());
			container.add(inspector, strings[72]);
			container.add(new JScrollPane(table), strings[64]);

			// Adding the controller here is what makes this tab's nodes visible to forEachObject,
			// and through it to export and recalculation.
			AppSettings.listeners.add(controller);

			tabbedPane.addTab(titles.get(i), null, container, tips.get(i));
		}

		AppSettings.lookupAngle();

		// The viewport is registered as a model listener, a render listener, a context view, a
		// view registry entry and a TaskRunner view, so model changes and task results reach it.
		this.viewport = new ParentView(this, context, true);
		viewport.setMinimumSize(new Dimension(20, 20));
		this.context.addModelListener(this.viewport);
		this.context.addRenderListener(this.viewport.getViewer().getRenderListener());
		this.context.register(this.viewport);
		App.getViewRegistry().add(this.viewport);
		TaskRunner.register(this.viewport);

		this.treeView = new InfoPanel(null, this, this.viewport);
		// The second view is set up as a read-only preview: toolbar hidden, three scan options
		// set, selection, editing and animation off, and an orthographic projection without a
		// grid.
		viewer3d = new DetailPanelImpl(this, this.context, PanelMode.MANUAL, true, null);
		this.viewer3d.setPanelId(strings[12]);

		this.viewer3d.setToolbarVisible(false);
		this.viewer3d.setScanOption(ScanType.SCAN, false, true);
		this.viewer3d.setScanOption(ScanType.UHD, false, true);
		this.viewer3d.setScanOption(ScanType.SCANUHD, false, true);
		this.viewer3d.setSelectionEnabled(false);
		this.viewer3d.setEditable(false);
		this.viewer3d.setReadOnly(true);
		this.viewer3d.setAnimated(false);
		this.viewer3d.setMinimumSize(new Dimension(20, 20));
		this.viewer3d.setViewName(strings[21]);
		this.viewer3d.setSettingsKey(strings[38]);
		this.viewer3d.setCompact(true);

		this.context.addModelListener(this.viewer3d);
		this.viewer3d.getViewer().setViewStyle(ViewStyle.ESON);
		this.viewer3d.getViewer().setProjection(Projection.ORTHOGRAPHIC);
		this.viewer3d.getViewer().setGridVisible(false);
		this.context.addRenderListener(this.viewer3d.getViewer().getRenderListener());
		this.context.register(this.viewer3d);

		JTabbedPane viewer = new JTabbedPane();
		viewer.addTab(Messages.get(strings[123]), null, viewer3d, Messages.get(strings[118]));
		viewer.addTab(Messages.get(strings[4]), null, new JScrollPane(this.treeView), Messages.get(strings[102]));
		// Index 1 opens the window on the info panel tab rather than on the 3-D preview.
		viewer.setSelectedIndex(1);

		// Places the preview tabs on top and the viewport below; a resize weight of 0.25 gives a
		// quarter of any extra height to the top part.
		JSplitPane centerSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewer, viewport);
		centerSplit.setDividerLocation(0.3);
		centerSplit.setOneTouchExpandable(true);
		centerSplit.setResizeWeight(0.25);

		JPanel alwaysOnTopPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Besides the buttons, the toolbar holds the progress label, the progress bar and the drop
		// hint that feeds importFiles.
		JToolBar addonButtonBar = createToolBar();

		JPanel viewportMainPanel = new JPanel(new BorderLayout(8, 8));
		viewportMainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		viewportMainPanel.add(centerSplit, strings[67]);
		viewportMainPanel.add(alwaysOnTopPanel, strings[75]);

		// Places the tables on the left and the views on the right; with weight 0.25 the table
		// side gets a quarter of any added width.
		JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane, viewportMainPanel);
		mainSplit.setOneTouchExpandable(true);
		mainSplit.setDividerLocation(0.6);
		mainSplit.setResizeWeight(0.25);

		this.getContentPane().add(strings[73], addonButtonBar);
		this.getContentPane().add(strings[67], mainSplit);

		this.setTitle(Messages.get(strings[103]));
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// pack lays out the children first, then setSize replaces the packed size with a fixed
		// 1300 by 800 window.
		this.pack();
		this.setSize(1300, 800);

		// Centres the frame on the context's main window.
		this.setLocationRelativeTo(context.getMainWindow());
	}

	final FileNode getActiveObject() {
		return (this.viewport != null) ? this.viewport.getCurrentObject() : null;
	}

	/**
	 * Turns both views on or off together with the frame. viewer3d receives the current session
	 * only when the frame is shown, and setVisible below also adds or removes the key handler.
	 */
	public void showWindow(boolean visible) {
		Session session = App.getSession();
		viewer3d.setActive(visible);
		if (visible)
		    viewer3d.setSession(session);
		this.setVisible(visible);
		if (this.viewport != null)
			this.viewport.setActive(visible);
	}

	private JToolBar createToolBar() {
	    ComponentFactory componentFactory = App.getSession().getComponentFactory();
	    JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);

		String[] iconNames = new String[] {
		    strings[114],
		};

		// Buttons use size 32. The first separator is a 32 by 32 gap, and the later ones use the
		// default JToolBar separator.
		int size = 32;
		String selectedIcon = null;

		Messages alwaysOnTopActionCommand = new Messages(strings[76]);
		AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this, "");
		// AlwaysOnTopAction reads this toggle's selected state. It starts in step with the frame's
		// always-on-top state, which the constructor set to false.
		this.alwaysOnTopButton = ButtonFactory.createToggleButton(null, ButtonFactory.iconPair(strings[35], strings[47]),
				iconNames[0], selectedIcon, alwaysOnTopAction, alwaysOnTopActionCommand, size);
		this.alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
		toolbar.add(this.alwaysOnTopButton);
		toolbar.addSeparator(new Dimension(size, size));

		// Each button pairs one action with its command message and icon; every action holds this
		// frame and calls back into it.
		Messages importObjectActionCommand = new Messages(strings[53]);
		ImportObjectAction importObjectAction = new ImportObjectAction(this, "", componentFactory);
		toolbar.add(ButtonFactory.createButton(null, ButtonFactory.iconArray(new String[] {
				strings[99]
		}), iconNames[0], selectedIcon, importObjectAction, importObjectActionCommand, size));
		toolbar.add(new JToolBar.Separator());

		Messages updateView3dActionCommand = new Messages(strings[79]);
		UpdateView3dAction updateView3dAction = new UpdateView3dAction(this, "");
		toolbar.add(ButtonFactory.createButton(null, ButtonFactory.iconArray(new String[] {
				strings[94]
		}), iconNames[0], selectedIcon, updateView3dAction, updateView3dActionCommand, size));
		toolbar.add(new JToolBar.Separator());

		Messages recalcActionCommand = new Messages(strings[32]);
		RecalcAction recalcAction = new RecalcAction(this, "");
		toolbar.add(ButtonFactory.createButton(null, ButtonFactory.iconArray(new String[] {
				strings[86]
		}), iconNames[0], selectedIcon, recalcAction, recalcActionCommand, size));
		toolbar.add(new JToolBar.Separator());

		Messages clearActionCommand = new Messages(strings[60]);
		ClearAction clearAction = new ClearAction(this, "");
		toolbar.add(ButtonFactory.createButton(null, ButtonFactory.iconArray(new String[] {
				strings[29]
		}), iconNames[0], selectedIcon, clearAction, clearActionCommand, size));
		toolbar.add(new JToolBar.Separator());

		Messages playActionCommand = new Messages(strings[95]);
		PlayAction playAction = new PlayAction(this, "");
		toolbar.add(ButtonFactory.createButton(null, ButtonFactory.iconArray(new String[] {
				strings[2]
		}), iconNames[0], selectedIcon, playAction, playActionCommand, size));
		toolbar.add(new JToolBar.Separator());

		// The label starts empty and keeps at least 200 by 30 pixels. The progress bar beside it
		// stays hidden until a calculation or a task shows it.
		JLabel progressLabel = new JLabel("");
		progressLabel.setBorder(new EmptyBorder(0, 20, 0, 10));
		progressLabel.setMinimumSize(new Dimension(200, 30));
		toolbar.add(progressLabel);
		toolbar.add(progressBar);
		progressBar.setVisible(false);

		String text = Messages.get(strings[127]);
		text = ComponentUtils.colorize(Color.BLUE, text);
		// ActionBinder gets the toolbar, a blue hint text and a callback; the files it hands over
		// go to importFiles, which asks before importing.
		new ActionBinder(toolbar, text, true, files -> importFiles(files));

		return toolbar;
	}

	//#############################################################################################################################
	// Export the chosen object groups
	//#############################################################################################################################
	final void exportSelection() {
		Session session = App.getSession();

        // Created lazily on the first export, then reused.
        if (exportOptions == null) {
            exportOptions = new OptionsDialog(this);
        }

		// A dialog result of 2 ends the export before any file is asked for or written.
		if (exportOptions.showRelativeTo(this) == 2)
			return;

		// The three format options are collected in a fixed order; if none is selected, the export
		// stops here.
		List<String> formats = new ArrayList<>();
		if (exportOptions.isOptionSelected(strings[120]))
			formats.add(strings[120]);
		if (exportOptions.isOptionSelected(strings[58]))
			formats.add(strings[58]);
		if (exportOptions.isOptionSelected(strings[74]))
			formats.add(strings[74]);

		if (Checks.isEmptyCollection(formats)) {
			return;
		}

		File outputFile = null;

		// getExportPath caches the folder and creates it if it is missing. The suggested file is
		// the session's file name inside that folder.
		Path initialPath = getExportPath(session);
		outputFile = initialPath.resolve(session.getFileName()).toFile();

		Cleaner chooser = new Cleaner(initialPath.toFile());
		chooser.setDialogTitle(Messages.get(strings[70]));
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		String error = "";
		// There are two modes: the first radio button writes one report covering all chosen
		// formats; otherwise one table file is written per format.
		if (exportOptions.isFirstRadioSelected()) {
			Predicate<FileNode> filter = null;
			// The chosen formats are OR-ed into one filter. For example, with the first and
			// display-name formats selected, a node passes if either filterFirst or
			// filterDisplayName accepts it.
			for (int i = 0; i < formats.size(); i++) {
				String format = formats.get(i);
				if (format.equals(strings[120])) {
					filter = (filter == null) ? filterFirst : filter.or(filterFirst);
				} else if (format.equals(strings[58])) {
					filter = (filter == null) ? filterDisplayName : filter.or(filterDisplayName);
				} else if (format.equals(strings[74])) {
					filter = (filter == null) ? filterTypeG : filter.or(filterTypeG);
				}
			}

			// If no format is recognised, filter stays null and the export ends.
			if (filter == null)
				return;

			chooser.setDialogTitle(Messages.get(strings[113]));
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			int i = chooser.showSaveDialog(MainFrame.this);
			if (i != JFileChooser.APPROVE_OPTION)
				return;

			outputFile = chooser.getSelectedFile();
			// The chosen folder is remembered so the next export opens there.
			exportDirs.put(session, outputFile.toPath().getParent());

			// The search is not limited to selected rows and uses no counter, so every matching
			// node of every tab is exported. An empty result shows a message instead of writing a
			// file.
			List<FileNode> fileNodeList = collectObjects(filter, false, null);
			if (Checks.isEmptyCollection(fileNodeList)) {
				JOptionPane.showMessageDialog(MainFrame.this, Messages.get(strings[108]));
				return;
			}

			String fileName = outputFile.getAbsolutePath();
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat(strings[82]);
			String dateString = dateFormat.format(date);
			String extension = FilenameUtils.getExtension(fileName);
			// The log file name is built from the chosen path without its extension, the current
			// time formatted with a decoded pattern, and the original extension, so the log sits
			// in the report's folder.
			String logName = FilenameUtils.removeExtension(fileName) + "" + dateString + "" + extension;

			// If the log path cannot be written, the user is told and nothing is exported.
			if (!AppPaths.canWrite(logName)) {
				JOptionPane.showMessageDialog(MainFrame.this, strings[59] + logName + strings[91] + strings[5] + strings[14]);
				return;
			}

			// exportReport returns an error text or null. A non-null text is shown here and is
			// checked again below before the success prompt.
			error = ReportExporter.exportReport(fileNodeList, fileName, logName);

			if (error != null) {
				JOptionPane.showMessageDialog(MainFrame.this, error);
			}
		} else {
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setSelectedFile(outputFile);
			int i = chooser.showSaveDialog(MainFrame.this);
			if (i != JFileChooser.APPROVE_OPTION)
				return;

			outputFile = chooser.getSelectedFile();
			exportDirs.put(session, outputFile.toPath().getParent());
			// The fixed extension is removed if the user typed it, so the per-format suffix goes
			// before a single extension. A name ending in the extension becomes base, suffix and
			// extension instead of ending with the extension twice.
			String outputBase = chooser.getSelectedFile().getAbsolutePath();
			String extension = strings[116];
			int extensionLength = extension.length();
			if (outputBase.endsWith(extension)) {
				outputBase = outputBase.substring(0, outputBase.length() - extensionLength);
			}

			// Reuses i from the dialog result as the loop index. Each format picks its own file
			// suffix, column set and filter, and all files share one separator.
			for (i = 0; i < formats.size(); i++) {
				String[] columns = null;
				String separator = strings[3];
				Predicate<FileNode> filter = null;
				String file = "";
				String format = formats.get(i);
				if (format.equals(strings[58])) {
					file = outputBase + strings[122] + extension;
					columns = AppSettings.secondaryColumns;
					filter = filterDisplayName;
				} else if (format.equals(strings[74])) {
					file = outputBase + strings[87] + extension;
					columns = AppSettings.defaultColumns;
					filter = filterTypeG;
				} else if (format.equals(strings[120])) {
					file = outputBase + strings[61] + extension;
					columns = AppSettings.defaultColumns;
					filter = filterFirst;
				}

				// file stays empty only for a format not handled above, and that format is
				// skipped. The first failed table write shows a message and stops the remaining
				// formats.
				if (!file.equals("")) {
					List<FileNode> valueList = collectObjects(filter, false, null);
					if (!ReportExporter.exportTable(valueList, columns, file, separator)) {
						JOptionPane.showMessageDialog(MainFrame.this, Messages.get(strings[6]));
						return;
					}
				}
			}
		}

		// Both modes reach this point. The success log and the offer to open the folder need
		// outputFile to be set and Checks.isEmptyText to accept error, which keeps its initial
		// value in table mode. The early returns for cancel or failure skip this block.
		if (outputFile != null && Checks.isEmptyText(error)) {
			Log.logger.info(strings[11] + outputFile);
			Path outputDir = outputFile.toPath().getParent();
			// A Yes answer opens the folder that holds the output file.
			boolean open = JOptionPane.showConfirmDialog(MainFrame.this, Messages.get(strings[110]) + outputDir + "\n" + Messages.get(strings[24]), strings[50], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
			if (open) {
				Browser.openFolder(outputDir);
			}
		} else {
			Log.logger.fatal(strings[7]);
		}
	}

	//#############################################################################################################################
	// Get list of objects matching the filter
	//#############################################################################################################################
	private List<FileNode> collectObjects(Predicate<FileNode> filter, boolean selectedOnly, Counter counter) {
		// With a null filter nothing matches and the list comes back empty. Accepted nodes are
		// added unless selectedOnly is set and they lack flag 2; those are only counted. For
		// example, 5 matching nodes with 2 flagged and selectedOnly true return 2 nodes and leave
		// the counter at 3.
		List<FileNode> response = new ArrayList<>();
		// Reset first, so the counter holds only this call's skipped nodes.
		if (counter != null) counter.setValue(0);

		forEachObject(node -> {
			if (filter != null && filter.test(node)) {
				if (!selectedOnly || node.hasFlag((byte) 2)) {
					response.add(node);
				} else {
					if (counter != null) counter.increment();
				}
			}
		});

		return response;
	}

	//#############################################################################################################################
	// Enumerate treeview dataitem
	//#############################################################################################################################
	private void forEachObject(Consumer<FileNode> consumer) {
		// Walks the controllers of every tab in the order they were added, skipping null entries.
		for (TreeController controller : AppSettings.listeners) {
			if (controller != null) {
				controller.forEach(consumer);
			}
		}
	}

	//#############################################################################################################################
	// Import the given files after confirmation
	//#############################################################################################################################
	private void importFiles(File[] files) {
		// An empty array asks nothing. After a Yes, each file whose lower-cased extension matches
		// the decoded import extension is passed to importFile in turn; other files are skipped
		// without a message.
		int filesCount = 0;

		if (files.length > filesCount) {
			String msg = Messages.get(strings[45]);
			String title = Messages.get(strings[34]);
			int opt = JOptionPane.showConfirmDialog(MainFrame.instance, msg, title, JOptionPane.YES_NO_OPTION);
			if (opt == JOptionPane.YES_OPTION) {
			    ComponentFactory componentFactory = App.getSession().getComponentFactory();
				int importedCount = 0;
				for (File f : files) {
					String extension = FilenameUtils.getExtension(f.getAbsolutePath()).toLowerCase();
					if (extension.equals(strings[84])) {
						importFile(componentFactory, f);
						importedCount++;
					}
				}
			}
		}
	}

	/**
	 * computeIfAbsent resolves a folder only on the first call for a key and caches it. The
	 * directory is then created on every call if it is missing; a failed creation is only logged,
	 * and the path is returned either way.
	 */
	private Path getExportPath(ItemType itemType) {
		final PathNormalizer pathProvider = PathNormalizer.getInstance();
		Path path = exportDirs.computeIfAbsent(itemType, key -> {
			return resolveDirectory(itemType, pathProvider);
		});
		File dir = path.toFile();
		if (!dir.exists() && !dir.mkdirs()) {
			Log.logger.warn(strings[98] + path + strings[52]);
		}
		return path;
	}

	/**
	 * If the configured export folder cannot be created, the error is logged, a warning is shown,
	 * and the default directory is returned instead, which getExportPath then caches for the key.
	 */
	private Path resolveDirectory(ItemType itemType, final PathNormalizer pathProvider) {
	    String message;
		File dir = pathProvider.getExportDirectory(itemType).toFile();
		if (!dir.exists() && !dir.mkdirs()) {
			message = strings[48] + dir.getAbsolutePath();
			Log.logger.error(message);
			message = strings[112] + dir.getAbsolutePath();
			JOptionPane.showMessageDialog(MainFrame.getInstance(), message, strings[15], JOptionPane.WARNING_MESSAGE);
			return pathProvider.getDefaultDirectory(itemType, false);
		}
		return dir.toPath();
	}

	//####################################################################################################################################
	// Import Dac elements
	//####################################################################################################################################
	private void importFile(ComponentFactory componentFactory, File file) {
		// Each import uses its own EventDispatcher, so the report dialog at the end lists only
		// this file's entries.
		Log.logger.info(strings[68] + file.getName());

		EventDispatcher reporter = new EventDispatcher();

		String filename = file.getName().trim();
		String extension = filename.substring(filename.lastIndexOf("") + 1).toLowerCase();
		// Files whose extension is neither of the two accepted values are skipped silently, before
		// any target is created.
		if (!extension.equals(strings[57]) && !extension.equals(strings[23])) {
			return;
		}

		ProcessType processType = ProcessType.DacElements;
		PropertyMap properties = AppConfig2.buildFlags(processType);

		// A new target is created for the DacElements process type with flags built for that type.
		// Its document receives the loaded scene, so the document is fetched and the target
		// activated before loading.
		ColorCapableTarget target = componentFactory.createTarget(processType.getName(), processType.getCategory(), 0L, properties);

		Document targetScene = target.getDocument();
		target.activate();

		new SceneXmlLoader(this.context, reporter).load(file.getAbsolutePath(), targetScene, null);

		String title = Messages.get(strings[93]);
		String message = Messages.get(strings[39]);
		// Shown after loading with the reporter's entries, whether or not any entries were
		// recorded.
		ReportDialog reportDialog = new ReportDialog(title, message, reporter.getEntries(), this);
		reportDialog.setIdentifier(strings[37]);
		reportDialog.setVisible(true);
	}

	//#############################################################################################################################
	// Scene Range
	//#############################################################################################################################
	private void promptRange() {
		String[] labels = {
				Messages.get(strings[33]),
				Messages.get(strings[89]) };

		// The current settings prefill the dialog, with bounds of 0 to 100 for both values. A null
		// result leaves both settings as they were.
		Integer[] values = { AppSettings.rangeFirst, AppSettings.rangeSecond };
		Integer[] minimums = { 0, 0 };
		Integer[] maximums = { 100, 100 };
		RangeDialog rangeDialog = new RangeDialog(Messages.get(strings[17]), true, "", this);
		Integer[] output = rangeDialog.showDialog(labels, values, minimums, maximums);
		if (output != null) {
			AppSettings.rangeFirst = output[0];
			AppSettings.rangeSecond = output[1];
		}
	}

	//#############################################################################################################################
	// Refresh if the node is displayed
	//#############################################################################################################################
	public void refreshIfDisplayed(FileNode node) {
		// A null node is ignored; otherwise refreshObject runs only while the node reports itself
		// as displayed.
		if (node == null)
			return;
		if (node.isDisplayed()) {
			refreshObject(node);
		}
	}

	//#############################################################################################################################
	// Refresh the node if its update succeeds
	//#############################################################################################################################
	public void refreshIfRunning(FileNode node) {
		if (node == null)
			return;
		// Refreshes only when update() returns true, which is the same success test that
		// runCalculation counts.
		if (node.update()) {
			refreshObject(node);
		}
	}

	//#################################################################################
	// Refresh a Item Data
	//#################################################################################
	public void refreshObject(FileNode node) {
		// Clears the node's cache, stamps it as modified now, clears its pending flag and asks for
		// a shape recalculation.
		if (node != null) {
		    node.clearCache();
			node.setModified(new Date(), true);
			node.setPending(false);
			node.notifyChange(ChangeType2.RECALCULATE_SHAPE, false);
		}
		// The viewport is refreshed only when it currently shows this exact node, compared by
		// identity. With a null node this also holds when the viewport shows nothing.
		if (viewport != null && viewport.getCurrentObject() == node) {
			viewport.refreshView();
		}
		if (this.treeView != null)
			this.treeView.refresh();
	}

	//#############################################################################################################################
	// Set initial state
	//#############################################################################################################################
	public void applyStates(List<FileNode> fileNodeList, List<PropertyMap> optionList) {
		// fileNodeList and optionList are paired by index, so optionList needs at least as many
		// entries; a shorter list makes get throw IndexOutOfBoundsException.
		int i = 0;
		// The report is reset for the new run and starts with an entry carrying the current date.
		if (report != null) {
		    report.clear();
		    report.add(strings[19], strings[16] + (new Date().toString()));
		}

		for (FileNode node : fileNodeList) {
		    PropertyMap options = optionList.get(i);

			// Retrieve Initial State Options
			PropertyMap initialState = (PropertyMap) options.get(strings[85]);
			boolean createBackup = options.getBoolean(strings[66], false);

			// The stored initial state is applied only when the backup option is true, and then
			// always with backup on.
			if (createBackup) {
				node.applyState(initialState, createBackup);
			}
			i++;
		}

		// Start task
		if (task != null)
			task.cancel();
		// Any running task is cancelled first, so only one task reports into this frame.
		task = TaskRunner.createTask(fileNodeList, optionList, basePath, defaults, this.report);
		if (task != null) {
			// This frame is added as a listener before start, so the task's progress events reach
			// onProgress from the beginning.
			task.addListener(this);
            Messages message = new Messages(strings[22]);
            // A status message is shown as the task starts. A null task from createTask starts
            // nothing and shows no status.
            this.context.showStatus(message, 0, Messages.DEFAULT_LEVEL);
            task.start();
		}
	}

	//#############################################################################################################################
	// Prepare selection
	//#############################################################################################################################
	public void prepareSelection(List<FileNode> fileNodeList, boolean unprocessedOnly, boolean ramsesOnly) {
		List<FileNode> responseList = new ArrayList<>();
		List<PropertyMap> optionList = new ArrayList<>();

		// Keeps a node unless it is processed and only unprocessed nodes were requested. With
		// ramsesOnly, it also drops a node that is neither an EngineNode nor has engines.
		for (FileNode thisNode : fileNodeList) {
            boolean processed = thisNode.isProcessed();
			if (!unprocessedOnly || !processed) {
			    boolean suited = true;
				if (ramsesOnly)
					suited = ((thisNode instanceof EngineNode) || (thisNode.getEngineCount() != 0));
				if (suited) {
					responseList.add(thisNode);
                    // Each kept node gets default options: two flags set to false, then either one
                    // flag set to true for a node without sub items or two flags for a node with
                    // sub items.
                    PropertyMap defaultOptions = new PropertyMap();
				    defaultOptions.put(strings[54],
                            Boolean.valueOf(false));

                    defaultOptions.put(strings[62],
                            Boolean.valueOf(false));

					if (!thisNode.hasSubItems()) {
                        defaultOptions.put(strings[119],
                                Boolean.valueOf(true));
					} else {
						// Those two flags share one decoded name followed by 0 and by 1.
						for (int j = 0; j < 2; j++) {
                            defaultOptions.put(strings[10] + j,
                                    Boolean.valueOf(true));
						}
					}

                    // The last flag is true when the node's type equals the value filterTypeE
                    // tests for; each kept node needs a non-null type here.
                    defaultOptions.put(strings[100], Boolean.valueOf(thisNode.getType().equals(strings[120])));
					optionList.add(defaultOptions);
				}
			}
		}

		// The two lists stay aligned because each kept node adds exactly one option map.
		applyStates(responseList, optionList);
	}

	//#############################################################################################################################
	// Begin Recalculation Imminent
	//#############################################################################################################################
	public void beginCalculation(List<FileNode> fileNodeList) {
		// Records the start time, then starts a task for every given node without filtering.
		lastUpdateTime = System.currentTimeMillis();
		prepareSelection(fileNodeList, false, false);
	}

	//#############################################################################################################################
	// Recalculation
	//#############################################################################################################################
	public void runCalculation(List<FileNode> fileNodeList, boolean unprocessedOnly, boolean ramsesOnly) {
		// Runs synchronously on the calling thread, unlike beginCalculation. The bar is shown as
		// busy, each eligible node is updated in turn, and the number of successful updates is
		// reported in a dialog.
		this.progressBar.setVisible(true);
		this.progressBar.setText(strings[107]);
		this.progressBar.setBusy(true);
		Log.logger.info(strings[125]);
		int updates = 0;
		for (FileNode node : fileNodeList) {
			boolean processed = node.isProcessed();
			if (processed && unprocessedOnly) {
				continue; // Keep old values
			}
			boolean suited = true;
			if (ramsesOnly)
				suited = ((node instanceof EngineNode) || (node.getEngineCount() != 0));
			if (!suited) {
				continue; // Keep old values
			}

			// update() returning true counts as a success and triggers refreshObject, which
			// already refreshes the tree view for that node; the tree view is refreshed once more
			// after the loop.
			if (node.update()) {
				updates++;
				refreshObject(node);
			}
		}
		// Relies on treeView having been set by the constructor.
		this.treeView.refresh();
		Log.logger.info(strings[65]);
		this.progressBar.setVisible(false);
		this.progressBar.setText("");
		// For example, with ten nodes of which three are skipped and five update, the dialog
		// reports 5.
		Messages message = new Messages(strings[49], Integer.valueOf(updates));
		String title = Messages.get(strings[43]);
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	//#############################################################################################################################
	// Progress updates from the running task
	//#############################################################################################################################
	@Override
	public void onProgress(TaskEvent event) {
	    // Changes to the bar are posted with invokeLater, so they run on the event thread
	    // whichever thread delivers the event.
	    PropertyMap data = event.getData();

	    // The event data must hold Integer values under the three int keys and a Double under the
	    // percent key; a missing or differently typed value makes these casts throw.
	    TaskResult2 result = (TaskResult2) data.get(strings[77]);
	    int engineResult = (int) data.get(strings[51]);
	    int status = (int) data.get(strings[96]);
	    int sequence = (int) data.get(strings[80]);
	    double perc = (double) data.get(strings[8]);
	    if (progressBar != null) {
				// Status 3 hides the bar and then refreshes the views; any other status shows the
				// bar and sets the percent. invokeLater runs tasks in the order they were posted,
				// so hide comes before finish and show comes before the value.
				if (status == 3) {
					SwingUtilities.invokeLater(new ProgressHideTask(this));
					SwingUtilities.invokeLater(new ProgressFinishTask(this));
				} else {
					SwingUtilities.invokeLater(new ProgressShowTask(this));
					// The fraction is scaled to a whole percent by truncation; for example, 0.456
					// becomes 45.
					SwingUtilities.invokeLater(new ProgressValueTask(this, (int) (perc * 100)));
				}
			}

			// The fraction is written back into the same data map under another key.
			data.put(strings[27], perc);
		}

	@Override
	public void setVisible(boolean b) {
	    // The key handler is added when the frame is shown and removed when it is hidden. When
	    // FlowGuard.state() returns non-null, the handler is removed again at once, so the frame
	    // is shown without key handling.
	    int[] guard = FlowGuard.state();
		if (b) {
		    AppContext3.getKeyDispatcher().addKeyHandler(this);
		    if (guard != null) {
		        AppContext3.getKeyDispatcher().removeKeyHandler(this);
		    }
		} else {
		    AppContext3.getKeyDispatcher().removeKeyHandler(this);
		}
		super.setVisible(b);
	}

	// implements KeyHandler
	@Override
	public boolean handleKey(KeyEvent e) {
		// Returning true consumes the key. Only the six navigation keys are consumed, and only
		// while arrowKeysLocked is true.
		if (arrowKeysLocked) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_END:
				return true; // consume events
			default:
				return false; // pass events to next listener
			}
		}
		return false; // pass events to next listener
	}

	public void updateSelection() {
		SceneItem selectedProcessor = this.getActiveObject();

		// update 3d viewer
		Set fileNodeList = new HashSet<>();
		// The set holds the active object or nothing, and an empty set is still passed on. The
		// session falls back to the application's session when no object is active.
		if (selectedProcessor != null) fileNodeList.add(selectedProcessor);
		Session session = selectedProcessor != null ? selectedProcessor.getSession() : App.getSession();
		this.viewer3d.showObjects(fileNodeList, session, false);
		// Only the preview view is switched to auto-fit.
		viewer3d.getViewer().setAutoFit(true);
		if (this.viewport != null)
			this.viewport.showObjects(fileNodeList, session, false);
	}

	public void lookAt(FileNode object) {
		// Both views aim at the same object in LOOKAT mode; the viewport is skipped while it is
		// null.
		viewer3d.getViewer().focus(object, null, true, DrawMode.LOOKAT);
		if (viewport != null) {
			viewport.getViewer().focus(object, null, true, DrawMode.LOOKAT);
		}
	}

	/** Makes the frame the current instance while it has the focus. */
	static class FrameFocusListener implements WindowFocusListener {
		private final MainFrame frame;

		FrameFocusListener(MainFrame frame) {
			this.frame = frame;
		}

		@Override
		public void windowGainedFocus(WindowEvent e) {
			// instance keeps pointing at this frame after focus is lost, until another frame gains
			// focus or is constructed.
			instance = frame;
		}

		@Override
		public void windowLostFocus(WindowEvent e) {
		}
	}

	/** The frame's toolbar actions share this base: each acts on the frame it was made for. */
	abstract static class FrameAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final MainFrame frame;

		FrameAction(MainFrame frame, String name) {
			super(name);
			this.frame = frame;
		}
	}

	/** The progress tasks share this base: each runs on the frame's event thread against the frame. */
	abstract static class FrameTask implements Runnable {
		final MainFrame frame;

		FrameTask(MainFrame frame) {
			this.frame = frame;
		}
	}

	/** Keeps the frame above the other windows while its button is selected. */
	static class AlwaysOnTopAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		AlwaysOnTopAction(MainFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reads the toggle's state after the click has changed it, so the frame follows the
			// button.
			frame.setAlwaysOnTop(frame.alwaysOnTopButton.isSelected());
		}
	}

	/** Imports the element files the user chooses. */
	static class ImportObjectAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		ImportObjectAction(MainFrame frame, String name, ComponentFactory factory) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Opens at the base path with multi-selection and the secondary filter. Approved files
			// go through importFiles, which asks for confirmation and checks each extension again.
			Cleaner chooser = new Cleaner(new File(frame.getBasePath()));
			chooser.setMultiSelectionEnabled(true);
			chooser.setFileFilter(secondaryFileFilter);
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
				frame.importFiles(chooser.getSelectedFiles());
			}
		}
	}

	/** Shows the selected object in the 3-D views. */
	static class UpdateView3dAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		UpdateView3dAction(MainFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Shows the viewport's current object, or nothing, in both views.
			frame.updateSelection();
		}
	}

	/** Recalculates the objects of all tables at once. */
	static class RecalcAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		RecalcAction(MainFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Collects the nodes of every tab and recalculates all of them at once on this thread,
			// whether processed or not.
			List<FileNode> nodes = new ArrayList<>();
			frame.forEachObject(nodes::add);
			frame.runCalculation(nodes, false, false);
		}
	}

	/** Clears the report of the last calculation and hides the progress. */
	static class ClearAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		ClearAction(MainFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Clears the collected task entries and hides the bar; a running task is not
			// cancelled.
			frame.report.clear();
			frame.progressBar.setVisible(false);
		}
	}

	/** Starts the recalculation of the objects of all tables as a background task. */
	static class PlayAction extends FrameAction {
		private static final long serialVersionUID = 1L;

		PlayAction(MainFrame frame, String name) {
			super(frame, name);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Collects the nodes of every tab and hands them to beginCalculation, which starts the
			// background task.
			List<FileNode> nodes = new ArrayList<>();
			frame.forEachObject(nodes::add);
			frame.beginCalculation(nodes);
		}
	}

	/**
	 * Posted for each non-final progress event; it turns off the busy mode that runCalculation
	 * sets and makes the bar visible.
	 */
	static class ProgressShowTask extends FrameTask {
		ProgressShowTask(MainFrame frame) {
			super(frame);
		}

		@Override
		public void run() {
			frame.progressBar.setBusy(false);
			frame.progressBar.setVisible(true);
		}
	}

	/**
	 * Carries the whole percent computed in onProgress to the bar.
	 */
	static class ProgressValueTask extends FrameTask {
		private final int percent;

		ProgressValueTask(MainFrame frame, int percent) {
			super(frame);
			this.percent = percent;
		}

		@Override
		public void run() {
			frame.progressBar.setPercent(percent);
		}
	}

	/**
	 * Posted when the task reports status 3, just before ProgressFinishTask.
	 */
	static class ProgressHideTask extends FrameTask {
		ProgressHideTask(MainFrame frame) {
			super(frame);
		}

		@Override
		public void run() {
			frame.progressBar.setVisible(false);
		}
	}

	/** Shows the recalculated objects once the task is done. */
	static class ProgressFinishTask extends FrameTask {
		ProgressFinishTask(MainFrame frame) {
			super(frame);
		}

		@Override
		public void run() {
			// Either view may still be null, so each refresh is guarded.
			if (frame.viewport != null) {
				frame.viewport.refreshView();
			}
			if (frame.treeView != null) {
				frame.treeView.refresh();
			}
		}
	}
}
