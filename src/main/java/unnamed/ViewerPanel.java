package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

public class ViewerPanel extends ClBuffer implements ViewableProvider, ViewerListener {

    private static final String[] strings;

    static {
        String[] decoded = new String[41];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u000f';
        int position = -1;
        boolean lastPart = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // each character is XOR-ed with 95 and a seven-step key
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 121;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (95 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '4';
            position = -1;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Currently shown viewable
     */
    @Nullable private Viewable viewable = null;
    @Nullable private SimpleSelectableAction autoSwitchAction = null;
    private boolean autoSwitchOn = false;
    private boolean hasFocusTarget = false;
    SimpleSelectableAction zoomAction = null;
    private boolean zoomOn = false;
    private boolean gridOn = false;
    SimpleSelectableAction fitOn = null;
    private boolean fitToWindow = false;
    SimpleSelectableAction lockAction = null;
    /**
     * Prevent multiple triggers of actions because of changes from code
     */
    boolean updatingFromCode = false;
    private boolean locked = true;
    private Record currentDocument;

    private String panelTitle;

    @Override
    @Nullable
    public Viewable getViewable() {
        return viewable;
    }

    protected boolean hasViewable() {
        return getViewable() != null;
    }

    public Viewable getViewableOrNull() {
        return getViewable();
    }

    public boolean isFitOn() {
        return hasFocusTarget;
    }

    public boolean isZoomOn() {
        return zoomOn;
    }

    public boolean isGridOn() {
        return gridOn;
    }

    public ViewerPanel(@NotNull AppHost2 host, int id, String dockTitle) {
        super(host, new bibliothek.util.Path(strings[35] + id));
        panelTitle = dockTitle;
        setLayout(new BorderLayout());
        initialize();
        final DefaultDockActionSource actionSource = createActionSource();
        addAllActions(actionSource);
        setActionOffers(actionSource);
        setViewable(getMain().getViewable());
    }

    private void addAllActions(DefaultDockActionSource rootSource) {
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            return;
        }
        addLockAction(rootSource);
        addFitAction(rootSource);
        addZoomAction(rootSource);
        addAutoSwitchAction(rootSource);
        addHistoryActions(rootSource);
        addPovActions(rootSource);
        addInfoAction(rootSource);
        addOverlayActions(rootSource);
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT));
    }

    public void refreshState() {
        if (!hasViewable()) {
            Log.logger.error(strings[21]);
        } else {
            this.currentDocument = getViewable().getDocument();
            getViewable().setDocument(null);
        }
        runOnEdt();
    }

    public void setViewable(@Nullable Viewable viewable) {
        if (hasViewable()) {
            getViewable().removeListener(this);
        }
        if (viewable != null) {
            viewable.addListener(this);
            add(viewable);
        }
        this.viewable = viewable;
        updateTitle();
        refreshAll();
    }

    public void updateTitle() {
        if (!hasViewable()) {
            setTitleText(ViewerPanel.EMPTY_PREFIX);
            return;
        }

        final var record = getViewable().getDocument();

        if (record == null) {
            setTitleText(getViewable().getViewerName() + strings[26] + ViewerPanel.EMPTY_SUFFIX);
            return;
        }

        Metadata md = record.getSource().getMetadata();

        String title = md.getTitle() + strings[2] + record.getLabel();
        if (AppHost.hasMultipleSources()) {
            title = AppHost.getSourceFor(record).getDisplayName() + strings[5] + title;
        }

        title = getViewable().getViewerName() + strings[26] + title;

        final var rating = record.getValue(MetadataKey.RATING);
        if (rating != null) {
            title += strings[27] + rating + ViewerPanel.EMPTY_SUFFIX;
        }
        final var overlayTitle = getViewable().isOverlayShown() ? ViewerPanel.EMPTY_SUFFIX : ViewerPanel.EMPTY_SUFFIX;
        title += " " + overlayTitle;
        setTitleText(title);
    }

    private void zoomIn() {
        if (hasViewable()) {
            getViewable().zoomIn();
        }
    }

    private void zoomOut() {
        if (hasViewable()) {
            getViewable().zoomOut();
        }
    }

    public void syncActionStates() {
        final var view = getViewable();
        if (view == null) {
            return;
        }
        final var rec = view.getDocument();
        if (rec == null) {
            return;
        }
        final var slot = view.getTextureSlot();
        final var isVideo = view.isVideo();

        gridOn = rec.hasSlot(TextureSlot.DEFAULT) && !isVideo;
        zoomOn = (isGridOn() && view.getTextureSlot().getKind() == SlotKind.COLOR);
        if (zoomAction != null)
            zoomAction.setEnabled(isGridOn());
        if (lockAction != null)
            locked = !view.isDetached();
        fitToWindow = view.isFitToWindow();
        hasFocusTarget = rec.supportsSlot(slot.withAlternate(true)) && !isVideo;
        autoSwitchOn = isFitOn() && view.getTextureSlot().isAlternate();
        if (autoSwitchAction != null)
            autoSwitchAction.setEnabled(isFitOn());
    }

    public void refreshAll() {
        updatingFromCode = true;
        try {
            if (!Feature.TOUCH_SCREEN.isEnabled()) {
                syncActionStates();
                applySelections();
            }
            updateTitle();
        } catch (Exception ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
        updatingFromCode = false;
    }

    private void applySelections() {
        autoSwitchAction.setSelected(autoSwitchOn);
        zoomAction.setSelected(zoomOn);
        lockAction.setSelected(!locked);
        fitOn.setSelected(fitToWindow);
    }

    private static final String EMPTY_PREFIX = "", EMPTY_SUFFIX = "", cancelLabel = ViewerPanel.strings[34],
            tooltipText = ViewerPanel.strings[40], closeLabel = ViewerPanel.strings[20],
            hintText = ViewerPanel.strings[10];
    private SimpleButtonAction cancelButton;
    private SimpleButtonAction overlayButton;

    private void addOverlayActions(DefaultDockActionSource rootSource) {

        overlayButton = DockActions.addButton(rootSource, ViewerPanel.strings[11], tooltipText, 18, event -> zoomIn());

        cancelButton = DockActions.addButton(rootSource, ViewerPanel.strings[23], cancelLabel, 18, event -> zoomOut());
    }

    private void addHistoryActions(DefaultDockActionSource rootSource) {


        DockActions.addButton(rootSource, ViewerPanel.strings[33], ViewerPanel.strings[19], 18, event -> getViewable().showHistory());
    }

    private void addPovActions(DefaultDockActionSource rootSource) {

        String povTooltip = getMain().getSettings().getString(ViewerPanel.strings[24], ViewerPanel.strings[28]);
        DockActions.addButton(rootSource, povTooltip, ViewerPanel.strings[14], 18, event ->
                showPovWindow()
        );
    }

    private void showPovWindow() {
        final var view = getViewable();
        Record record = view != null ? view.getDocument() : null;
        if (record != null) {
            getMain().open(record, true, true);
        }
    }

    private void addAutoSwitchAction(DefaultDockActionSource rootSource) {
        autoSwitchAction = new SimpleSelectableAction.Check();
        autoSwitchAction.setText(Messages.get(ViewerPanel.strings[13]));
        autoSwitchAction.setIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[36], 18));
        autoSwitchAction.setSelectedIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[3], 18));
        updatingFromCode = true;
        autoSwitchAction.setSelected(false);
        updatingFromCode = false;
        autoSwitchAction.addSelectableListener((action, selectedSet) -> {
            if (!updatingFromCode) {
                setAutoSwitch(autoSwitchAction.isSelected());
            }
        });
        rootSource.add(autoSwitchAction);
    }

    public void setAutoSwitch(boolean value) {
        if (value && !isFitOn()) {
            return;
        }
        final var view = getViewable();
        if (view.isVideo()) {
            refreshAll();
            return;
        }
        autoSwitchOn = value;
        final var oldSlot = view.getTextureSlot();
        final var newSlot = autoSwitchOn == oldSlot.isAlternate() ? oldSlot : oldSlot.toggleAlternate();
        refreshAll();
        view.setTextureSlot(newSlot);
    }

    public void toggleAutoSwitch() {
        setAutoSwitch(!autoSwitchOn);
    }

    private void addZoomAction(final DefaultDockActionSource dockSource) {
        zoomAction = new SimpleSelectableAction.Check();
        zoomAction.setText(Messages.get(ViewerPanel.strings[32]));
        zoomAction.setIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[7], 18));
        zoomAction.setSelectedIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[0], 18));
        zoomAction.addSelectableListener(new ZoomSelectionListener(this));
        dockSource.add(zoomAction);
    }

    public void setZoom(boolean value) {
        final var view = getViewable();
        if (view.isVideo()) {
            refreshAll();
            return;
        }
        zoomOn = value;
        TextureSlot oldSlot = view.getTextureSlot(),
                newSlot = null;

        if (oldSlot == null) {
            Log.logger.error(ViewerPanel.strings[12]);
            oldSlot = TextureSlot.DEFAULT;
        }

        newSlot = oldSlot.next();
        refreshAll();
        if (newSlot != null) {
            view.setTextureSlot(newSlot);
        }
    }

    public void toggleZoom() {
        setZoom(!zoomOn);
    }

    private void addFitAction(final DefaultDockActionSource dockSource) {
        fitOn = new SimpleSelectableAction.Check();
        fitOn.setText(Messages.get(ViewerPanel.strings[4]));
        fitOn.setIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[29], 18));
        fitOn.setSelectedIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[8], 18));
        fitOn.addSelectableListener(new FitSelectionListener(this));
        dockSource.add(fitOn);
    }

    public void setFit(boolean fitOn) {
        final var view = getViewable();
        view.setFitToWindow(fitOn);
        refreshAll();
    }

    public void toggleFit() {
        setFit(!fitToWindow);
    }

    private void addLockAction(final DefaultDockActionSource dockSource) {
        lockAction = new SimpleSelectableAction.Check();
        lockAction.setText(Messages.get(ViewerPanel.strings[22]));
        lockAction.setIcon(IconLoader.load(ViewerPanel.strings[30], ViewerPanel.strings[6], 18));
        lockAction.setSelectedIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[25], 18));
        lockAction.addSelectableListener(new LockSelectionListener(this));

        dockSource.add(lockAction);
    }

    private void addInfoAction(final DefaultDockActionSource dockSource) {
        var infoAction = new SimpleButtonAction();
        infoAction.setText(Messages.get(ViewerPanel.strings[31]));
        infoAction.setIcon(IconLoader.load(ViewerPanel.strings[1], ViewerPanel.strings[38], 18));
        infoAction.addActionListener(actionEvent -> {
            var window = new MainWindow(getMain().getFrame(), getViewable(), getMain());
            window.setVisible(true);
        });
        dockSource.add(infoAction);
    }

    public void setLocked(boolean value) {
        locked = value;
        getViewable().setDetached(!locked);
        refreshAll();
    }

    public void toggleLock() {
        setLocked(!locked);
    }

    @Override
    public synchronized void stopViewer() {
        super.stopViewer();
        if (hasViewable() && getViewable().isActive()) {
            getViewable().setActive(false);
            getViewable().shutdown();
        }
    }

    @Override
    public void activate() {
        startViewer(true);
    }

    public synchronized boolean startViewer(boolean setNewDocument) {

        var newDocument = currentDocument;
        if (newDocument == null && setNewDocument) {
            newDocument = AppHost.getDocuments().getCurrent(true);
            if (newDocument == null) {
                Log.logger.error(ViewerPanel.strings[39]);
                return false;
            }
            Log.logger.warn(ViewerPanel.strings[9] + newDocument.getLabel());
        }
        super.activate();
        getViewable().setActive(true);
        getDockParent().setFrontDockable(this);
        getMain().fire(AppCommand.SHOW_POV_WINDOW, this);
        if (setNewDocument)
            getViewable().setDocument(newDocument);
        return true;
    }

    @Override
    public void onEvent(ViewerEvent event) {
        String cancelLabel = Messages.get(ViewerPanel.strings[15]),
                closeLabel = Messages.get(ViewerPanel.strings[18]);
        switch (event.getType()) {
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                refreshAll();
                break;
            case EVT_TYPE_HISTORY_CHANGE:
                if (overlayButton == null) {
                    break;
                }
                String[] overlays = getViewable().getOverlays();
                if (overlays.length == 0) {
                    overlayButton.setEnabled(false);
                    overlayButton.setText(closeLabel);
                    overlayButton.setTooltip(null);
                } else {
                    overlayButton.setEnabled(true);
                    overlayButton.setText(closeLabel + ViewerPanel.strings[37] + overlays[0]);
                    overlayButton.setTooltip(closeLabel + ViewerPanel.strings[26] + overlays[0]);
                }

                String[] appliedOverlays = getViewable().getAppliedOverlays();
                if (appliedOverlays.length == 0) {
                    cancelButton.setEnabled(false);
                    cancelButton.setText(cancelLabel);
                    cancelButton.setTooltip(null);
                } else {
                    cancelButton.setEnabled(true);
                    String[] labels = {ViewerPanel.strings[26], appliedOverlays[0]};
                    cancelButton.setText(cancelLabel + String.join("", labels));
                    cancelButton.setTooltip(cancelLabel + String.join("", labels));
                }
        }
    }

    public boolean loadFromXml(Element xmlNode, EventPayload updater) {
        final var view = getViewable();
        if (view == null) {
            return false;
        }
        view.readXml(xmlNode, updater);
        updateTitle();
        refreshAll();
        if (view.isActive()) {
            startViewer(false);
        } else {
            runOnEdt();
        }
        return true;
    }

    private void runOnEdt() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                stopViewer();
                return;
            }
            try {
                SwingUtilities.invokeAndWait(this::stopViewer);
            } catch (InterruptedException ex) {
                Log.logger.error(ex.toString());
                Thread.currentThread().interrupt();
            }
        } catch (InvocationTargetException ex) {
            Log.logger.error(ex.toString());
        }
    }

    public String getDocumentTitle() {
        final var view = getViewable();
        if (view != null && view.getDocument() != null) {
            return strings[17] + view.getDocument().getLabel() + ViewerPanel.EMPTY_SUFFIX;
        }
        return ViewerPanel.EMPTY_PREFIX;
    }

    @Override
    protected Path getIconPath() {
        Object value = getMain().getSettings().get(getPanelTitle() + strings[16]);
        return value == null ? null : Paths.get(value.toString());
    }

    private String getPanelTitle() {
        return panelTitle;
    }

    @Override
    public Component getComponentForDock() {
        return getViewableOrNull();
    }

    /** A check's listener that acts only when the user, not the code, changed the check. */
    abstract static class CheckListener implements SelectableDockActionListener {
        final ViewerPanel panel;

        CheckListener(ViewerPanel panel) {
            this.panel = panel;
        }

        @Override
        public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
            if (!panel.updatingFromCode) {
                apply();
            }
        }

        abstract void apply();
    }

    /** Sets the zoom from the zoom check. */
    static final class ZoomSelectionListener extends CheckListener {
        ZoomSelectionListener(ViewerPanel panel) {
            super(panel);
        }

        @Override
        void apply() {
            panel.setZoom(panel.zoomAction.isSelected());
        }
    }

    /** Sets fitting to the window from the fit check. */
    static final class FitSelectionListener extends CheckListener {
        FitSelectionListener(ViewerPanel panel) {
            super(panel);
        }

        @Override
        void apply() {
            panel.setFit(panel.fitOn.isSelected());
        }
    }

    /** Locks or detaches the viewer from the lock check (selected means unlocked). */
    static final class LockSelectionListener extends CheckListener {
        LockSelectionListener(ViewerPanel panel) {
            super(panel);
        }

        @Override
        void apply() {
            panel.setLocked(!panel.lockAction.isSelected());
        }
    }
}
