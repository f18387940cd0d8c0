/*
 * Builds a modal Swing dialog that edits a project's title, description, date, type and demo mode,
 * and drives it through design, compiled and published states. The constructor lays out the
 * controls, fills them from the project with refresh(false), and only then binds listeners. Edits
 * mark the dialog modified, which enables save and disables publish until finishDemo pushes the
 * fields into the project and saves it. publishAction dispatches on the project state:
 * startCompile runs an asynchronous export whose result is handled on the Swing thread, and
 * publish copies the export folder into a chosen folder. The fields phase, state, mode, modified,
 * saved and confirmed are shared by all these steps and decide which buttons are enabled.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Dialog window to package and publish a project.
 */
public class PublishDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 1L;

    public Project getProject() {
        return project;
    }

    /**
     * Project being edited; every save, state change and field transfer in this dialog goes to
     * this instance.
     */
    private transient Project project;
    private JTextField titleField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JComboBox<String> typeCombo;
    private JButton closeButton;
    private JButton saveButton;
    private JButton publishButton;
    /**
     * Result of showModal; finishDemo sets it from modified and finishCompile clears it.
     */
    private boolean confirmed = false;
    /**
     * Last state passed to setState; updateButtons reads it through getState.
     */
    private ProjectState state;
    private JComboBox<String> modeCombo;
    /**
     * Demo mode last chosen through getSelectedMode or setMode; a value other than DISABLED
     * enables the demo button.
     */
    private DemoMode mode;
    /**
     * Task phase: 0 idle, 1 while startCompile's export runs, 2 once compiled or published through
     * finishCompile, publish or compileOnly; updateControls treats every value except 1 as idle.
     */
    private int phase = 0;
    private JLabel statusLabel;
    /**
     * True when the fields hold edits not yet saved; save is enabled only while this is set,
     * publish only while it is clear.
     */
    private boolean modified = false;
    /**
     * Set after prepareDemo saves; while true and idle the close button stays disabled.
     */
    private boolean saved = false;
    private JButton demoButton;
    /**
     * Batch mode in force before startCompile switched it on; restoreSession puts it back.
     */
    private boolean previousBatchMode;

    /**
     * Listener target for every edit: records an unsaved change, enables save and disables publish
     * until finishDemo saves, and enables the demo button only when a demo mode other than
     * DISABLED is held.
     */
    private void enablePublish() {
        modified = true;
        saveButton.setEnabled(true);
        publishButton.setEnabled(false);
        demoButton.setEnabled(mode != DemoMode.DISABLED);
    }

    /**
     * Build a project publishing dialog window.
     *
     * @param owner parent window
     * @param project project
     */
    public PublishDialog(Window owner, Project project) {
        // The content pane uses MigLayout; every add call below passes a MigLayout constraint from
        // the strings table.
        super(owner, Messages.get(strings[68], new Object[0]), ModalityType.APPLICATION_MODAL);

        this.project = project;
        getContentPane().setLayout(new MigLayout("", strings[61], strings[58]));

        JLabel titleLabel = new JLabel(Messages.get(strings[54], new Object[0]));
        getContentPane().add(titleLabel, strings[13]);
        titleField = new JTextField();
        getContentPane().add(titleField, strings[14]);

        // Mode value read before layout; it is incremented and written back at the end of the
        // constructor only when ErrorReporter.getActive() returns null.
        int modeFlag = PreferencesDialog.getMode();

        JLabel descriptionLabel = new JLabel(Messages.get(strings[16], new Object[0]));
        getContentPane().add(descriptionLabel, strings[34]);
        descriptionArea = new JTextArea();
        descriptionArea.setFont(descriptionLabel.getFont());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(descriptionArea);
        getContentPane().add(scrollPane, strings[65]);

        JLabel dateLabel = new JLabel(Messages.get(strings[49], new Object[0]));
        getContentPane().add(dateLabel, strings[2]);
        datePicker = new JXDatePicker();
        getContentPane().add(datePicker, strings[52]);

        JLabel typeLabel = new JLabel(Messages.get(strings[10], new Object[0]));
        getContentPane().add(typeLabel, strings[42]);
        // The type combo lists every ProjectType except NONE, so combo index i stands for ordinal
        // i + 1 as long as NONE is ordinal 0; selectedType and setProjectType rely on this offset.
        Vector<String> typeChoices = new Vector<>(ProjectType.values().length);
        for (ProjectType type : ProjectType.values()) {
            if (type != ProjectType.NONE) {
                typeChoices.add(type.getDisplayName());
            }
        }
        typeCombo = new JComboBox<>(typeChoices);
        getContentPane().add(typeCombo, strings[60]);

        JLabel modeLabel = new JLabel(Messages.get(strings[51], new Object[0]));
        getContentPane().add(modeLabel, strings[47]);

        // Three entries; under a zero mode code getSelectedMode maps index 0, 1 and 2 to DISABLED,
        // DEMO_PATCH and DEMO_HQ_FLATTEN.
        Vector<String> modeChoices = new Vector<>();
        modeChoices.add(Messages.get(strings[8], new Object[0]));
        modeChoices.add(Messages.get(strings[40], new Object[0]));
        modeChoices.add(Messages.get(strings[17], new Object[0]));
        modeCombo = new JComboBox<>(modeChoices);
        getContentPane().add(modeCombo, strings[43]);

        JLabel statusLabel2 = new JLabel(Messages.get(strings[9], new Object[0]));
        getContentPane().add(statusLabel2, strings[6]);
        statusLabel = new JLabel(strings[11]);
        getContentPane().add(statusLabel, strings[7]);

        demoButton = new JButton(Messages.get(strings[29], new Object[0]));
        getContentPane().add(demoButton, strings[25]);
        demoButton.addActionListener(event -> prepareDemo());

        saveButton = new JButton();
        saveButton.setIcon(IconLoader.load(strings[27], strings[21], 12));
        getContentPane().add(saveButton, strings[33]);

        publishButton = new JButton(Messages.get(strings[56], new Object[0]));
        getContentPane().add(publishButton, strings[5]);

        closeButton = new JButton();
        closeButton.setIcon(IconLoader.load(strings[27], strings[57], 12));
        getContentPane().add(closeButton, strings[66]);

        pack();
        setLocationRelativeTo(owner);

        // Fields are filled before bindListeners so that setText and setSelectedIndex here do not
        // reach enablePublish and mark a fresh dialog as modified.
        refresh(false);
        bindListeners();

        if (ErrorReporter.getActive() == null) {
            modeFlag++;
            PreferencesDialog.setMode(modeFlag);
        }
    }

    /**
     * Confirms the selected demo mode; if accepted, saves the project and
     * resets it to design state.
     */
    private boolean prepareDemo() {
        // Asks the user to confirm the selected demo mode; on acceptance the project is saved,
        // closing through the window frame is disabled, and the project returns to DESIGN with
        // phase 0.
        boolean success = SettingsDialog3.show(SwingUtilities.getWindowAncestor(this), getSelectedMode(), false);
        if (success) {
            persistProject();
            saved = true;
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            resetToDesign();
            updateButtons();
            updateControls();
        }
        return success;
    }

    /**
     * Saves the given project.
     *
     * @param project project
     */
    public static void saveProject(Project project) {
        // Saves a single project through the application context by wrapping it in a one-element
        // list.
        AppContext.getInstance().saveProjects(Arrays.asList(project), false);
    }

    private void persistProject() {
        saveProject(project);
    }

    /**
     * Marks the dialog modified, so after updateControls save is enabled and publish is not, then
     * opens a change set on the project and sets DESIGN with phase 0.
     */
    private void resetToDesign() {
        modified = true;
        project.beginChanges();
        setState(ProjectState.DESIGN, 0);
    }

    private void bindListeners() {
        ChangeBinder.bind(titleField, event -> enablePublish());
        ChangeBinder.bind(descriptionArea, event -> enablePublish());
        datePicker.addActionListener(event -> enablePublish());
        typeCombo.addActionListener(event -> enablePublish());
        // Reading the selection stores it in mode before enablePublish uses mode to enable or
        // disable the demo button.
        modeCombo.addActionListener(event -> {
            getSelectedMode();
            enablePublish();
        });
        saveButton.addActionListener(event -> finishDemo());
        publishButton.addActionListener(event -> publishAction());
        closeButton.addActionListener(event -> closeDialog());
    }

    private void finishDemo() {
        // confirmed is taken before refresh(true), because refresh resets modified to saved.
        confirmed = modified;
        // beginChanges and commitChanges bracket the field transfer and the save, so the project
        // records them as one change set; saved is cleared first so refresh sets modified to
        // false.
        project.beginChanges();
        saved = false;
        refresh(true);
        persistProject();
        project.commitChanges();
    }

    /**
     * Runs the next step for the project's current state.
     */
    private void publishAction() {
        // With a zero mode code each state runs one step and returns: DESIGN compiles, COMPILED
        // publishes, PUBLISHED runs compileOnly. With any other code a case continues into the
        // steps of the cases below it before updateControls.
        boolean waiting = PreferencesDialog.getModeCode() == 0;
        switch (project.getState()) {
            case DESIGN:
                startCompile();
                if (waiting) {
                    updateControls();
                    return;
                }
            case COMPILED:
                publish();
                if (waiting) {
                    updateControls();
                    return;
                }
            case PUBLISHED:
                compileOnly();
                if (waiting) {
                    updateControls();
                    return;
                }
            default:
                updateControls();
        }
    }

    private void closeDialog() {
        // While not compiling the dialog is hidden, which ends showModal; with a zero mode flag,
        // and always during phase 1, the running task is also cancelled and phase reset to 0.
        boolean waiting = PreferencesDialog.getMode() == 0;
        if (phase != 1) {
            setVisible(false);
            if (!waiting) {
                return;
            }
        }
        AppContext.getInstance().cancelTask();
        phase = 0;
    }

    private void updateButtons() {
        String saveLabel;
        String closeLabel;
        ImageIcon publishIcon;
        String publishLabel;
        // Text and icons are chosen from phase and state; the close label differs between phase 1
        // and the other phases.
        boolean waiting = PreferencesDialog.getMode() == 0;
        ProjectState state = getState();
        saveLabel = Messages.get(strings[63], new Object[0]);
        closeLabel = Messages.get(phase != 1 ?
                strings[53] :
                strings[31],
                new Object[0]);
        int iconSize = 16;
        // The labelled block picks the publish button's text and icon: phase 1 has its own pair,
        // otherwise the project state selects one. With a nonzero flag the first pair chosen
        // leaves the block; with a zero flag each later assignment overwrites the earlier one down
        // to the default.
        resolve: {
            if (phase == 1) {
                publishLabel = Messages.get(strings[62], new Object[0]);
                publishIcon = IconLoader.load(strings[18], strings[67], iconSize);
                if (!waiting) {
                    break resolve;
                }
            }
            switch (state) {
                case DESIGN:
                    publishLabel = Messages.get(strings[45], new Object[0]);
                    publishIcon = IconLoader.load(strings[3], strings[0], iconSize);
                    if (!waiting) {
                        break resolve;
                    }
                case COMPILED:
                    publishLabel = Messages.get(strings[64], new Object[0]);
                    publishIcon = IconLoader.load(strings[23], strings[55], iconSize);
                    if (!waiting) {
                        break resolve;
                    }
                case PUBLISHED:
                    publishLabel = Messages.get(strings[1], new Object[0]);
                    publishIcon = IconLoader.load(strings[39], strings[36], iconSize);
                    if (!waiting) {
                        break resolve;
                    }
                default:
                    publishLabel = "";
                    publishIcon = IconLoader.load(strings[50], "", iconSize);
            }
        }

        publishButton.setText(publishLabel);
        publishButton.setIcon(publishIcon);
        saveButton.setText(saveLabel);
        closeButton.setText(closeLabel);
        demoButton.setIcon(IconLoader.load(strings[24], strings[48], iconSize));
    }

    /**
     * Returns selected project type.
     *
     * @return project type
     */
    private ProjectType selectedType() {
        // Adds 1 to skip NONE: combo index 0 gives values()[1]; with no selection the index -1
        // gives values()[0].
        return ProjectType.values()[typeCombo.getSelectedIndex() + 1];
    }

    /**
     * Returns project state.
     *
     * @return project state
     */
    private ProjectState getState() {
        return state;
    }

    /**
     * Returns selected demo mode.
     *
     * @return demo mode
     */
    private DemoMode getSelectedMode() {
        // With a zero mode code index 1 returns DEMO_PATCH and index 2 returns DEMO_HQ_FLATTEN;
        // every other path ends by storing and returning DISABLED.
        boolean waiting = PreferencesDialog.getModeCode() == 0;
        switch (modeCombo.getSelectedIndex()) {
            case 1:
                mode = DemoMode.DEMO_PATCH;
                if (waiting) return mode;
            case 2:
                mode = DemoMode.DEMO_HQ_FLATTEN;
                if (waiting) return mode;
        }
        mode = DemoMode.DISABLED;
        return mode;
    }

    /**
     * Sets demo mode.
     *
     * @param mode demo mode
     */
    private void setMode(DemoMode mode) {
        boolean waiting = PreferencesDialog.getMode() == 0;
        // The application context is told of a change before the field is overwritten, and only
        // when the mode actually differs.
        if (this.mode != mode) {
            AppContext.getInstance().onDemoModeChanged();
        }
        this.mode = mode;
        int index = 0;
        switch (this.mode) {
            case DEMO_PATCH:
                if (!waiting) {
                    index = 1;
                }
                break;
            case DEMO_HQ_FLATTEN:
                if (!waiting) {
                    index = 2;
                }
                break;
            default:
                break;
        }
        // Once listeners are bound, changing the selection fires the mode combo's listener, which
        // reads the mode back and marks the dialog modified.
        modeCombo.setSelectedIndex(index);
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        // Returns true for every key event without inspecting it.
        return true;
    }

    /**
     * Show dialog modally.
     *
     * @return true if the project was saved with changes
     */
    public boolean showModal() {
        // For a modal dialog setVisible(true) blocks until the dialog is hidden, so the registry
        // holds this dialog exactly while it is on screen.
        DialogRegistry.getInstance().register(this);
        setVisible(true);
        DialogRegistry.getInstance().unregister(this);
        return confirmed;
    }

    /**
     * Refresh with data from project.
     *
     * @param react If true, transfer data from text fields to project, otherwise
     *              switch direction and pull in project data.
     */
    private void refresh(boolean react) {
        // react true copies the fields into the project, returns it to DESIGN with phase 0 if the
        // project reports changes, and stores the demo mode; with a nonzero mode flag it stops
        // there after updating the buttons. Otherwise, and for react false, the fields are
        // reloaded from the project.
        boolean waiting = PreferencesDialog.getMode() == 0;
        if (react) {
            project.setTitle(titleField.getText());
            project.setDescription(descriptionArea.getText());
            project.setDate(datePicker.getDate());
            project.setType(selectedType());
            if (project.hasChanges()) {
                setState(ProjectState.DESIGN, 0);
            }
            project.setDemoMode(getSelectedMode());
            if (!waiting) {
                modified = saved;
                updateButtons();
                updateControls();
                return;
            }
        }
        titleField.setText(project.getTitle());
        descriptionArea.setText(project.getDescription());
        datePicker.setDate(project.getDate());
        setProjectType(project.getType());
        // Setting mode first means setMode sees no change and does not notify the application
        // context.
        mode = project.getDemoMode();
        setMode(mode);
        // Keeps the current phase while restoring the project's state.
        setState(project.getState(), phase);
        // An unsaved dialog becomes unmodified here; after a demo save it stays modified, which
        // keeps save enabled.
        modified = saved;
        updateButtons();
        updateControls();
    }

    /**
     * Sets project type.
     *
     * @param type project type
     */
    private void setProjectType(ProjectType type) {
        project.setType(type);
        // Inverse of selectedType: ordinal 3 selects combo index 2, and NONE at ordinal 0 gives
        // -1, which clears the selection.
        typeCombo.setSelectedIndex(type.ordinal() - 1);
    }

    /**
     * Sets project state.
     *
     * @param state project state
     */
    private void setState(ProjectState state, int phase) {
        boolean waiting = PreferencesDialog.getMode() == 0;
        // phase and state change together with the project's own state so the buttons and status
        // label match.
        this.phase = phase;
        this.state = state;
        project.setState(state);
        // The state name is shown only for the application's current project; otherwise, and with
        // a zero mode flag also for the current project, a fixed message replaces it.
        if (project == AppContext.getInstance().getCurrentProject()) {
            statusLabel.setText(this.state.getDisplayName());
            if (!waiting) return;
        }
        statusLabel.setText(Messages.get(strings[44], new Object[0]));
    }

    /**
     * Sets button enable status.
     */
    private void updateControls() {
        // Every child is disabled during phase 1, then the four buttons are set individually over
        // that.
        boolean idle = phase != 1;
        ChangeBinder.setChildrenEnabled(this, idle);
        saveButton.setEnabled(idle && modified);
        demoButton.setEnabled(idle && mode != DemoMode.DISABLED);
        publishButton.setEnabled(project == AppContext.getInstance().getCurrentProject() && idle && !modified);
        // Close is enabled while compiling unless a cancel is in progress, or when idle and not
        // just saved; for example phase 0 with saved true leaves it disabled.
        closeButton.setEnabled(phase == 1 && !AppContext.getInstance().isCancelling() || idle && !saved);
    }

    /**
     * Starts compiling the project.
     *
     * @return handle to the compilation task, or null if cancelled
     */
    private CompletableFuture<TaskResult> startCompile() {
        // During phase 1 a second compile is not started; the caller gets a future that completes
        // with SKIPPED.
        if (phase == 1) {
            return CompletableFuture.supplyAsync(() -> {
                return TaskResult.SKIPPED;
            });
        }

        AppContext appContext = AppContext.getInstance();

        // Any running task is stopped, cancelled and reset before a new export is started.
        if (appContext.isTaskRunning()) {
            Log.logger.error(strings[41]);
            appContext.stopTask(true, true, this);
            appContext.cancelTask();
            appContext.resetTask();
        }

        Set updateCandidates = appContext.getUpdateCandidates();

        // The user must confirm with OK, seeing the count of update candidates; cancelling returns
        // null without changing state.
        String scanConfirmTitle = Messages.get(strings[4], new Object[] { 3 });
        String scanConfirmMessage = Messages.get(strings[38], new Object[] { updateCandidates.size() });

        if (JOptionPane.showConfirmDialog(PublishDialog.this, scanConfirmMessage, scanConfirmTitle, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }

        // The export runs in DEMO_HQ_FLATTEN; if another mode is selected it is switched and must
        // be confirmed and saved through prepareDemo and finishDemo, and declining returns null.
        if (getSelectedMode() != DemoMode.DEMO_HQ_FLATTEN) {
            setMode(DemoMode.DEMO_HQ_FLATTEN);
            if (!prepareDemo()) return null;
            finishDemo();
        }

        {
            // Batch mode is recorded so restoreSession can put back the value in force before the
            // export.
            previousBatchMode = appContext.isBatchMode();
            appContext.setBatchMode(true);
        }

        // Closing through the window frame is blocked and phase 1 disables the controls while the
        // export runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        phase = 1;
        refresh(true);
        // Both continuations use SwingUtilities::invokeLater as their executor, so result handling
        // and state changes run on the Swing event thread.
        CompletableFuture<TaskResult> exportTask = appContext.exportResources((Set) null).thenApplyAsync(result -> {
            boolean waiting = PreferencesDialog.getModeCode() == 0;
            if (result == TaskResult.SUCCESS) {
                finishCompile();
                // With a zero mode code a SUCCESS result returns right after finishCompile;
                // otherwise revertToDesign also runs.
                if (waiting) {
                    return(result);
                }
            }
            revertToDesign();
            return(result);
        }, SwingUtilities::invokeLater).exceptionallyAsync(e -> {
            Log.logger.error(strings[22]);
            Log.logger.error(Log.stackTrace(e));
            // A failure after finishCompile or publish has already moved phase to 2 keeps that
            // state; earlier failures go back to DESIGN.
            if (phase < 2) {
                revertToDesign();
            }
            return(TaskResult.SKIPPED);
        }, SwingUtilities::invokeLater);
        return(exportTask);
    }

    /**
     * Returns the project to design state and restores the session.
     */
    private void revertToDesign() {
        // Phase 0 makes the controls idle again before restoreSession refreshes them.
        setState(ProjectState.DESIGN, 0);
        restoreSession();
    }

    /**
     * Update state to {@link ProjectState#COMPILED}. Prompts for publishing.
     */
    private void finishCompile() {
        // Phase 2 marks the compile finished; saved and modified are cleared so publish becomes
        // enabled for the current project.
        setState(ProjectState.COMPILED, 2);
        saved = false;
        modified = false;
        project.markCompiled();
        restoreSession();
        confirmed = false;
        {
            String resultTitle = Messages.get(strings[15], new Object[] {});
            String resultMessage = Messages.get(strings[20], new Object[] {});
            // Publishing is offered right away; on YES it is queued with invokeLater so it runs
            // after this export callback returns.
            if (JOptionPane.showConfirmDialog(PublishDialog.this, resultMessage, resultTitle, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        SwingUtilities.invokeLater(() -> publish());
    }

    /**
     * Restore the original session and update display.
     */
    private void restoreSession() {
        // Undoes the batch mode and frame-close changes of startCompile, saves the project, and
        // refreshes the buttons and the application views.
        AppContext.getInstance().setBatchMode(previousBatchMode);
        persistProject();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        updateButtons();
        updateControls();
        AppContext.getInstance().refreshViews();
    }

    /**
     * Prompt for location of the parent publishing folder then copy the files
     * from the compilation folder into this subfolder.
     *
     * @return true if publishing completed OK.
     */
    private boolean publish() {
        // Refused during phase 1; otherwise the fields are pushed into the project first so the
        // title used for the folder name is current.
        if (phase == 1) {
            return false;
        }

        refresh(true);
        Path publishPath = findPublishPath();
        if (publishPath == null) {
            return false;
        }

        AppContext appContext = AppContext.getInstance();
        Path xmlPath = appContext.getExportPath();

        {
            try {
                // The target folder must be prepared first; a false result returns without
                // changing state.
                if (!AppPaths.prepareDirectory(publishPath, true)) {
                    return false;
                }
                // PUBLISHED is set before copying, and the catch sets COMPILED again, saves, and
                // shows an error if the copy or the path updates throw.
                setState(ProjectState.PUBLISHED, 2);
                // Copies the whole export folder from the application context into the chosen
                // publish folder.
                FileUtils.copyDirectory(xmlPath.toFile(), publishPath.toFile());
                appContext.setPublishPath(publishPath);
                project.setPublishPath(publishPath);
            } catch (Exception e) {
                setState(ProjectState.COMPILED, 2);
                Log.logger.error(strings[59] + xmlPath + strings[12] + publishPath);
                Log.logger.error(Log.stackTrace(e));
                persistProject();
                JOptionPane.showMessageDialog(null, strings[30] + publishPath, "", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        {
            updateButtons();
            String publishTitle = strings[37];
            String publishMessage = strings[28];
            String publishInfo = Messages.get(strings[35], new Object[] { publishTitle, publishMessage, publishPath });
            // On YES the publish folder is opened through Browser.
            int confirm = JOptionPane.showConfirmDialog(null, publishInfo, "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (confirm == JOptionPane.YES_OPTION) {
                Browser.open(publishPath);
            }
        }

        return true;
    }

    /**
     * Marks the project as compiled without publishing it.
     * 
     * @return success
     */
    private boolean compileOnly() {
        // Refused during phase 1; otherwise sets COMPILED with phase 2, but the following
        // refresh(true) resets to DESIGN if the project still reports changes.
        if (phase == 1) {
            return false;
        }
        {
            setState(ProjectState.COMPILED, 2);
            refresh(true);
        }
        return true;
    }

    /**
     * Open chooser dialog and prompt user to select a folder. The final path
     * will include the project name.
     *
     * @return path if selected, otherwise null
     */
    public Path findPublishPath() {
        List resources = project.getResources();
        // No folder is offered for a project without resources, or when no session is active.
        if (resources.isEmpty()) {
            return null;
        }

        Session session = AppHost.getInstance().getActiveSession();
        if (session == null) {
            Log.logger.error(strings[46]);
            return null;
        }
        Path suggestedPath = session.getPublishFolder();
        Path defaultPath = session.getDefaultFolder();
        // The session's publish folder is suggested, falling back to its default folder when that
        // is empty.
        if (PathChecks.isEmpty(suggestedPath)) {
            suggestedPath = defaultPath;
        }

        String title = Messages.get(strings[19], new Object[0]);

        Path path = FolderChooser.choose(title, suggestedPath, this);
        if (path == null) {
            return null;
        }

        try {
            // The project title becomes the last path segment; if resolving it throws, for example
            // an InvalidPathException on characters the file system rejects, a fixed name from the
            // strings table is used.
            path = path.resolve(project.getTitle());
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            path = path.resolve(strings[26]);
        }

        // A result equal to the session's default folder gets one more fixed segment, so
        // publishing never targets the default folder itself.
        if (path.equals(defaultPath)) {
            try {
                path = path.resolve(strings[32]);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return null;
            }
        }

        path = PathNormalizer.normalize(path);

        // A normalized path that AppPaths rejects yields null, as a cancelled chooser does.
        if (!AppPaths.isUsable(path)) {
            path = null;
        }

        return path;
    }

    /*
     * String decoding
     */
    private static final String suffix;
    private static final String[] strings;

    static {
        // Fills the strings table block by block: each segment's characters are XORed with the
        // block key combined with one of seven values chosen by position modulo 7, and the
        // character just after a segment gives the next segment's length. When the first block is
        // used up the loop switches once to a second block with key 120 and a first segment length
        // of 9, and stops at that block's end.
        String[] decoding = new String[69];
        int top = 0;
        String input = "";
        int inputLength = input.length();
        int step = 16;
        int offset = -1;
        int key = 20;
        while (inputLength > 0) {
            offset++;
            char[] chars = input.substring(offset, offset + step).toCharArray();
            int ptr = 0;
            do {
                int decKey;
                switch (ptr % 7) {
                    case 0:
                        decKey = 20;
                        break;
                    case 1:
                        decKey = 62;
                        break;
                    case 2:
                        decKey = 112;
                        break;
                    case 3:
                        decKey = 7;
                        break;
                    case 4:
                        decKey = 69;
                        break;
                    case 5:
                        decKey = 71;
                        break;
                    default:
                        decKey = 52;
                        break;
                }
                chars[ptr] = (char) (chars[ptr] ^ (key ^ decKey));
                ptr++;
            } while (ptr < chars.length);
            decoding[top++] = new String(chars).intern();

            offset += step;
            if (offset < inputLength) {
                step = input.charAt(offset);
                continue;
            }
            if (key == 120) {
                break;
            }
            // second packed block, decoded with another key
            input = "";
            inputLength = input.length();
            step = 9;
            offset = -1;
            key = 120;
        }
        strings = decoding;
        suffix = strings[32];
    }

}
