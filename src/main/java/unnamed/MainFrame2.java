/*
 * Builds the application's single main window: a tabbed frame holding an overview timeline, a
 * detail panel and a series of tree tables. Each table gets its data source from the Checks3
 * dispatcher and has a filter panel above it. The constructor links the dispatcher to the
 * controller and registers the frame as its StepObserver, so clock ticks and clock start update
 * the overview's date and height. A ClockTask runs on a single-thread scheduler at a period
 * derived from the frame rate, and the scheduler is shut down when the window closes. Toolbar
 * buttons are ToolbarAction subclasses that act on the node selected in the visible tab, or on the
 * dispatcher's active entry when there is none. All visible text, setting keys and layout
 * constraints come from a string table unpacked in the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Only one instance may exist: the constructor records itself in the static instance field and
 * throws if one is already recorded.
 */
public class MainFrame2 extends JFrame implements StepObserver {

    /**
     * Unit increment, in pixels per scroll step, for the overview and detail vertical scroll bars.
     * The overview re-applies it on every tick and on clock start, so a changed value takes effect
     * at the next such event.
     */
    public static int scrollIncrement = 30;

    /**
     * The six extension filters are built in the static initializer from string-table entries.
     * Each pairs a description with one or more extensions; the second filter takes two.
     */
    public static final FileFilter firstFileFilter;

    public static final FileFilter secondFileFilter;

    public static final FileFilter thirdFileFilter;

    public static final FileFilter fourthFileFilter;

    public static final FileFilter fifthFileFilter;

    public static final FileFilter sixthFileFilter;

    /**
     * Stays null until the constructor reaches the main scroll section, which is why
     * applySelection tests it before refreshing.
     */
    OverviewPanel overviewPanel;
    private AppContext4 controller;
    Checks3 dispatcher;
    private PropertyMap settings = new PropertyMap();
    private JScrollPane mainScroll;
    boolean ready;
    private JTabbedPane tabs;
    /**
     * Maps a string-table key to the tab position given when the tab was added. buildStatusText
     * compares the selected index against these values, so each stored index must match the order
     * of the addTab calls.
     */
    private HashMap<String, Integer> tabIndexes = new HashMap<>();
    private ResearchTable researchTable;
    private BuildingTable buildingTable;
    private UnitTable unitTable;
    private ItemTable2 itemTable;
    private QuestTable questTable;
    DetailPanel2 detailPanel;
    /**
     * Created once frameInterval is fixed and scheduled at a fixed rate. It also receives the
     * overview panel, the detail panel and, when the session has a profile, the active profile.
     */
    private ClockTask clockTask;
    /**
     * Interval settings window for the clock task, shown by the play button's ToolbarAction0.
     */
    IntervalSettingsFrame refresher;
    /**
     * Reassigned by both the unit block and the building block, so after construction it holds the
     * building table's model.
     */
    private FileTreeModel treeModel;
    private SkillTable skillTable;
    private MarketTable marketTable;
    private ArtifactTable artifactTable;
    /**
     * Assigned late in the constructor, after the tab listener is attached; TabChangeListener
     * checks it for null for that reason.
     */
    JButton playButton;
    /**
     * Interval between updates in nanoseconds. The constructor replaces this initial value through
     * setFrameRate(30f) before converting it to milliseconds for the scheduler.
     */
    private long frameInterval = 16666667L;

    public OverviewPanel getOverviewPanel() {
        return overviewPanel;
    }

    public AppContext4 getController() {
        return controller;
    }

    public Checks3 getDispatcher() {
        return dispatcher;
    }

    public PropertyMap getSettings() {
        return settings;
    }

    public JScrollPane getMainScroll() {
        return mainScroll;
    }

    /**
     * Returns the live map, so any change a caller makes alters the lookups buildStatusText
     * performs.
     */
    public HashMap<String, Integer> getTabIndexes() {
        return tabIndexes;
    }

    public ResearchTable getResearchTable() {
        return researchTable;
    }

    public BuildingTable getBuildingTable() {
        return buildingTable;
    }

    public UnitTable getUnitTable() {
        return unitTable;
    }

    public ItemTable2 getItemTable() {
        return itemTable;
    }

    public QuestTable getQuestTable() {
        return questTable;
    }

    public DetailPanel2 getDetailPanel() {
        return detailPanel;
    }

    public ClockTask getClockTask() {
        return clockTask;
    }

    public SkillTable getSkillTable() {
        return skillTable;
    }

    public MarketTable getMarketTable() {
        return marketTable;
    }

    public ArtifactTable getArtifactTable() {
        return artifactTable;
    }

