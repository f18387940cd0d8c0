package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow4 implements KeyHandler, Supplier<JFrame>
{
    private static File lastDirectory;
    static boolean alwaysOnTop;
    static Dimension frameSize;
    private static final String[] defaultFilterKeys;
    private AppContext4 context = null;
    boolean locked = false;
    JRadioButton alwaysOnTopButton = null;
    private static MainWindow4 instance;
    JFrame frame;
    private Controller2 controller;
    private JToolBar toolBar;
    private boolean importOptionEnabled;
    private static boolean readOnly;
    private static final String[] STRINGS;
    
    public AppContext4 getApplication() {
        return this.context;
    }
    
    public static void show(final AppContext3 ac) {
        if (MainWindow4.instance == null) {
            MainWindow4.instance = new MainWindow4(ac);
        }
        MainWindow4.instance.showWindow();
    }
    
    private MainWindow4(final AppContext3 ac) {
        super();
        final Session session = App.currentSession();
        final ComponentFactory factory = session.getComponentFactory();
        session.prepare();
        session.refresh();
        final JFrame parent = ac.getMainFrame();
        this.frame = new MainFrame3(this);
        this.context = (AppContext4)ac;
        this.frame.addWindowFocusListener(new WindowFocusHandler(this));
        this.controller = new Controller2(this.context, session);
        final URL url = Defaults.find(MainWindow4.STRINGS[77]);
        final ArrayList list = new ArrayList();
        list.add(SvgRenderer.renderSvgSquare(url, 10));
        list.add(SvgRenderer.renderSvgSquare(url, 12));
        list.add(SvgRenderer.renderSvgSquare(url, 14));
        list.add(SvgRenderer.renderSvgSquare(url, 16));
        list.add(SvgRenderer.renderSvgSquare(url, 18));
        list.add(SvgRenderer.renderSvgSquare(url, 20));
        this.frame.setIconImages(list);
        final String panelTitle = Messages.format(MainWindow4.STRINGS[57], new Object[0]);
        final String panelKey = MainWindow4.STRINGS[30];
        final TreeDataSource dataSource = factory.createDataSource();
        dataSource.setActive(true);
        final DataNode root = dataSource.getRoot();
        final String[] columns = Settings4.getColumnKeys();
        final boolean optionEnabled = Settings4.isTreeOptionEnabled();
        final int optionValue = Settings4.getTreeOptionValue();
        Settings4.load();
        final PropertyMap headers = ColumnFactory.createHeaders(columns);
        final PropertyMap renderers = ColumnFactory.createRenderers(columns);
        final ArrayList extraColumns = Settings4.getExtraColumns();
        final PropertyMap columnSettings = Settings4.getColumnSettings();
        final FileTreeModel treeModel = new FileTreeModel(root, columns);
        treeModel.addTreeModelListener(new TreeChangeListener());
        final FileTree fileTree = new FileTree(dataSource, treeModel, Settings4.iconPaths, optionEnabled, optionValue, headers, renderers, extraColumns, columnSettings);
        App.getTreeRegistry().register(fileTree);
        AppHost.getInstance().register(fileTree);
        fileTree.applySettings(this.context.getTreeSettings());
        fileTree.setAutoCreateRowSorter(true);
        fileTree.setHorizontalScrollEnabled(true);
        fileTree.expandAll();
        String[] filterKeys = MainWindow4.defaultFilterKeys;
        final String savedFilterKeys = Settings4.getFilterKeys();
        if (savedFilterKeys != null) {
            filterKeys = savedFilterKeys.split("");
        }
        final FilterPanel2 filterPanel = new FilterPanel2(this.context, filterKeys);
        filterPanel.attachTable(fileTree);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(filterPanel, MainWindow4.STRINGS[15]);
        panel.add(new JScrollPane(fileTree), MainWindow4.STRINGS[6]);
        final PropertyMap properties = new PropertyMap();
        properties.put(MainWindow4.STRINGS[3], dataSource);
        properties.put(MainWindow4.STRINGS[27], fileTree);
        properties.put(MainWindow4.STRINGS[53], panel);
        properties.put(MainWindow4.STRINGS[60], panelTitle);
        properties.put(MainWindow4.STRINGS[101], panelKey);
        Settings4.panelProperties = properties;
        dataSource.setUpdateListener(null);
        final JToolBar bar = this.toolBar = this.createToolBar();
        if (this.controller.getResults() == null) {
            // nothing to summarize yet, so the summary button starts disabled
            for (final Component component : bar.getComponents()) {
                if (component.getName() == MainWindow4.STRINGS[1]) {
                    component.setEnabled(false);
                }
            }
        }
        this.frame.getContentPane().add(MainWindow4.STRINGS[15], bar);
        this.frame.getContentPane().add(MainWindow4.STRINGS[84], panel);
        this.frame.setTitle(Messages.format(MainWindow4.STRINGS[23], new Object[0]));
        this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.frame.pack();
        this.frame.setSize(MainWindow4.frameSize);
        this.frame.setLocationRelativeTo(parent);
        this.frame.setAlwaysOnTop(MainWindow4.alwaysOnTop);
        this.frame.toFront();
    }
    
    final void rebuildToolBar() {
        try {
            if (this.toolBar != null) {
                this.frame.getContentPane().remove(this.toolBar);
            }
            this.toolBar = this.createToolBar();
            this.frame.getContentPane().add(MainWindow4.STRINGS[46], this.toolBar);
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
    }
    
    public void showWindow() {
        this.frame.setVisible(true);
        this.frame.revalidate();
        this.frame.repaint();
    }
    
    private JToolBar createToolBar() {
        final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        final String buttonStyle = MainWindow4.STRINGS[32];
        final String buttonAltStyle = null;
        int iconSize = PathNormalizer.getIconSize();
        if (iconSize <= 0) {
            iconSize = 32;
        }
        final String pinIcon = MainWindow4.STRINGS[92];
        final String pinSelectedIcon = MainWindow4.STRINGS[61];
        final String pinRolloverIcon = MainWindow4.STRINGS[99];
        final String pinPressedIcon = MainWindow4.STRINGS[33];
        final Messages pinLabel = new Messages(MainWindow4.STRINGS[34]);
        final ActionHandler2 pinHandler = new ActionHandler2(this, "");
        this.alwaysOnTopButton = ButtonFactory.createToggleButton(Messages.DEFAULT, pinIcon, pinSelectedIcon, pinRolloverIcon, pinPressedIcon, buttonStyle, buttonAltStyle, pinHandler, pinLabel, iconSize);
        this.alwaysOnTopButton.setSelected(MainWindow4.alwaysOnTop);
        toolBar.add(this.alwaysOnTopButton);
        toolBar.add(this.createSeparator());
        final String openIcon = MainWindow4.STRINGS[95];
        final String openSelectedIcon = MainWindow4.STRINGS[5];
        final String openRolloverIcon = MainWindow4.STRINGS[64];
        final String openPressedIcon = MainWindow4.STRINGS[16];
        final Messages scanLabel = new Messages(MainWindow4.STRINGS[78]);
        toolBar.add(ButtonFactory.createButton(null, openIcon, openSelectedIcon, openRolloverIcon, openPressedIcon, buttonStyle, buttonAltStyle, ButtonFactory.createAction(this::scanDirectory), scanLabel, iconSize));
        if (FeatureFlags.isImportEnabled()) {
            final Messages importLabel = new Messages(MainWindow4.STRINGS[73]);
            toolBar.add(ButtonFactory.createButton(null, openIcon, openSelectedIcon, openRolloverIcon, openPressedIcon, buttonStyle, buttonAltStyle, ButtonFactory.createAction(this::importFile), importLabel, iconSize));
        }
        toolBar.add(this.createSeparator());
        final String summaryIcon = MainWindow4.STRINGS[59];
        final String summarySelectedIcon = MainWindow4.STRINGS[0];
        final String summaryRolloverIcon = MainWindow4.STRINGS[22];
        final String summaryPressedIcon = MainWindow4.STRINGS[28];
        final Messages summaryLabel = new Messages(MainWindow4.STRINGS[45]);
        final JButton summaryButton = ButtonFactory.createButton(null, summaryIcon, summarySelectedIcon, summaryRolloverIcon, summaryPressedIcon, buttonStyle, buttonAltStyle, ButtonFactory.createAction(() -> new SummaryFrame(this.frame, this.controller).show()), summaryLabel, iconSize);
        try {
            summaryButton.setName(MainWindow4.STRINGS[1]);
            if (this.controller.getResults() == null) {
                summaryButton.setEnabled(false);
            }
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
        toolBar.add(summaryButton);
        this.importOptionEnabled = false;
        final JCheckBox checkBox = new JCheckBox(MainWindow4.STRINGS[14]);
        checkBox.addActionListener(event -> this.importOptionEnabled = checkBox.isSelected());
        toolBar.add(checkBox);
        toolBar.add(Box.createHorizontalGlue());
        final double primaryZoom = ZoomSettings.getPrimaryZoom();
        final SpinnerNumberModel primaryModel = new SpinnerNumberModel(primaryZoom, 1.0, 10.0, 1.0);
        primaryModel.addChangeListener(changeEvent -> this.applyPrimaryZoom(primaryModel.getValue().toString()));
        toolBar.add(new JLabel(MainWindow4.STRINGS[105]));
        final JSpinner primarySpinner = new JSpinner(primaryModel);
        primarySpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(primarySpinner);
        final double secondaryZoom = ZoomSettings.getSecondaryZoom();
        final SpinnerNumberModel secondaryModel = new SpinnerNumberModel(secondaryZoom, 1.0, 20.0, 1.0);
        secondaryModel.addChangeListener(changeEvent -> this.applySecondaryZoom(secondaryModel.getValue().toString()));
        toolBar.add(new JLabel(MainWindow4.STRINGS[19]));
        final JSpinner secondarySpinner = new JSpinner(secondaryModel);
        secondarySpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(secondarySpinner);
        final String trailingIcon = MainWindow4.STRINGS[91];
        final String trailingSelectedIcon = MainWindow4.STRINGS[12];
        final String trailingRolloverIcon = MainWindow4.STRINGS[12];
        final String trailingPressedIcon = MainWindow4.STRINGS[12];
        final Messages trailingLabel = new Messages(MainWindow4.STRINGS[96]);
        toolBar.add(ButtonFactory.createButton(Messages.DEFAULT, trailingIcon, trailingSelectedIcon, trailingRolloverIcon, trailingPressedIcon, buttonStyle, buttonAltStyle, null, trailingLabel, iconSize));
        return toolBar;
    }
    
    private void applySecondaryZoom(final String s) {
        try {
            ZoomSettings.setSecondaryZoom(Double.parseDouble(s));
        }
        catch (NumberFormatException ex) {
            Log.logger.error(MainWindow4.STRINGS[62] + s + MainWindow4.STRINGS[40]);
        }
    }
    
    private void applyPrimaryZoom(final String s) {
        try {
            ZoomSettings.setPrimaryZoom(Double.parseDouble(s));
        }
        catch (NumberFormatException ex) {
            Log.logger.error(MainWindow4.STRINGS[102] + s + MainWindow4.STRINGS[85]);
        }
    }
    
    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }
    
    @Override
    public boolean handleKey(final KeyEvent keyEvent) {
        try {
            if (!this.locked) {
                return false;
            }
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_RIGHT:
                case KeyEvent.VK_DOWN:
                case KeyEvent.VK_END:
                case KeyEvent.VK_HOME: {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
    }
    
    public boolean isUnlocked() {
        try {
            return !this.locked;
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
    }
    
    @Override
    public JFrame get() {
        return this.frame;
    }
    
    private void importFile() {
        final FileChooserDialog fileChooser = new FileChooserDialog(MainWindow4.lastDirectory);
        fileChooser.setDialogTitle(MainWindow4.STRINGS[98]);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(MainWindow4.STRINGS[81], MainWindow4.STRINGS[75], MainWindow4.STRINGS[38]));
        if (fileChooser.showDialog(this.frame, MainWindow4.STRINGS[7]) == JFileChooser.APPROVE_OPTION) {
            final Session session = App.currentSession();
            final File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile == null || !selectedFile.isFile()) {
                return;
            }
            if (!selectedFile.exists()) {
                return;
            }
            final List items = FileItem.readAll(selectedFile.toPath());
            if (!StringUtils.isEmpty(items)) {
                final Map itemsByKind = new HashMap();
                final Document2 document = this.loadDocument(session);
                final List failed = new ArrayList();
                int skipped = 0;
                final Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    final FileItem fileItem = (FileItem)iterator.next();
                    if (fileItem == null) {
                        ++skipped;
                        continue;
                    }
                    if (!this.controller.importItem(fileItem, session, itemsByKind)) {
                        failed.add(fileItem.getName());
                    }
                }
                for (final ItemKind itemKind : ItemKind.values()) {
                    final List kindItems = (List)itemsByKind.get(itemKind);
                    this.controller.importKind(itemKind, document, kindItems);
                }
                if (skipped > 0) {
                    Log.logger.warn(skipped + MainWindow4.STRINGS[76]);
                }
                final int size = failed.size();
                if (size > 0) {
                    Log.logger.warn(size + MainWindow4.STRINGS[36]);
                    // only the first five failures are listed
                    final String joined = (String)failed.stream().limit(5L).collect(Collectors.joining(MainWindow4.STRINGS[55]));
                    if (size > 5) {
                        Log.logger.warn(Localizer.format(MainWindow4.STRINGS[79], new Object[] { joined, size - 5 }));
                    }
                    else {
                        Log.logger.warn(MainWindow4.STRINGS[104] + joined);
                    }
                }
                Log.logger.info(MainWindow4.STRINGS[44] + selectedFile.toString());
                document.getChangeNotifier().fireChange(ChangeType2.STRUCTURE_MODIFIED, document, false, null);
                return;
            }
            Log.logger.error(Localizer.format(MainWindow4.STRINGS[88], new Object[] { selectedFile }));
        }
    }
    
    private void scanDirectory() {
        final FileChooserDialog fileChooser = new FileChooserDialog(MainWindow4.lastDirectory);
        fileChooser.setDialogTitle(MainWindow4.STRINGS[97]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        if (fileChooser.showDialog(this.frame, MainWindow4.STRINGS[106]) == JFileChooser.APPROVE_OPTION) {
            final File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile == null) {
                return;
            }
            if (!selectedFile.isDirectory()) {
                return;
            }
            final Session session = App.currentSession();
            session.prepare();
            session.refresh();
            MainWindow4.lastDirectory = selectedFile;
            final Document2 document = this.loadDocument(session);
            final ProgressHost progressHost = this.context.getProgressHost();
            final ProgressDialog progressDialog = new ProgressDialog(progressHost);
            progressDialog.setTitle(Messages.format(MainWindow4.STRINGS[17], new Object[0]));
            final Consumer<Float> consumer = progress -> SwingUtilities.invokeLater(() -> {
                progressDialog.setProgress(progress);
                progressDialog.setMessage(Messages.format(MainWindow4.STRINGS[63], new Object[0]));
            });
            if (this.controller != null) {
                progressHost.showProgress(progressDialog);
                progressDialog.start();
                CompletableFuture.runAsync(() -> this.controller.scan(selectedFile, document, this.importOptionEnabled, consumer)).thenApplyAsync(unused -> {
                    new SummaryFrame(this.frame, this.controller).show();
                    this.controller.getResults().refresh(this.controller.getEntries(), this.controller.getGroups(), this.controller.getTotals());
                    final Component[] components = this.toolBar.getComponents();
                    for (int length = components.length, i = 0; i < length; ++i) {
                        final Component component = components[i];
                        if (MainWindow4.STRINGS[67].equals(component.getName())) {
                            try {
                                if (!component.isEnabled()) {
                                    component.setEnabled(true);
                                }
                            }
                            catch (NumberFormatException ex) {
                                throw rethrow(ex);
                            }
                        }
                    }
                    progressDialog.setMessage(Messages.format(MainWindow4.STRINGS[13], new Object[0]));
                    progressHost.hideProgress(progressDialog);
                    return true;
                }, SwingUtilities::invokeLater).exceptionallyAsync(ex -> {
                    Log.logger.error(Log.stackTrace(ex));
                    progressHost.hideProgress(progressDialog);
                    return false;
                }, SwingUtilities::invokeLater);
            }
        }
    }
    
    private Document2 loadDocument(final Session session) {
        final ProcessType tagElements = ProcessType.TagElements;
        final PropertyMap flags = AppConfig2.buildFlags(tagElements);
        return session.getComponentFactory().createTask(tagElements.getId(), tagElements.getLabel(), 0L, flags).getDocument();
    }
    
    public String buildSummary() {
        final String part = MainWindow4.STRINGS[43];
        final String tail = MainWindow4.STRINGS[103];
        final String str = tail + MainWindow4.STRINGS[89];
        final String format = String.format(MainWindow4.STRINGS[83], Settings4.getPrimaryValue());
        final String format2 = String.format(MainWindow4.STRINGS[68], Settings4.getSecondaryValue());
        final String summary = MainWindow4.STRINGS[66] + MainWindow4.STRINGS[10] + MainWindow4.STRINGS[11] + MainWindow4.STRINGS[74] + MainWindow4.STRINGS[4] + MainWindow4.STRINGS[47] + MainWindow4.STRINGS[52] + MainWindow4.STRINGS[21] + MainWindow4.STRINGS[39] + part + MainWindow4.STRINGS[51] + MainWindow4.STRINGS[8] + MainWindow4.STRINGS[49] + MainWindow4.STRINGS[108] + str + MainWindow4.STRINGS[56] + MainWindow4.STRINGS[50] + this.loadIcon(MainWindow4.STRINGS[107]) + MainWindow4.STRINGS[58] + tail + MainWindow4.STRINGS[20] + MainWindow4.STRINGS[29] + format2 + MainWindow4.STRINGS[72] + str + MainWindow4.STRINGS[31] + this.loadIcon(MainWindow4.STRINGS[69]) + MainWindow4.STRINGS[54] + tail + MainWindow4.STRINGS[24] + format + MainWindow4.STRINGS[41] + format2 + MainWindow4.STRINGS[9] + MainWindow4.STRINGS[100] + str + MainWindow4.STRINGS[31] + this.loadIcon(MainWindow4.STRINGS[110]) + MainWindow4.STRINGS[54] + tail + MainWindow4.STRINGS[2] + format + MainWindow4.STRINGS[26] + str + MainWindow4.STRINGS[111] + MainWindow4.STRINGS[109] + MainWindow4.STRINGS[80] + MainWindow4.STRINGS[90] + MainWindow4.STRINGS[94] + str + MainWindow4.STRINGS[93] + MainWindow4.STRINGS[31] + this.loadIcon(MainWindow4.STRINGS[70]) + MainWindow4.STRINGS[54] + tail + MainWindow4.STRINGS[42] + str + MainWindow4.STRINGS[31] + this.loadIcon(MainWindow4.STRINGS[82]) + MainWindow4.STRINGS[54] + tail + MainWindow4.STRINGS[35] + str + MainWindow4.STRINGS[109] + MainWindow4.STRINGS[109] + MainWindow4.STRINGS[80] + MainWindow4.STRINGS[90] + MainWindow4.STRINGS[71] + MainWindow4.STRINGS[109] + MainWindow4.STRINGS[65] + str + MainWindow4.STRINGS[37] + MainWindow4.STRINGS[25];
        try {
            if (!isReadOnly()) {
                ErrorReporter.report(new String[1]);
            }
            return summary;
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
    }
    
    private String loadIcon(final String iconKey) {
        final String iconPath = (String)Settings4.iconPaths.get(iconKey);
        final ImageIcon icon = IconLoader.load("", iconPath, 32);
        final String description = icon.getDescription();
        if (description != null) {
            return description.replace(MainWindow4.STRINGS[18], MainWindow4.STRINGS[87]);
        }
        Log.logger.error(MainWindow4.STRINGS[86] + iconKey);
        return "";
    }
    
    /** Leftover flag accessor: the normal flow. */
    public static boolean isAlternateFlow() {
        return false;
    }
    
    public static void setReadOnly(final boolean value) {
        MainWindow4.readOnly = value;
    }
    
    public static boolean isReadOnly() {
        return MainWindow4.readOnly;
    }
    
    public static boolean isEditable() {
        final boolean onlyMode = isReadOnly();
        try {
            if (!onlyMode) {
                return true;
            }
            return false;
        }
        catch (NumberFormatException ex) {
            throw rethrow(ex);
        }
    }
    
    private static NumberFormatException rethrow(final NumberFormatException e) {
        return e;
    }
    
    static {
        final String[] strings = new String[112];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setReadOnly(true);
        char chunkLength = '\u0017';
        int position = -1;
        int key = 89;
        boolean lastBlock = false;
        // two encoded blocks, each split into length-prefixed chunks
        while (encodedLength > 0) {
            ++position;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // every character is XORed with the block key and a seven-entry table
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 67;
                        break;
                    }
                    case 1: {
                        mask = 122;
                        break;
                    }
                    case 2: {
                        mask = 69;
                        break;
                    }
                    case 3: {
                        mask = 92;
                        break;
                    }
                    case 4: {
                        mask = 12;
                        break;
                    }
                    case 5: {
                        mask = 11;
                        break;
                    }
                    default: {
                        mask = 17;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 6;
            lastBlock = true;
        }
        STRINGS = strings;
        MainWindow4.lastDirectory = null;
        MainWindow4.alwaysOnTop = false;
        MainWindow4.frameSize = new Dimension(1000, 800);
        defaultFilterKeys = new String[] { MainWindow4.STRINGS[48] };
    }
    
    /** The pin button's action: keeps the scan window above the others, or not. */
    static class ActionHandler2 extends AbstractAction
    {
        private final MainWindow4 window;
        
        ActionHandler2(final MainWindow4 window, final String name) {
            super(name);
            this.window = window;
        }
        
        @Override
        public void actionPerformed(final ActionEvent event) {
            MainWindow4.alwaysOnTop = !MainWindow4.alwaysOnTop;
            this.window.frame.setAlwaysOnTop(MainWindow4.alwaysOnTop);
            this.window.alwaysOnTopButton.setSelected(MainWindow4.alwaysOnTop);
        }
    }
}