    public JTabbedPane getTabs() {
        return this.tabs;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Sets the interval between updates from a frame rate.
     *
     * @param frames frame rate, clamped to the range 0.1 to 60
     */
    public void setFrameRate(float frames) {
        // Clamping keeps the divisor away from zero and caps the rate, so the interval lies
        // between about 16.7 million nanoseconds at 60 and about 10 billion at 0.1. A rate of 30
        // gives about 33.3 million, which the constructor turns into a 33 ms period.
        frames = StringUtils.clamp(frames, 0.1f, 60f);
        // The quotient is formed in float and truncated to a long, so it can differ from the exact
        // value by a few nanoseconds.
        this.frameInterval = (long) ( (1f / frames) * 1000000000L );
    }

    /**
     * Reads a setting and returns the last of its delimited segments.
     *
     * @param key name of the setting to read
     * @return the last segment of the setting's value
     */
    public String lastSegment(String key) {
        // The setting must be present and hold a String, or the cast or the split fails.
        // String.split treats the table entry as a regular expression and drops trailing empty
        // pieces. A value without the delimiter comes back whole.
        String[] segments = ((String) settings.get(key)).replace("", "").split(decodedStrings[50]);
        return segments[segments.length - 1];
    }

    /**
     * Reads a setting and returns all of its delimited segments except the last one.
     *
     * @param key name of the setting to read
     * @return the setting's value without its last segment
     */
    public String dropLastSegment(String key) {
        // Same precondition as lastSegment; the delimiter is read from its own entry in the string
        // table.
        String[] segments = ((String) settings.get(key)).replace("", "").split(decodedStrings[130]);
        String returnValue = "";
        // The first segment is always kept, so a single-segment value is returned unchanged rather
        // than emptied.
        returnValue += segments[0];
        // The loop stops one short of the last segment. With segments a, b and c it runs only for
        // i = 1, and the result joins a and b.
        for(int i=1; i < segments.length-1; i++) {
            returnValue += "" + segments[i];
        }
        return returnValue;
    }

    /**
     * Set inside the constructor's synchronized block before any other setup, so getInstance
     * returns this frame even while the rest of the constructor is still running.
     */
    private static MainFrame2 instance;

    public static MainFrame2 getInstance() {
        return instance;
    }

    /**
     * Builds the main window with all of its tables, tabs and toolbars.
     *
     * @param controller AppContext4 instance for this controller
     * @param settings PropertyMap containing controller settings
     */
    public MainFrame2(AppContext4 controller, PropertyMap settings) {
        // only one main window may exist
        synchronized (MainFrame2.class) {
            // A second construction throws IllegalStateException with a message from the string
            // table and leaves the first instance in place.
            if (instance != null) {
                throw new IllegalStateException(decodedStrings[70]);
            }
            instance = this;
        }

        this.settings   = settings;
        this.controller = controller;
        // The dispatcher is created first because every later block takes its data source from it.
        // It is handed to the controller and to AppHost before any table exists.
        this.dispatcher = new Checks3(this.controller);
        this.controller.setDispatcher(this.dispatcher);
        AppHost.current().attach(this.dispatcher);
        // Registering as observer routes clock events such as onClockTick and onClockStart to this
        // frame. Those handlers use overviewPanel and mainScroll, which are assigned further down
        // in this constructor.
        this.dispatcher.addObserver((StepObserver) this);
        // These fixed 1000 by 1000 bounds are what getWidth and getHeight return when the overview
        // and detail sizes are computed later.
        super.setBounds(0,0,1000,1000);
        super.setTitle(decodedStrings[116]);
        URL iconUrl = Defaults.getResource(decodedStrings[5]);
        super.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
        // Disposing on close fires windowClosed, which the listener added further down uses to
        // stop the clock scheduler.
        super.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Fixes frameInterval before it is read to build the ClockTask. A later call changes the
        // field but not the period already handed to the scheduler.
        setFrameRate(30f);

        // Each table block follows the same steps. It takes a source and root from the dispatcher
        // and reads columns, show-all flag, selection mode and gap settings from AppConfig. It
        // then builds a FileTreeModel and the table, installs the tree renderer, links the table
        // to the dispatcher or its source, sets the icons, enables sorting and wraps it with a
        // FilterPanel2.
        CallTableSource client = this.dispatcher.getCallTableSource();
        DataNode root = client.getRoot();

        String[]     tableColumns    = AppConfig.rowColumns();
        boolean      showAll         = AppConfig.rowShowAll();
        int          selectionMode   = AppConfig.rowSelectionMode();
        AppConfig.rowOption();
        // Both maps are derived from the same column list, so they line up with the table's
        // columns.
        PropertyMap  touchMap        = ColumnFactory.createTouchMap(tableColumns);
        PropertyMap  dataMap         = ColumnFactory.createDataMap(tableColumns);
        ArrayList    gapList         = AppConfig.rowGapList();
        PropertyMap  gapMap          = AppConfig.defaultGapMap();

        FileTreeModel primaryTreeModel = new FileTreeModel(root, tableColumns);
        primaryTreeModel.addTreeModelListener(new TreeChangeListener());
        RowTable currentTable = new RowTable(client, primaryTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, gapMap);
        // getTreeColumn yields -1 when the table has no tree column, and only otherwise is the
        // TreeCellRenderer installed. A failure while installing it is logged at debug level, and
        // construction continues without the renderer.
        int column = currentTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(currentTable);
            try {
                currentTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        // The primary, unit and building tables are registered with the dispatcher as tables.
        // Research, item, quest, skill, market and artifact instead register the source first and
        // call setTable on it once the table exists.
        this.dispatcher.registerRowTable(currentTable);
        // Icon paths are looked up by key in the controller's icon map and scaled to 20. This
        // table uses its own pair of keys; every later table shares one expand key and one
        // collapse key.
        currentTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[103])), 20));
        currentTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[57])), 20));
        currentTable.setAutoCreateRowSorter(true);

        // Filter columns default to primaryColumns. If AppConfig.source holds a column string
        // under this table's key, the split string replaces them.
        String[] filterColumns = MainFrame2.primaryColumns;
        String columnsString = (String) AppConfig.source.get(decodedStrings[175]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        FilterPanel2 filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(currentTable);

        JPanel primaryPanel = new JPanel(new BorderLayout());
        // The filter panel is added before the scroll pane. selectedNode relies on this order when
        // it looks for the scroll pane as the panel's second component.
        primaryPanel.add(filterPanel, decodedStrings[182]);
        primaryPanel.add(new JScrollPane(currentTable), decodedStrings[13]);

        UnitSource unitSource = this.dispatcher.getUnitSource();
        // root is reused for each source in turn; only the local value changes.
        root = unitSource.getRoot();

        tableColumns     = AppConfig.unitColumns();
        showAll          = AppConfig.unitShowAll();
        selectionMode    = AppConfig.unitSelectionMode();
        AppConfig.unitOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        AppConfig.sharedGapList();
        AppConfig.defaultGapMap();

        // The unit and building blocks store their model in the treeModel field rather than a
        // local, each replacing the one before.
        this.treeModel = new FileTreeModel(root, tableColumns);
        this.treeModel.addTreeModelListener(new TreeChangeListener());
        // Unit and building tables are built without a gap list or gap map.
        this.unitTable = new UnitTable(unitSource, this.treeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, null, null);
        column = this.unitTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.unitTable);
            try {
                this.unitTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        this.dispatcher.registerUnitTable(this.unitTable);
        this.unitTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.unitTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.unitTable.setAutoCreateRowSorter(true);

        // Every table after the primary one falls back to secondaryColumns for its filter panel
        // unless its own key is configured.
        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[151]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.unitTable);

        JPanel unitPanel = new JPanel(new BorderLayout());
        unitPanel.add(filterPanel, decodedStrings[182]);
        unitPanel.add(new JScrollPane(this.unitTable), decodedStrings[13]);

        BuildingSource buildingSource = this.dispatcher.getBuildingSource();
        root = buildingSource.getRoot();

        tableColumns     = AppConfig.buildingColumns();
        showAll          = AppConfig.buildingShowAll();
        selectionMode    = AppConfig.buildingSelectionMode();
        AppConfig.buildingOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        AppConfig.sharedGapList();
        AppConfig.defaultGapMap();

        this.treeModel = new FileTreeModel(root, tableColumns);
        this.treeModel.addTreeModelListener(new TreeChangeListener());
        this.buildingTable = new BuildingTable(buildingSource, this.treeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, null, null);
        column = this.buildingTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.buildingTable);
            try {
                this.buildingTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        this.dispatcher.registerBuildingTable(this.buildingTable);
        this.buildingTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.buildingTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.buildingTable.setAutoCreateRowSorter(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[120]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.buildingTable);

        JPanel buildingPanel = new JPanel(new BorderLayout());
        buildingPanel.add(filterPanel, decodedStrings[182]);
        buildingPanel.add(new JScrollPane(this.buildingTable), decodedStrings[13]);

        ResearchSource researchSource = this.dispatcher.getResearchSource();
        // The research source is registered before its root is read and before its table exists;
        // setTable further down completes the link.
        this.dispatcher.registerResearchSource(researchSource);
        root = researchSource.getRoot();

        tableColumns     = AppConfig.researchColumns();
        showAll          = AppConfig.researchShowAll();
        selectionMode    = AppConfig.researchSelectionMode();
        AppConfig.researchOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        gapList          = AppConfig.researchGapList();
        AppConfig.defaultGapMap();

        FileTreeModel tableTreeModel = new FileTreeModel(root, tableColumns);
        tableTreeModel.addTreeModelListener(new TreeChangeListener());
        this.researchTable = new ResearchTable(researchSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, null);
        column = this.researchTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.researchTable);
            try {
                this.researchTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        // Links the source back to the table created above, after the renderer step and before the
        // icons are set.
        researchSource.setTable(this.researchTable);
        this.researchTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.researchTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.researchTable.setAutoCreateRowSorter(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[161]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.researchTable);

        JPanel researchPanel = new JPanel(new BorderLayout());
        researchPanel.add(filterPanel, decodedStrings[182]);
        researchPanel.add(new JScrollPane(this.researchTable), decodedStrings[13]);

        ItemSource itemSource = this.dispatcher.getItemSource();
        this.dispatcher.registerItemSource(itemSource);
        root = itemSource.getRoot();

        tableColumns     = AppConfig.itemColumns();
        showAll          = AppConfig.itemShowAll();
        selectionMode    = AppConfig.itemSelectionMode();
        AppConfig.itemOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        gapList          = AppConfig.itemGapList();
        // The item table gets its own gap map, as do market and artifact; research, quest and
        // skill pass null.
        gapMap           = AppConfig.itemGapMap();

        tableTreeModel = new FileTreeModel(root, tableColumns);
        tableTreeModel.addTreeModelListener(new TreeChangeListener());
        this.itemTable = new ItemTable2(itemSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, gapMap);
        column = this.itemTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.itemTable);
            try {
                this.itemTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        itemSource.setTable(this.itemTable);
        this.itemTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.itemTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.itemTable.setAutoCreateRowSorter(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[67]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.itemTable);

        JPanel itemPanel = new JPanel(new BorderLayout());
        itemPanel.add(filterPanel, decodedStrings[182]);
        itemPanel.add(new JScrollPane(this.itemTable), decodedStrings[13]);

        QuestSource questSource = this.dispatcher.getQuestSource();
        this.dispatcher.registerQuestSource(questSource);
        root = questSource.getRoot();

        tableColumns     = AppConfig.questColumns();
        showAll          = AppConfig.questShowAll();
        selectionMode    = AppConfig.questSelectionMode();
        AppConfig.questOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        gapList          = AppConfig.questGapList();
        AppConfig.defaultGapMap();

        tableTreeModel = new FileTreeModel(root, tableColumns);
        tableTreeModel.addTreeModelListener(new TreeChangeListener());
        this.questTable = new QuestTable(questSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, null);
        column = this.questTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.questTable);
            try {
                this.questTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        questSource.setTable(this.questTable);
        this.questTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.questTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.questTable.setAutoCreateRowSorter(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[189]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.questTable);

        JPanel questPanel = new JPanel(new BorderLayout());
        questPanel.add(filterPanel, decodedStrings[182]);
        questPanel.add(new JScrollPane(this.questTable), decodedStrings[13]);

        SkillSource skillSource = this.dispatcher.getSkillSource();
        this.dispatcher.registerSkillSource(skillSource);
        root = skillSource.getRoot();

        tableColumns     = AppConfig.skillColumns();
        showAll          = AppConfig.skillShowAll();
        selectionMode    = AppConfig.skillSelectionMode();
        AppConfig.skillOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        gapList          = AppConfig.skillGapList();
        AppConfig.defaultGapMap();

        tableTreeModel = new FileTreeModel(root, tableColumns);
        tableTreeModel.addTreeModelListener(new TreeChangeListener());
        this.skillTable = new SkillTable(skillSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, null);
        column = this.skillTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.skillTable);
            try {
                this.skillTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        skillSource.setTable(this.skillTable);
        this.skillTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.skillTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.skillTable.setAutoCreateRowSorter(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[200]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.skillTable);

        JPanel skillPanel = new JPanel(new BorderLayout());
        skillPanel.add(filterPanel, decodedStrings[182]);
        skillPanel.add(new JScrollPane(this.skillTable), decodedStrings[13]);

        MarketSource marketSource = this.dispatcher.getMarketSource();
        this.dispatcher.registerMarketSource(marketSource);
        root = marketSource.getRoot();

        // the market and artifact tables keep the skill table's show-all flag
        tableColumns     = AppConfig.marketColumns();
        AppConfig.marketShowAll();
        selectionMode    = AppConfig.marketSelectionMode();
        AppConfig.marketOption();
        touchMap         = ColumnFactory.createTouchMap(tableColumns);
        dataMap          = ColumnFactory.createDataMap(tableColumns);
        gapList          = AppConfig.marketGapList();
        gapMap           = AppConfig.marketGapMap();

        tableTreeModel = new FileTreeModel(root, tableColumns);
        tableTreeModel.addTreeModelListener(new TreeChangeListener());
        this.marketTable = new MarketTable(marketSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, gapMap);
        column = this.marketTable.getTreeColumn();
        if (column != -1) {
            TreeCellRenderer renderer = new TreeCellRenderer(this.marketTable);
            try {
                this.marketTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        marketSource.setTable(this.marketTable);
        this.marketTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
        this.marketTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
        this.marketTable.setAutoCreateRowSorter(true);
        // Only the market table turns on horizontal scrolling.
        this.marketTable.setHorizontalScrollEnabled(true);

        filterColumns = MainFrame2.secondaryColumns;
        columnsString = (String) AppConfig.source.get(decodedStrings[35]);
        if (columnsString != null) {
            filterColumns = columnsString.split("");
        }
        filterPanel = new FilterPanel2(this.controller, filterColumns);
        filterPanel.attachTable(this.marketTable);

        JPanel marketPanel = new JPanel(new BorderLayout());
        marketPanel.add(filterPanel, decodedStrings[182]);
        marketPanel.add(new JScrollPane(this.marketTable), decodedStrings[13]);

        // Stays null unless the MY4D_EXTENDED feature is enabled. Its tab is added under the same
        // check, so a null panel never reaches the tab pane.
        JPanel artifactPanel = null;

        if (Feature.MY4D_EXTENDED.isEnabled()) {
            ArtifactSource artifactSource = this.dispatcher.getArtifactSource();
            this.dispatcher.registerArtifactSource(artifactSource);
            root = artifactSource.getRoot();

            tableColumns     = AppConfig.artifactColumns();
            AppConfig.artifactShowAll();
            selectionMode    = AppConfig.artifactSelectionMode();
            AppConfig.artifactOption();
            touchMap         = ColumnFactory.createTouchMap(tableColumns);
            dataMap          = ColumnFactory.createDataMap(tableColumns);
            gapList          = AppConfig.artifactGapList();
            gapMap           = AppConfig.artifactGapMap();

            tableTreeModel = new FileTreeModel(root, tableColumns);
            tableTreeModel.addTreeModelListener(new TreeChangeListener());
            this.artifactTable = new ArtifactTable(artifactSource, tableTreeModel, tableColumns, AppConfig.source, showAll, selectionMode, touchMap, dataMap, gapList, gapMap);
            column = this.artifactTable.getTreeColumn();
            if (column != -1) {
                TreeCellRenderer renderer = new TreeCellRenderer(this.artifactTable);
                try {
                    this.artifactTable.getColumnModel().getColumn(column).setCellRenderer(renderer);
                } catch (Exception e) {
                    Log.logger.debug(Log.describe(e));
                }
            }
            // As with the other source-driven tables, the source learns its table only after the
            // table and its renderer are in place.
            artifactSource.setTable(this.artifactTable);
            this.artifactTable.setExpandedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[148])), 20));
            this.artifactTable.setCollapsedIcon(IconUtil.scaledIcon(Defaults.getResource((String) this.controller.getIconPaths().get(decodedStrings[113])), 20));
            this.artifactTable.setAutoCreateRowSorter(true);

            filterColumns = MainFrame2.secondaryColumns;
            columnsString = (String) AppConfig.source.get(decodedStrings[178]);
            if (columnsString != null) {
                filterColumns = columnsString.split("");
            }
            filterPanel = new FilterPanel2(this.controller, filterColumns);
            filterPanel.attachTable(this.artifactTable);

            artifactPanel = new JPanel(new BorderLayout());
            artifactPanel.add(filterPanel, decodedStrings[182]);
            artifactPanel.add(new JScrollPane(this.artifactTable), decodedStrings[13]);
        }

        // ---   MAIN SCROLL PANEL   --------------------------------------------------------------------------------------

        overviewPanel = new OverviewPanel(this);
        JPanel overviewContainer = new JPanel();
        overviewContainer.setLayout(new MigLayout("", decodedStrings[79], decodedStrings[48]));
        // The overview panel sits inside its own scroll pane, which in turn goes into the
        // MigLayout container with the toolbar below it.
        mainScroll = new JScrollPane(overviewPanel);
        // 31 and 22 are the ScrollPaneConstants values for no horizontal scroll bar and an
        // always-visible vertical bar. The detail scroll pane uses the same pair.
        mainScroll.setHorizontalScrollBarPolicy(31);
        mainScroll.setVerticalScrollBarPolicy(22);
        // The panel receives its scroll pane before its first computeHeight call.
        overviewPanel.setScrollPane(mainScroll);
        overviewPanel.computeHeight();
        // The frame's current size, 1000 by 1000 from setBounds, becomes the scroll pane's size
        // and later the overview panel's first preferred size.
        Dimension minimumSize = new Dimension(this.getWidth(), this.getHeight());
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        mainScroll.setSize(minimumSize);
        overviewContainer.add(mainScroll, decodedStrings[14]);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        JButton toggleButton = new JButton(decodedStrings[125]);
        // Flips the dispatcher's toggled flag and swaps the button text to match the new state. It
        // then asks the dispatcher to rebuild the overview using the range, scale and geometry
        // held in OverviewPanel's static fields.
        toggleButton.addActionListener(e -> {
            if (getDispatcher().isToggled()) {
                getDispatcher().setToggled(false);
                toggleButton.setText(decodedStrings[176]);
            } else {
                getDispatcher().setToggled(true);
                toggleButton.setText(decodedStrings[177]);
            }
            this.dispatcher.refreshOverview(OverviewPanel.rangeStart, OverviewPanel.rangeEnd, OverviewPanel.scale, OverviewPanel.rowHeight, OverviewPanel.columnWidth, OverviewPanel.offset);
            // The height is recomputed after the rebuild so the new preferred size reflects the
            // rebuilt content before the repaint.
            int panelHeight = overviewPanel.computeHeight();
            Dimension newDim = new Dimension(this.getWidth(), panelHeight);
            overviewPanel.setPreferredSize(newDim);
            this.repaint();
        });
        toolbar.add(toggleButton);
        overviewContainer.add(toolbar, decodedStrings[46]);

        overviewPanel.setPreferredSize(minimumSize);

        this.detailPanel = null;
        // The active entry is cleared before the detail panel is built with no entry, so both
        // start out empty.
        this.dispatcher.setActiveEntry(null);
        this.detailPanel = new DetailPanel2(this, null);
        JScrollPane detailScroll = new JScrollPane(detailPanel);
        detailScroll.setHorizontalScrollBarPolicy(31);
        detailScroll.setVerticalScrollBarPolicy(22);
        detailPanel.setScrollPane(detailScroll);
        // The detail panel's preferred height comes from its own computeHeight, while its width
        // follows the frame.
        int detailHeight = detailPanel.computeHeight();
        minimumSize = new Dimension(this.getWidth(), detailHeight);
        detailScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        detailPanel.setPreferredSize(minimumSize);

        // ---   SECONDARY PANEL   -----------------------------------------------------------------------------------------
        JToolBar controlBar = createToolBar();

        JPanel outerContent = new JPanel(new FlowLayout(FlowLayout.CENTER));
        outerContent.setLayout(new MigLayout("", decodedStrings[10], decodedStrings[104]));

        // Tabs are added in a fixed order, and each is recorded in tabIndexes under a key with its
        // position. The first tab added becomes the selected one, so the overview is showing when
        // buildStatusText first runs below.
        this.tabs = new JTabbedPane();
        this.tabs.addTab(decodedStrings[141], null, overviewContainer, decodedStrings[152]);
        this.tabIndexes.put(decodedStrings[2], 0);

        this.tabs.addTab(decodedStrings[34], null, detailScroll, decodedStrings[76]);
        this.tabIndexes.put(decodedStrings[55], 1);

        this.tabs.addTab(decodedStrings[188], null, primaryPanel, decodedStrings[73]);
        this.tabIndexes.put(decodedStrings[88], 2);

        this.tabs.addTab(decodedStrings[143], null, unitPanel, decodedStrings[59]);
        this.tabIndexes.put(decodedStrings[77], 3);

        this.tabs.addTab(decodedStrings[155], null, buildingPanel, decodedStrings[192]);
        this.tabIndexes.put(decodedStrings[101], 4);

        this.tabs.addTab(decodedStrings[183], null, researchPanel, decodedStrings[195]);
        this.tabIndexes.put(decodedStrings[157], 5);

        this.tabs.addTab(decodedStrings[108], null, questPanel, decodedStrings[121]);
        this.tabIndexes.put(decodedStrings[194], 6);

        this.tabs.addTab(decodedStrings[22], null, itemPanel, decodedStrings[31]);
        this.tabIndexes.put(decodedStrings[74], 7);

        this.tabs.addTab(decodedStrings[15], null, skillPanel, decodedStrings[131]);
        this.tabIndexes.put(decodedStrings[149], 8);

        this.tabs.addTab(decodedStrings[107], null, marketPanel, decodedStrings[138]);
        this.tabIndexes.put(decodedStrings[30], 9);

        // Position 10 is used only when the extended feature is on, matching the artifact panel
        // built earlier.
        if (Feature.MY4D_EXTENDED.isEnabled()) {
            this.tabs.addTab(decodedStrings[49], null, artifactPanel, decodedStrings[199]);
            this.tabIndexes.put(decodedStrings[145], 10);
        }

        // Rewrites the play button's tooltip whenever the selected tab changes.
        ChangeListener listener = new TabChangeListener(this);

        this.tabs.addChangeListener(listener);
        outerContent.add(this.tabs, decodedStrings[17]);

        // buildStatusText runs here with the overview tab selected, so the first message carries
        // the overview's help section.
        Messages statusMessages = new Messages(null, buildStatusText());
        // The play button's action is ToolbarAction0, which ignores the selection and opens the
        // interval settings window.
        JButton playButton = ButtonFactory.createButton(null, decodedStrings[119],
                decodedStrings[119], decodedStrings[119], decodedStrings[119],
                decodedStrings[36], null, new ToolbarAction0(this, ""), statusMessages, 32);
        // The local button is also stored in the field so TabChangeListener can reach it.
        this.playButton = playButton;
        playButton.setSelected(false);
        outerContent.add(playButton, decodedStrings[170]);

        // Converts nanoseconds to whole milliseconds by truncation: 33,333,333 ns becomes 33 ms.
        long actioningInterval = (frameInterval / 1000000L);
        clockTask = new ClockTask(actioningInterval);
        // updateTimeRange writes into clockTask, so it must follow the task's creation.
        updateTimeRange();

        // The thread factory only names the scheduler's thread from the string table.
        ThreadFactory threadFactory = (Runnable r) -> {
            Thread thread = new Thread(r);
            thread.setName(decodedStrings[142]);
            return thread;
        };
        ScheduledExecutorService execute = Executors.newSingleThreadScheduledExecutor(threadFactory);
        // The task starts at once and then runs every actioningInterval milliseconds. Under a
        // fixed rate the executor never overlaps runs; a late run is followed by catch-up runs
        // rather than a shifted schedule.
        execute.scheduleAtFixedRate(this.clockTask, 0, actioningInterval, TimeUnit.MILLISECONDS);
        // Because close disposes the frame, windowClosed fires and the scheduler is shut down,
        // ending the task's repeats.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                execute.shutdown();
            }
        });

        // The settings window gets the running clock task, so its changes apply to that task
        // directly.
        refresher = new IntervalSettingsFrame(this.clockTask, this, decodedStrings[42]);

        // ---   SIDE CONTROLS   -------------------------------------------------------------------------------------------
        this.clockTask.addOverviewPanel(getOverviewPanel());
        this.clockTask.addDetailPanel(getDetailPanel());
        // A profile is added only when the session has one, and it is taken from Profile.getActive
        // rather than from the session.
        if(Session.current().getProfile() != null) {
            Profile sourcePlayer = Profile.getActive();
            this.clockTask.addProfile(sourcePlayer);
        }

        // The control toolbar and the tab area take the same two layout positions that each table
        // panel gives its filter and its table.
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        content.add(decodedStrings[182], controlBar);
        content.add(decodedStrings[13], outerContent);
        super.setContentPane(content);

        this.tabs.getSelectedIndex();
        // The preferred height of 4000 is paired with the frame's current width.
        minimumSize = new Dimension(this.getWidth(), 4000);
        super.setPreferredSize(minimumSize);
        super.setFocusable(true);
        super.requestFocusInWindow();
    }

    /**
     * Builds the play button's help text from three parts: a common head, a tab-specific middle
     * chosen by comparing the selected index with the positions in tabIndexes, and a common tail.
     * The artifact tab, or any unmatched index, gets no middle section.
     */
    public String buildStatusText() {
        String statusText = decodedStrings[140];
        String labelText = decodedStrings[53] + decodedStrings[187];
        // statusText comes from the string table just above, and the test only guards against a
        // null entry.
        if(statusText != null) {
            labelText += decodedStrings[71] + statusText + decodedStrings[52];
        }

        // Each comparison unboxes the stored Integer. Every key looked up here must be one the
        // constructor put into tabIndexes, or a NullPointerException follows.
        if(tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[2])) {
            labelText += decodedStrings[68] + decodedStrings[43] + decodedStrings[16]
                    + decodedStrings[190] + decodedStrings[174] + decodedStrings[3] + decodedStrings[117]
                    + decodedStrings[1] + decodedStrings[40] + decodedStrings[3] + decodedStrings[117]
                    + decodedStrings[84] + decodedStrings[99] + decodedStrings[191] + decodedStrings[117]
                    + decodedStrings[60] + decodedStrings[39] + decodedStrings[117] + decodedStrings[111]
                    + decodedStrings[203] + decodedStrings[61] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[55])) {
            labelText += decodedStrings[112] + decodedStrings[3] + decodedStrings[117]
                    + decodedStrings[93] + decodedStrings[80] + decodedStrings[3] + decodedStrings[117]
                    + decodedStrings[186] + decodedStrings[18] + decodedStrings[172] + decodedStrings[117]
                    + decodedStrings[102] + decodedStrings[0] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[88])) {
            labelText += decodedStrings[165] + decodedStrings[56] + decodedStrings[117] + decodedStrings[105]
                    + decodedStrings[66] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[77])) {
            labelText += decodedStrings[132] + decodedStrings[185] + decodedStrings[117] + decodedStrings[124]
                    + decodedStrings[127] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[101])) {
            labelText += decodedStrings[136] + decodedStrings[154] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[157])) {
            labelText += decodedStrings[87] + decodedStrings[63] + decodedStrings[117] + decodedStrings[54]
                    + decodedStrings[64] + decodedStrings[117] + decodedStrings[166] + decodedStrings[45] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[194])) {
            labelText += decodedStrings[98] + decodedStrings[201] + decodedStrings[117] + decodedStrings[150]
                    + decodedStrings[23] + decodedStrings[117] + decodedStrings[123] + decodedStrings[96] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[74])) {
            labelText += decodedStrings[90] + decodedStrings[169] + decodedStrings[117] + decodedStrings[164]
                    + decodedStrings[110] + decodedStrings[117] + decodedStrings[72] + decodedStrings[114] + decodedStrings[117]
                    + decodedStrings[95] + decodedStrings[58] + decodedStrings[117] + decodedStrings[94] + decodedStrings[69] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[149])) {
            labelText += decodedStrings[11] + decodedStrings[33] + decodedStrings[117];
        } else if (tabs.getSelectedIndex() == this.tabIndexes.get(decodedStrings[30])) {
            labelText += decodedStrings[78] + decodedStrings[163] + decodedStrings[117];
        }
        labelText += decodedStrings[167] + decodedStrings[147];
        return labelText;
    }

    /**
     * @return container for installed action buttons
     */
    private JToolBar createToolBar() {
        JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
        bar.setFloatable(false);

        // The on-top radio button starts in the frame's current always-on-top state, and
        // ToolbarAction1 keeps it in step after each click.
        this.onTopButton = ButtonFactory.createRadioButton(null,
                decodedStrings[109], decodedStrings[180], decodedStrings[171],
                decodedStrings[19], decodedStrings[9], null, new ToolbarAction1(this, "", this),
                new Messages(decodedStrings[25]), 32);
        this.onTopButton.setSelected(this.isAlwaysOnTop());
        bar.add(this.onTopButton);

        // Added disabled, with empty texts and no action, as the toolbar's second item.
        JButton button = ButtonFactory.createButton(Messages.DEFAULT, "",
                "", "", "", "", "", null,
                null, 32);
        button.setEnabled(false);
        bar.add(button);

        // Each following button takes its label from the last segment of one setting and another
        // argument from a second setting with its last segment removed. Both helpers read
        // settings, which the constructor assigns before it calls this method.
        String label = lastSegment(decodedStrings[118]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[28]), null, new ToolbarAction2(this, "", this), new Messages(decodedStrings[196]), 32));

        label = lastSegment(decodedStrings[82]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[153]), null, new ToolbarAction3(this, "", this), new Messages(decodedStrings[41]), 32));

        label = lastSegment(decodedStrings[115]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[12]), null, new ToolbarAction4(this, "", this), new Messages(decodedStrings[32]), 32));

        label = lastSegment(decodedStrings[81]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[202]), null, new ToolbarAction5(this, "", this), new Messages(decodedStrings[128]), 32));

        label = lastSegment(decodedStrings[173]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[160]), null, new ToolbarAction6(this, "", this), new Messages(decodedStrings[193]), 32));

        label = lastSegment(decodedStrings[75]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[6]), null, new ToolbarAction7(this, ""), new Messages(decodedStrings[38]), 32));

        label = lastSegment(decodedStrings[44]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[8]), null, new ToolbarAction8(this, "", this), new Messages(decodedStrings[106]), 32));

        // Two extra buttons, running ToolbarAction9 and ToolbarAction10, appear only when the
        // extended feature is enabled.
        if (Feature.MY4D_EXTENDED.isEnabled()) {
            label = lastSegment(decodedStrings[8]);
            bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                    dropLastSegment(decodedStrings[8]), null, new ToolbarAction9(this, "", this), new Messages(decodedStrings[85]), 32));

            label = lastSegment(decodedStrings[8]);
            bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                    dropLastSegment(decodedStrings[8]), null, new ToolbarAction10(this, "", this), new Messages(decodedStrings[97]), 32));
        }

        label = lastSegment(decodedStrings[129]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[100]), null, new ToolbarAction11(this, ""), new Messages(decodedStrings[24]), 32));

        label = lastSegment(decodedStrings[156]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[137]), null, new ToolbarAction12(this, ""), new Messages(decodedStrings[168]), 32));

        label = lastSegment(decodedStrings[133]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[29]), null, new ToolbarAction13(this, ""), new Messages(decodedStrings[92]), 32));

        label = lastSegment(decodedStrings[197]);
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, label, label, label, label,
                dropLastSegment(decodedStrings[198]), null, new ToolbarAction14(this, ""), new Messages(decodedStrings[21]), 32));

        return bar;
    }

    private static JButton createButton(String text, String tooltip, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(tooltip);
        button.addActionListener(listener);
        return button;
    }

    /**
     * With no entries, start and end both fall back to the clock's default date; otherwise the
     * dispatcher supplies them. Position and anchor are then both reset to the start time in
     * milliseconds, discarding any earlier playback position.
     */
    public void updateTimeRange() {
        ArrayList items = getDispatcher().getEntries();

        this.clockTask.setStartDate(items.size() == 0 ? this.clockTask.getDefaultDate() : getDispatcher().getStartDate());
        this.clockTask.setEndDate(items.size() == 0 ? this.clockTask.getDefaultDate() : getDispatcher().getEndDate());
        this.clockTask.setPosition(this.clockTask.getStartDate().getTime());
        this.clockTask.setAnchor(this.clockTask.getStartDate().getTime());

        this.repaint();
    }

    /**
     * Passes the selection to the dispatcher and refreshes the overview
     * once the overview panel exists.
     *
     * @param status the selection to apply
     * @return the dispatcher's result for this selection
     */
    public boolean applySelection(String status) {
        // The returned value is the dispatcher's own answer; the frame only adds the overview
        // refresh.
        boolean returnValue = dispatcher.select(status);

        if(this.overviewPanel != null) {
            this.dispatcher.refreshOverview(OverviewPanel.rangeStart, OverviewPanel.rangeEnd, OverviewPanel.scale, OverviewPanel.rowHeight,
                    OverviewPanel.columnWidth, OverviewPanel.offset);
        }

        return returnValue;
    }

    /**
     * Assigned in createToolBar and read by ToolbarAction1 to mirror the frame's on-top state.
     */
    JRadioButton onTopButton;

    /**
     * Expects a PropertyMap holding a list of ReportRow records under a string-table key. It opens
     * a separate window listing one row per record, with a checkbox column and a button that opens
     * the items of the checked rows.
     */
    public void showReportWindow(Object o) {
        System.out.println(decodedStrings[162]);

        PropertyMap reportData = (PropertyMap) o;
        ArrayList records = (ArrayList) reportData.get(decodedStrings[83]);

        String[] columns = {
                decodedStrings[89],
                decodedStrings[62],
                decodedStrings[26],
                decodedStrings[7],
                decodedStrings[86],
                decodedStrings[47] };

        // The model starts with no rows and six columns; the sixth, at index 5, holds the Boolean
        // that the open button reads.
        DefaultTableModel tableModel = new DefaultTableModel(null, columns);
        final JFrame reportFrame = new JFrame(decodedStrings[134]);
        JTable table = new ReportTable(this, tableModel);
        table.setPreferredScrollableViewportSize(table.getPreferredSize());
        JScrollPane scrollPane = new JScrollPane(table);
        JButton openButton = new JButton(decodedStrings[65]);
        // Row i is matched to records.get(i), which holds because rows are appended in record
        // order below. For each checked row, the item in the first slot is opened through the
        // controller in AppSettings2.DEFAULT_MODE, and the report window is disposed. With nothing
        // checked, the window stays open.
        openButton.addActionListener(e -> {
            for(int i=0; i < tableModel.getRowCount(); i++) {
                boolean value = (Boolean) tableModel.getValueAt(i, 5);
                if(!value) continue;
                ReportRow record = (ReportRow) records.get(i);
                Item item = ((ItemSlot) record.getItems().get(0)).getItem();
                controller.openItem(item, null, false, AppSettings2.DEFAULT_MODE);
                reportFrame.dispose();
            }
        });

        JPanel reportPanel = new JPanel();
        reportPanel.setLayout(new BorderLayout());

        reportPanel.add(decodedStrings[27], scrollPane);
        reportPanel.add(decodedStrings[51], openButton);
        reportPanel.setPreferredSize(new Dimension(1000, 1000));

        // Each record must have at least two heroes and one item slot. When it has only one item,
        // the second item column repeats the first.
        for(int i=0; i < records.size(); i++) {
            ReportRow record = (ReportRow) records.get(i);
            HeroRef  first   = (HeroRef) record.getHeroes().get(0);
            HeroRef  second  = (HeroRef) record.getHeroes().get(1);
            Object name       = record.getName();
            // Hero cells join the owner's name and the hero's name with a space.
            String firstName  = first.getOwner().getName() + " " + first.getName();
            String secondName = second.getOwner().getName() + " " + second.getName();
            Object firstItem  = ((ItemSlot) record.getItems().get(0)).getItem().getName();
            Object secondItem = record.getItems().size() >= 2
                    ? ((ItemSlot) record.getItems().get(1)).getItem().getName()
                    : ((ItemSlot) record.getItems().get(0)).getItem().getName();
            tableModel.addRow(new Object[] { name, firstName, secondName, firstItem, secondItem, Boolean.valueOf(false) });
        }

        reportFrame.add(reportPanel);

        // The report window disposes on its own close without touching the main frame, and opens
        // at 150, 150 with its packed size.
        reportFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        reportFrame.pack();
        reportFrame.setLocation(150, 150);
        reportFrame.setVisible(true);
    }

    @Override
    public void onClockTick(TickEvent tick) {
        // Copies the dispatcher's current date, field by field, into the overview panel's own
        // Calendar. It then recomputes the panel height and revalidates so the scroll pane picks
        // up the new size.
        Calendar simDate = dispatcher.getCurrentDate();

        int hour  = simDate.get(Calendar.HOUR_OF_DAY);
        int min   = simDate.get(Calendar.MINUTE);
        int sec   = simDate.get(Calendar.SECOND);
        int year  = simDate.get(Calendar.YEAR);
        int month = simDate.get(Calendar.MONTH);
        int day   = simDate.get(Calendar.DATE);

        // Calendar.set with these six fields leaves the milliseconds field of the overview's
        // Calendar as it was.
        this.overviewPanel.getDate().set(year, month, day, hour, min, sec);

        int panelHeight = overviewPanel.computeHeight();
        Dimension minimumSize = new Dimension(this.getWidth(), panelHeight);
        // Re-applying the increment lets a changed scrollIncrement take effect on the next tick.
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        overviewPanel.setPreferredSize(minimumSize);
        overviewPanel.revalidate();
    }

    /**
     * The remaining StepObserver events need no work in this frame and are left empty.
     */
    @Override
    public void onPause(TickEvent tick) { }
    @Override
    public void onStop(TickEvent tick) { }
    @Override
    public void onLoad(TickEvent tick) { }
    @Override
    public void onSave(TickEvent tick) { }
    @Override
    public void onReset(TickEvent tick) { }
    @Override
    public void onUpdate(TickEvent tick) { }
    @Override
    public void onRefresh(TickEvent tick) { }

    @Override
    public void onClockStart(TickEvent clockStartTick) {
        // fall back to the current time when no simulation date is available
        Calendar simDate = dispatcher.getCurrentDate();
        if(simDate == null) {
            simDate = Calendar.getInstance();
        }

        int hour  = simDate.get(Calendar.HOUR_OF_DAY);
        int min   = simDate.get(Calendar.MINUTE);
        int sec   = simDate.get(Calendar.SECOND);
        int year  = simDate.get(Calendar.YEAR);
        int month = simDate.get(Calendar.MONTH);
        int day   = simDate.get(Calendar.DATE);

        // After the fallback, the steps match onClockTick, so the overview shows a date and a
        // fitting height as soon as the clock starts.
        this.overviewPanel.getDate().set(year, month, day, hour,min, sec);

        int panelHeight = overviewPanel.computeHeight();
        Dimension minimumSize = new Dimension(this.getWidth(), panelHeight);
        mainScroll.getVerticalScrollBar().setUnitIncrement(scrollIncrement);
        overviewPanel.setPreferredSize(minimumSize);
        overviewPanel.revalidate();
    }

    @Override
    public void onEnter(TickEvent enterTick) { }
    @Override
    public void onExit(TickEvent exitTick) { }
    @Override
    public void onSelect(TickEvent selectTick) { }
    @Override
    public void onDeselect(TickEvent deselectTick) { }
    @Override
    public void onOpen(TickEvent openTick) { }
    @Override
    public void onClose(TickEvent closeTick) { }
    @Override
    public void onSkip(TickEvent tick) { }
    @Override
    public void onError(TickEvent tick) { }
    @Override
    public void onStart(TickEvent startTick) { }
    @Override
    public void onFinish(TickEvent finishTick) { }
    @Override
    public void onResume(TickEvent tick) { }
    @Override
    public void onCancel(TickEvent tick) { }
    @Override
    public void onChange(TickEvent tick) { }
    @Override
    public void onSync(TickEvent tick) { }

    /**
     * Default filter columns for the primary table; secondaryColumns is the default for every
     * other table. Both are built from the string table in the static initializer.
     */
    protected static final String[] primaryColumns;
    protected static final String[] secondaryColumns;

    /**
     * String table for all text, setting keys and layout constraints in this class; it has 204
     * slots, filled in order by the static initializer.
     */
    private static final String[] decodedStrings;

    // unpacks the string table from two packed blocks, each with its own key
    static {
        String[] strings = new String[204];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first chunk's length is given here as a char constant. Every later length is read
        // from the character that follows the previous chunk.
        int chunkLength = '?';
        int position = -1;
        int key = 46;
        // position starts at -1 and is incremented at the top of each pass, which steps over the
        // length character that ended the previous chunk.
        while (blobLength > 0) {
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            strings[count++] = decode(chunk, key);
            position += chunkLength;
            // If characters remain, the one at position holds the next chunk's length.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Key 115 marks the second block, so its end stops the loop. Otherwise the second
            // block is set up with its own first length and key, and its entries continue into the
            // same array after the first block's.
            if (key == 115) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0011';
            position = -1;
            key = 115;
        }
        decodedStrings = strings;
        // Fields built from the table are assigned only after the table is filled.
        scrollIncrement = 30;
        firstFileFilter = new FileNameExtensionFilter(strings[159], strings[37]);
        secondFileFilter = new FileNameExtensionFilter(strings[4], strings[158], strings[126]);
        thirdFileFilter = new FileNameExtensionFilter(strings[179], strings[139]);
        fourthFileFilter = new FileNameExtensionFilter(strings[135], strings[144]);
        fifthFileFilter = new FileNameExtensionFilter(strings[181], strings[91]);
        sixthFileFilter = new FileNameExtensionFilter(strings[20], strings[158]);
        primaryColumns = new String[] { strings[122], strings[184] };
        secondaryColumns = new String[] { strings[146] };
    }

    /**
     * XORs each character with the key combined with a mask that cycles through seven values by
     * position, so applying it twice with the same key restores the input. At position 0 with key
     * 46 the effective mask is 46 XOR 71 = 105, and position 7 reuses that same mask.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The body runs before the length test, so a chunk must hold at least one character.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 5;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded entries the same String object.
        return new String(chars).intern();
    }


    /** The schedule node selected in the current tab's table, else the repository's active callback. */
    Object selectedNode() {
        // Relies on the layout built in the constructor: table tabs are JPanels whose second
        // component is the table's scroll pane. The overview and detail tabs lack that shape. On
        // them, or when the table has no selection, the dispatcher's active entry is returned.
        java.awt.Component tab = tabs.getSelectedComponent();
        if (tab instanceof JPanel && ((JPanel) tab).getComponentCount() > 1
                && ((JPanel) tab).getComponent(1) instanceof JScrollPane) {
            java.awt.Component view = ((JScrollPane) ((JPanel) tab).getComponent(1)).getViewport().getView();
            if (view instanceof RowTable && ((RowTable) view).getSelectedNode() != null) {
                return ((RowTable) view).getSelectedNode();
            }
        }
        return dispatcher.getActiveEntry();
    }

    /** Keeps the play button's help text in step with the selected tab. */
    static class TabChangeListener implements ChangeListener {

        private final MainFrame2 frame;

        TabChangeListener(MainFrame2 frame) {
            this.frame = frame;
        }

        @Override
        public void stateChanged(javax.swing.event.ChangeEvent event) {
            // The listener is attached before the play button exists, so an early tab change finds
            // the field still null.
            if (frame.playButton != null) {
                frame.playButton.setToolTipText(frame.buildStatusText());
            }
        }
    }

    /** A toolbar action: runs its operation on the node selected in the current tab. */
    abstract static class ToolbarAction extends javax.swing.AbstractAction {

        private static final long serialVersionUID = 1L;
        final MainFrame2 frame;

        ToolbarAction(MainFrame2 frame, String name) {
            super(name);
            this.frame = frame;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // The node is looked up at click time, so each action sees the selection of whatever
            // tab is showing then. Subclasses check the node's type and do nothing when it does
            // not match.
            run(frame.selectedNode());
        }

        abstract void run(Object node);
    }

    /** Shows the clock's interval window. */
    static class ToolbarAction0 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction0(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            // Ignores the node; the interval window opens regardless of selection.
            frame.refresher.setVisible(true);
        }
    }

    /** Keeps the window on top of the others, or not. */
    static class ToolbarAction1 extends ToolbarAction {
        private static final long serialVersionUID = 1L;
        private final JFrame window;

        ToolbarAction1(MainFrame2 frame, String name, JFrame window) {
            super(frame, name);
            this.window = window;
        }

        @Override
        void run(Object node) {
            // The window here is the main frame. After the flip, the radio button is set from the
            // frame's new state rather than from its own click state.
            window.setAlwaysOnTop(!window.isAlwaysOnTop());
            frame.onTopButton.setSelected(window.isAlwaysOnTop());
        }
    }

    /** Shows the entry groups the selected callback belongs to. */
    static class ToolbarAction2 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction2(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Callback) {
                TreeActions.showEntryTree(frame, (Callback) node);
            }
        }
    }

    /** Opens the entry window of the selected callback. */
    static class ToolbarAction3 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction3(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Callback) {
                TreeActions.openWindow(frame, (Callback) node);
            }
        }
    }

    /** Paints the selected item's selection with the chosen colour. */
    static class ToolbarAction4 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction4(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.applySelection(frame, (Item3) node);
            }
        }
    }

    /** Opens the path dialog of the selected callback. */
    static class ToolbarAction5 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction5(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Callback) {
                TreeActions.showPathDialog(frame, (Callback) node);
            }
        }
    }

    /** Opens the dialog of the selected item. */
    static class ToolbarAction6 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction6(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.showItemDialog(frame, (Item3) node);
            }
        }
    }

    /** Deletes the selected item or callback. */
    static class ToolbarAction7 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction7(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            // Item3 is tested before Callback, so a node of both types is treated as an item.
            if (node instanceof Item3) {
                TreeActions.deleteItem(frame, (Item3) node);
            } else if (node instanceof Callback) {
                TreeActions.deleteCallback(frame, (Callback) node);
            }
        }
    }

    /** Discards the selected item's bookings, or duplicates the selected callback. */
    static class ToolbarAction8 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction8(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.discardItem(frame, (Item3) node);
            } else if (node instanceof Callback) {
                // Duplication goes through the dispatcher rather than the frame.
                TreeActions.duplicate(frame.getDispatcher(), (Callback) node);
            }
        }
    }

    /** Shows the selected item in the detail timeline. */
    static class ToolbarAction9 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction9(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            // This action tests for BaseItem rather than Item3.
            if (node instanceof BaseItem) {
                TreeActions.showInDetail(frame, (BaseItem) node);
            }
        }
    }

    /** Opens the detail window of the selected callback. */
    static class ToolbarAction10 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction10(MainFrame2 frame, String name, MainFrame2 owner) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Callback) {
                TreeActions.openDetailWindow(frame, (Callback) node);
            }
        }
    }

    /** Opens the project form of the selected item, or switches the selected callback on or off on the clock. */
    static class ToolbarAction11 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction11(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.showProjectDialog(frame, (Item3) node);
            } else if (node instanceof Callback) {
                // Passes the opposite of the callback's current active state, so repeated clicks
                // alternate it.
                TreeActions.switchState(frame, (Callback) node, !((Callback) node).isActive());
            }
        }
    }

    /** Opens the bookings window of the selected item. */
    static class ToolbarAction12 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction12(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.showReservationFrame(frame, (Item3) node);
            }
        }
    }

    /** Opens the placed bookings window of the selected item. */
    static class ToolbarAction13 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction13(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Item3) {
                TreeActions.showScheduleTab(frame, (Item3) node);
            }
        }
    }

    /** Exports the selected callback to an archive file. */
    static class ToolbarAction14 extends ToolbarAction {
        private static final long serialVersionUID = 1L;

        ToolbarAction14(MainFrame2 frame, String name) {
            super(frame, name);
        }

        @Override
        void run(Object node) {
            if (node instanceof Callback) {
                TreeActions.exportArchive(frame, (Callback) node);
            }
        }
    }
}
