/*
 * A modal Swing dialog that lets the user pick a project location from a catalog, enter a name,
 * and choose between a default and a custom output folder before confirming. The constructor
 * builds the header, top, options and button panels, sets initialized, applies the locale and then
 * shows itself, blocking until the dialog closes. Combo actions, radio clicks, key releases in the
 * name field and language changes lead into refreshOptions, refreshValidity or updateOptionStates,
 * which recheck the location and name and enable or disable the path controls and the submit
 * button. The handlers share the project, browsedPath and name fields, and most of them do nothing
 * while initialized is false. After the dialog closes, callers read accepted, getProject,
 * getProjectName and getSessionId.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import annotations.NeverNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class NewProjectDialog extends JDialog implements Refreshable {

	private static final long serialVersionUID = 1L;
	private final Settings settings;
	private final Catalog2 catalog;
	/**
	 * Starts as the constructor's project, is replaced by selectLocation and selectFile, and is
	 * reset to null by cancel.
	 */
	private PackageInfo project = null;
	/**
	 * Set to the normalized text by validateName and to the trimmed field text by submit; cancel
	 * clears it.
	 */
	private String name = "";
	/**
	 * Text for projectLabel, built once in the constructor and rewritten by updateStatus on every
	 * refresh.
	 */
	private String projectInfo = "";
	/**
	 * Absolute folder from the browse button, or an existing entry's custom path; while blank,
	 * getCustomFolderName falls back to the settings' default folder name.
	 */
	private String browsedPath;
	/**
	 * Becomes true only when submit ends with a non-empty results path; callers read it after the
	 * blocking setVisible call returns.
	 */
	public boolean accepted = false;
	private UUID sessionId = null;
	/**
	 * Gate for the event handlers: it is false while the panels are still being built, and
	 * selectLocation clears it briefly so that reordering the combo does not fire refreshOptions
	 * again.
	 */
	private boolean initialized;

	public PackageInfo getProject() {
		return project;
	}

	public String getProjectName() {
		return name;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	private final JPanel contentPanel = new JPanel();
	private JButton submitButton;
	private JButton cancelButton;
	private JComboBox<Entry2> locationCombo;
	private JTextField nameField;
	private JTextField defaultPathField;
	private JTextField customPathField;
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	private JLabel projectLabel;
	private JLabel statusLabel;
	private JLabel nameStatusLabel;
	private JLabel defaultStatusLabel;
	private JLabel customStatusLabel;
	private JLabel warningIcon;
	private JLabel versionLabel;
	private JLabel nameLabel;
	private JButton browseButton;
	private LanguageBox languageSelector;
	private String languageCode = "";
	/**
	 * Updated by the language selector and by applyLocale; submit stores it as the language only
	 * when it is non-empty.
	 */
	public String selectedLanguage = "";
	/**
	 * Only hides the dialog; unlike the cancel button, it does not reset name, project or
	 * accepted, and it does not dispose the dialog.
	 */
	ActionListener escapeListener = (event) -> {
		// close this dialog on escape key
		this.setVisible(false);
	};
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JPanel defaultPanel;
	private JPanel customPanel;
	private JPanel topPanel;
	private JLabel headerLabel;
	private JButton browseLocationButton;
	private JButton openButton;
	/**
	 * Both constants are assigned at the end of the static block from table entries 44 and 15, so
	 * they exist only once the table has been filled.
	 */
	private final static String ICON_DIR;
	private final static String FONT_NAME;
	/**
	 * True when no project was passed in; when false, the location combo and the browse and open
	 * buttons are disabled.
	 */
	private boolean editable;
	/**
	 * Read once in the constructor, defaulting to false; it chooses the icon, titles and button
	 * labels, and whether the open button is created.
	 */
	private boolean advancedMode;

	public NewProjectDialog(final Settings settings, final Catalog2 catalog) {
		// Passes a null project, so the dialog starts in editable mode.
		this(settings, catalog, null);
	}

	public NewProjectDialog(final Settings settings, final Catalog2 catalog, final PackageInfo project) {
		// The toolkit modality given here is replaced by application modality before the dialog is
		// shown.
		super(null, Dialog.ModalityType.TOOLKIT_MODAL);

		this.settings = settings;
		this.catalog = catalog;
		this.advancedMode = AppContext3
				.getOrDefault(AppContext3::isAdvanced, Boolean.valueOf(false));
		// A given project fixes the dialog to that project, because editable becomes false.
		if (project != null) {
			this.project = project;
			this.editable = false;
		} else {
			this.editable = true;
		}

		// escape key shuts down the dialog
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus.
		this.getRootPane().registerKeyboardAction(escapeListener, escapeKey,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setResizable(false);
		this.setIconImage(Toolkit.getDefaultToolkit()
				.getImage(StringDecoder.iconUrl(
						advancedMode ? strings[34] : strings[72])));

		// The label text is taken from the active item if there is one, otherwise from the first
		// sorted catalog entry, otherwise from a fixed message.
		if (this.editable) {
			List<Entry2> pw = this.catalog.sortedEntries();
			ProjectItem activeItem = AppHost.instance().activeItem();
			if (activeItem != null) {
				projectInfo = activeItem.getName()
						+ strings[67]
						+ activeItem.getLocation();
			} else if (!EmptyChecks.isEmpty(pw)) {
				projectInfo = pw.get(0).getName() + strings[33]
						+ pw.get(0).getLocation();
			} else {
				projectInfo = Messages2.get(strings[65]);
			}
		} else {
			projectInfo = this.project.getName() + strings[33]
					+ this.project.getLocation();
		}

		this.sessionId = UUID.randomUUID();

		setModalityType(ModalityType.APPLICATION_MODAL);

		String windowTitle = advancedMode ? Messages2.get(strings[78])
				: Messages2.get(strings[87]);
		setTitle(windowTitle);
		// Centers the dialog. For example, on a 1920x1080 screen: x = (1920 - 747) / 2 = 586 and y
		// = (1080 - 439) / 2 = 320, using integer division.
		setBounds(100, 100, 747, 439);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (screenSize.width - getWidth()) / 2;
		int y = (screenSize.height - getHeight()) / 2;
		setLocation(x, y);
		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, strings[28]);
		this.contentPanel
				.setLayout(new MigLayout("", strings[35], strings[50]));

		{
			// The order matters: the top panel creates the location combo, the options panel
			// creates the radios and path fields, and the button panel creates the submit button,
			// and the refresh logic needs all of them.
			buildHeaderPanel();
		}

		{
			buildTopPanel();
		}

		{
			buildOptionsPanel();
		}

		{
			buildButtonPanel();
		}
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// initialized must be set before the next two calls, because updateLocationPanels, and the
		// refreshOptions call inside applyLocale, return early while it is false.
		this.initialized = true;
		updateLocationPanels();
		applyLocale();
		// Runs after applyLocale has set languageCode; the selector's listener is now active,
		// because initialized is true.
		languageSelector.select(languageCode);
		// The dialog is modal, so this call blocks, and the constructor returns only after the
		// dialog closes.
		this.setVisible(true);
	}

	/**
	 * The header label gets its text later in applyLocale; here only its font and position are
	 * set.
	 */
	private void buildHeaderPanel() {
		JPanel headerPanel = new JPanel();
		contentPanel.add(headerPanel, strings[31]);
		headerPanel.setLayout(new MigLayout(Messages2.get(strings[115]),
				strings[117], strings[41]));

		JLabel fixedLabel = new JLabel("");
		fixedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fixedLabel.setIcon(StringDecoder.logoIcon(true));
		headerPanel.add(fixedLabel, strings[12]);

		headerLabel = new JLabel("");
		headerLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerPanel.add(headerLabel, strings[76]);

		versionLabel = new JLabel("");
		// The version label shows the OS name and version; applyLocale rewrites its tooltip in the
		// chosen language.
		versionLabel.setText(strings[64] + Config.osName() + " "
				+ Config.osVersion() + " ");
		versionLabel.setToolTipText(Messages2.get(strings[80])
				+ this.settings.getVersionInfo());
		versionLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		headerPanel.add(versionLabel, strings[56]);
	}

	/**
	 * Builds the status row and the location chooser. The open button exists only in advanced
	 * mode, and it is placed on the panel only when the MSCREATOR feature is available, although
	 * applyLocale still sets its tooltip.
	 */
	private void buildTopPanel() {
		topPanel = new JPanel();
		contentPanel.add(topPanel, strings[106]);
		topPanel.setLayout(
				new MigLayout("", strings[25], strings[20]));

		warningIcon = new JLabel("");
		topPanel.add(warningIcon, strings[107]);
		warningIcon.addMouseListener(new WarningClickListener(this));
		warningIcon.setIcon(IconLoader.load(strings[19],
				strings[103], 16));

		// This initial text has a prefix; updateStatus later replaces it with projectInfo alone.
		projectLabel = new JLabel(strings[0] + projectInfo);
		topPanel.add(projectLabel, strings[38]);
		projectLabel.setAlignmentX(4.0F);
		projectLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		projectLabel.setFont(new Font(FONT_NAME, Font.BOLD, 12));

		statusLabel = new JLabel("");
		topPanel.add(statusLabel, strings[58]);
		statusLabel.setIcon(IconLoader.load(strings[44],
				strings[97], 12));

		buildLocationCombo();

		browseLocationButton = new JButton("",
				IconLoader.load(strings[44],
						strings[11], 16));
		browseLocationButton.addActionListener(e -> {
			// browse for a package
			chooseNewLocation();
		});
		topPanel.add(browseLocationButton, strings[99]);
		browseLocationButton.setEnabled(editable);
		if (!advancedMode) {
			return;
		}

		openButton = new JButton("",
				IconLoader.load(strings[44],
						strings[108], 16));
		// A false result from chooseExistingProject, including a cancelled chooser, shows the
		// error message.
		openButton.addActionListener(event -> {
			// choose an existing project to open
			if (!chooseExistingProject()) {
				showError();
			}
		});
		openButton.setEnabled(editable);
		if (!Feature.MSCREATOR.isAvailable()) {
			return;
		}
		topPanel.add(openButton, strings[90]);
	}

	private void showError() {
		final String errMsg = Messages2.get(strings[82]);
		Log.logger.error(errMsg);
		// Logs the localized message, then shows it in a modal error box.
		JOptionPane.showMessageDialog(this, errMsg, strings[49], JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Both radios share radioGroup, so selecting one clears the other. Each radio's listener
	 * enables its own path field and calls updateOptionStates(true), whatever the location state.
	 */
	private void buildOptionsPanel() {
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(optionsPanel, strings[69]);
		optionsPanel.setLayout(new MigLayout("", strings[40],
				strings[98]));

		buildNameField(optionsPanel);
		buildLanguageSelector(optionsPanel);

		defaultPanel = new JPanel();
		optionsPanel.add(defaultPanel, strings[74]);
		defaultPanel.setLayout(new MigLayout(
				strings[85], strings[111],
				strings[59]));

		defaultRadio = new JRadioButton(Messages2.get(strings[4]));
		defaultPanel.add(defaultRadio, strings[45]);
		radioGroup.add(defaultRadio);
		defaultRadio.addActionListener(e -> {
			defaultPathField.setEnabled(defaultRadio.isSelected());
			updateOptionStates(true);
		});

		defaultRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
		defaultRadio.setVerticalAlignment(SwingConstants.TOP);
		defaultRadio.setText(Messages2.get(strings[75]));

		defaultStatusLabel = new JLabel("");
		defaultPanel.add(defaultStatusLabel, strings[26]);
		defaultStatusLabel
				.setIcon(IconLoader.load(strings[44],
						strings[22], 12));

		defaultPathField = new JTextField("");
		styleReadOnlyField(defaultPathField, strings[16]);
		defaultPanel.add(defaultPathField, strings[24]);

		customPanel = new JPanel();
		optionsPanel.add(customPanel, strings[32]);
		customPanel.setLayout(new MigLayout(strings[93],
				strings[46], strings[17]));

		customRadio = new JRadioButton(Messages2.get(strings[2]));
		customPanel.add(customRadio, strings[89]);
		customRadio.addActionListener(e -> {
			customPathField.setEnabled(customRadio.isSelected());
			updateOptionStates(true);
		});
		// The custom option starts selected; adding it to the group afterwards keeps that single
		// selection.
		customRadio.setSelected(true);
		radioGroup.add(customRadio);
		customRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
		customRadio.setVerticalAlignment(SwingConstants.TOP);

		customStatusLabel = new JLabel("");
		customStatusLabel
				.setIcon(IconLoader.load(strings[44],
						strings[22], 12));
		customPanel.add(customStatusLabel, strings[26]);

		customPathField = new JTextField("");
		styleReadOnlyField(customPathField, strings[94]);
		customPanel.add(customPathField, strings[10]);

		browseButton = new JButton("");
		browseButton
				.setIcon(IconLoader.load(strings[44],
						strings[95], 16));
		customPanel.add(browseButton, strings[73]);
		browseButton.setToolTipText(Messages2.get(strings[62]));
		browseButton.addActionListener(e -> {
			browseFile();
		});

		nameStatusLabel = new JLabel("");
		nameStatusLabel
				.setIcon(IconLoader.load(strings[44],
						strings[22], 12));
		optionsPanel.add(nameStatusLabel, strings[109]);
	}

	private void browseFile() {
		// The chooser opens at the folder currently shown in the custom path field.
		final File selectedFolder = new File(this.customPathField.getText());
		final FolderChooser customPathFileChooser = new FolderChooser(selectedFolder);
		customPathFileChooser.setDialogTitle(Messages2.get(strings[92]));
		customPathFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		customPathFileChooser.setAcceptAllFileFilterUsed(false);
		File newProjectFolder = null;
		// open file chooser
		if (customPathFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			newProjectFolder = customPathFileChooser.getSelectedFile();
		}
		// A cancelled chooser leaves browsedPath and the fields unchanged.
		if (newProjectFolder == null) {
			return;
		}

		// Storing the absolute path makes getCustomFolderName use it instead of the settings'
		// default name.
		browsedPath = newProjectFolder.getAbsolutePath();
		refreshPathFields();

		// update OK button
		updateOptionStates(true);
	}

	private void buildNameField(final JPanel optionsPanel) {
		nameField = new JTextField("");
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setToolTipText(Messages2.get(strings[36]));
		nameField.addKeyListener(new NameKeyListener(this));
		nameLabel = new JLabel(Messages2.get(strings[112]));
		nameLabel.setFont(new Font(strings[42], Font.BOLD, 12));
		optionsPanel.add(nameLabel, strings[81]);
		// A catalog with a display name fixes the name field to it; otherwise the settings'
		// default name is shown and can be edited. updateLocationPanels later overrides this
		// editable state using settings.isNameLocked().
		if (!catalog.getDisplayName().equals("")) {
			nameField.setText(catalog.getDisplayName());
			nameField.setEditable(false);
		} else {
			nameField.setText(this.settings.defaultProjectName());
			nameField.setEditable(true);
		}

		nameField.setFont(new Font(strings[15], Font.BOLD, 14));
		nameField.setColumns(10);
		optionsPanel.add(nameField, strings[88]);

	}

	private void buildLanguageSelector(final JPanel optionsPanel) {
		languageSelector = new LanguageBox();
		languageSelector.setVisible(true);
		// The listener ignores events until initialized is set. It then switches the locale for
		// Messages2, Converter and the dialog, and applyLocale relabels every control.
		languageSelector.addActionListener(event -> {
			if (initialized) {
				selectedLanguage = languageSelector.getSelected();
				Locale newLocale = new Locale(selectedLanguage);
				Messages2.setLocale(newLocale);
				Converter.apply(newLocale);
				setLocale(newLocale);
				applyLocale();
			}
		});
		optionsPanel.add(languageSelector, strings[55]);
	}

	/**
	 * Makes the field look like a label: not editable, with no border and no background. The
	 * tooltip argument is a key that is passed to Messages2.
	 */
	private void styleReadOnlyField(JTextField field, String tooltip) {

		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(strings[15], Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText(Messages2.get(tooltip));
	}

	private void buildButtonPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, strings[83]);
		cancelButton = new JButton(Messages2.get(strings[104]),
				IconLoader.load(strings[44],
						strings[39], 12));
		// Clears the results before disposing, so a caller sees accepted false and a null project.
		cancelButton.addActionListener((event) -> {
			name = "";
			project = null;
			accepted = false;
			setVisible(false);
			dispose();
		});

		cancelButton.setFont(new Font(strings[15], Font.PLAIN, 14));
		cancelButton.setActionCommand(strings[53]);
		buttonPane.add(cancelButton);

		String okLabel = advancedMode ? Messages2.get(strings[29])
				: Messages2.get(strings[100]);

		submitButton = new JButton(okLabel,
				IconLoader.load(strings[44],
						strings[22], 12));
		submitButton.addActionListener((event) -> {
			submit();
		});

		submitButton.setFont(new Font(strings[15], Font.BOLD, 14));
		// Submit stays disabled until the refresh logic finds a valid name and location; as the
		// default button, it is also triggered by Enter once enabled.
		submitButton.setEnabled(false);
		submitButton.setActionCommand(strings[60]);
		buttonPane.add(submitButton);
		getRootPane().setDefaultButton(submitButton);
	}

	private void buildLocationCombo() {
		locationCombo = new JComboBox<>();
		locationCombo.setEditable(editable);
		locationCombo.setEnabled(editable);
		topPanel.add(locationCombo, strings[13]);
		populateLocations();

	}

	/**
	 * In editable mode the combo gets an editor that shows text, an action listener that leads to
	 * refreshOptions, and two ActionBinders that pass typed text to selectLocationText; otherwise
	 * it holds only the entry for the given project.
	 */
	private void populateLocations() {
		Vector<Entry2> entries = new Vector<>();
		if (editable) {
			locationCombo.setRenderer(new BasicComboBoxRenderer());
			locationCombo.setEditor(new LocationEditor());
			locationCombo.addActionListener(event -> refreshOptions());
			new ActionBinder(topPanel, this::selectLocationText);
			new ActionBinder(locationCombo, this::selectLocationText);
			final List<Entry2> stored = catalog.sortedEntries();
			if (stored != null) {
				for (Entry2 entry : stored) {
					entries.add(entry);
				}
			}

		} else {
			final Entry2 entry = catalog.getOrCreateEntry(this.settings,
					this.project);
			if (entry != null) {
				entries.add(entry);
			}

		}
		DefaultComboBoxModel<Entry2> model = new DefaultComboBoxModel<>(
				entries);
		locationCombo.setModel(model);
		if (!entries.isEmpty()) {
			// Selecting index 0 fires an action event, but during construction initialized is
			// still false, so refreshOptions does nothing.
			locationCombo.setSelectedIndex(0);
		}
	}

	private void selectLocationText(final String text) {
		// Blank text is ignored.
		if (EmptyChecks.isBlank(text)) {
			return;
		}
		selectLocation(Paths.get(text));
	}

	/**
	 * Opens the package at the path. When the catalog lookup with the entry template returns an
	 * entry, that entry's stored custom path and default flag are restored into browsedPath and
	 * the radios.
	 */
	private void selectLocation(final Path selectedPath) {
		this.project = PackageInfo.open(selectedPath, false);
		boolean notYetAdded = catalog.getOrCreateEntry(settings.getEntryTemplate(),
				this.project) == null;

		Entry2 newEntry = catalog.getOrCreateEntry(settings,
				this.project);
		newEntry.setLocation(this.project.getPath());
		if (!notYetAdded) {
			browsedPath = newEntry.getCustomPath();
			defaultRadio.setSelected(newEntry.isDefaultLocation());
			customRadio.setSelected(!newEntry.isDefaultLocation());
		}
		// suppress combo events while the entry is moved to the top
		initialized = false;
		try {
			locationCombo.removeItem(newEntry);
			locationCombo.insertItemAt(newEntry, 0);
			locationCombo.setSelectedIndex(0);
		} finally {
			initialized = true;
		}

	}

	private boolean chooseExistingProject() {
		// Returns false when the chooser is cancelled or when the file cannot be loaded as a
		// PackageInfo; otherwise it resolves the folder and selects it.
		Path baseDir = currentLocation();
		File existingDesign = FileDialogs.fileDialog(ChooserMode.OPEN_ONE,
				baseDir.toFile(), new Messages(strings[52]));
		if (existingDesign == null) {
			return false;
		}
		if (Database.load(existingDesign.toPath(),
				PackageInfo.class, PackageInfo.FILE_NAME) == null) {
			return false;
		}
		existingDesign = Checks2
				.resolveFolder(existingDesign, false);
		selectFile(existingDesign);
		return true;
	}

	private void selectFile(final File selectedFile) {
		if (selectedFile == null) {
			return;
		}

		// The editor receives the file's parent folder. For a file a/b/f, "a/b" becomes the combo
		// text, and selectLocation then reopens the project from a/b, replacing the one opened
		// here.
		this.project = PackageInfo.open(selectedFile.toPath(), true);
		final Path selectedPath = selectedFile.toPath().getParent();
		locationCombo.getEditor().setItem(selectedPath.toString());
		selectLocation(selectedPath);
		this.project.prepare();
		refreshPathFields();
	}

	private boolean chooseNewLocation() {
		Path baseDir = currentLocation();
		final List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(new ExtensionFilter(Messages2.get(strings[79]),
				strings[77]));
		final FileDialogResult dialogResult = FileDialogs.fileDialog(ChooserMode.OPEN_ONE,
				baseDir.toFile(), "", filters,
				null, new Messages(strings[18]));
		if (!dialogResult.isConfirmed()) {
			return false;
		}
		File selectedFolder = dialogResult.getFile();

		// A chosen directory is first resolved by Checks2; a chosen file is passed on unchanged.
		if (selectedFolder.isDirectory()) {
			selectedFolder = Checks2.resolveFolder(selectedFolder, false);
		}
		selectFile(selectedFolder);
		return true;
	}

	private boolean isProjectFolder(final Path location) {
		// Returns true only for a non-empty path that is an existing directory and that Checks2
		// resolves to an existing file.
		if (!EmptyChecks.isEmpty(location)) {
			final File projectDir = location.toFile();
			if (projectDir.isDirectory()) {
				final File trjFile = Checks2.resolveFolder(projectDir,
						false);
				return (trjFile != null) && trjFile.exists();
			}
		}
		return false;
	}

	/**
	 * Selects and prepares the location only when it is a project folder, and reports whether it
	 * did so.
	 */
	private boolean applyCurrentLocation() {
		Path path = currentLocation();
		if (isProjectFolder(path)) {
			selectLocation(path);

			this.project.prepare();
			refreshPathFields();
			return true;
		}
		return false;
	}

	private @NeverNull Path currentLocation() {
		final Entry2 selectedEntry = selectedEntry();
		// Text in the combo editor takes precedence over the selected entry; text that is not a
		// valid path makes Paths.get throw InvalidPathException.
		Path editLocation = Paths
				.get(locationCombo.getEditor().getItem().toString());

		if (!EmptyChecks.isEmpty(editLocation)) {
			return editLocation;
		}

		else if (selectedEntry != null) {
			return selectedEntry.getPath();
		}
		// Falls back to AppPaths.EMPTY, so callers never receive null.
		return AppPaths.EMPTY;
	}

	private Entry2 selectedEntry() {
		Entry2 selectedEntry = null;

		final Object selectedItem = locationCombo.getSelectedItem();
		// Typed text is a String rather than an Entry2, and then this method returns null.
		if (selectedItem instanceof Entry2) {
			selectedEntry = (Entry2) selectedItem;
		}

		return selectedEntry;
	}

	private void updateStatus(final boolean isProjectDir) {
		String tooltip;
		Color statusColor;
		// For a valid project: black text, the project's name and location in the label, and a
		// visible warning icon whose tooltip holds the project's report. Otherwise: red text, a
		// message, and the warning icon hidden.
		if (isProjectDir) {
			tooltip = Messages2.get(strings[102]);
			statusColor = Color.BLACK;
			statusLabel.setIcon(
					IconLoader.load(strings[44],
							strings[22], 12));
			projectInfo = project.getName() + strings[33]
					+ project.getLocation();
			warningIcon.setVisible(true);
			warningIcon.setToolTipText(YellowToolTip.buildReport(project));
		} else {
			tooltip = Messages2.get(strings[61]);
			statusColor = Color.RED;
			statusLabel.setIcon(
					IconLoader.load(strings[44],
							strings[51], 12));
			projectInfo = Messages2.get(strings[3]);
			warningIcon.setVisible(false);
		}

		statusLabel.setToolTipText(tooltip);
		projectLabel.setForeground(statusColor);
		projectLabel.setText(projectInfo);
		projectLabel.setToolTipText(tooltip);
		locationCombo.setForeground(statusColor);
		locationCombo.setToolTipText(tooltip);

	}

	private void updateLocationPanels() {
		if (!initialized) {
			return;
		}
		nameField.setEditable(!settings.isNameLocked());
		// When the settings are restricted, only the panel of the option that is not the current
		// one is hidden.
		final boolean isDefault = settings.isDefaultPath(project);
		defaultRadio.setSelected(isDefault);
		if (isDefault) {
			customPanel.setVisible(!settings.isRestricted());
		} else {
			defaultPanel.setVisible(!settings.isRestricted());
		}
	}

	/**
	 * The order matters. Applying the current location can replace the project and the radio
	 * states, so the status, the path fields and the name are checked only after it. Submit is
	 * enabled only when the location exists, the name is valid and the chosen folder checks out.
	 */
	private void refreshOptions() {
		boolean install = false;
		boolean ownFolders = false;
		if (initialized) {
			defaultPathField.setEnabled(defaultRadio.isSelected());
			customPathField.setEnabled(customRadio.isSelected());
			browseButton.setEnabled(customRadio.isSelected());
			final boolean isExisting = applyCurrentLocation();
			updateStatus(isExisting);
			refreshPathFields();
			final boolean isValid = validateName();
			// An invalid name forces updateOptionStates(false), which disables both folder
			// options.
			ownFolders = isValid ? updateOptionStates(isExisting)
					: updateOptionStates(false);
			submitButton.setEnabled(isExisting && isValid && ownFolders);
		}
	}

	/**
	 * Runs after each key release in the name field. Unlike refreshOptions, it rechecks the
	 * location without selecting it again.
	 */
	final void refreshValidity() {

		final boolean isValid = validateName();
		updateOptionStates(isValid && isProjectFolder(currentLocation()));
	}

	/**
	 * Returns false before initialization. For an existing project it shows the status label of
	 * the selected option, disables the other option's controls, and bases the result on that
	 * folder; otherwise it disables every folder control and the submit button.
	 */
	private boolean updateOptionStates(final boolean isExisting) {
		if (!initialized) {
			return false;
		}
		boolean isValid = false;
		defaultPathField.setEnabled(defaultRadio.isSelected());
		customPathField.setEnabled(customRadio.isSelected());
		browseButton.setEnabled(customRadio.isSelected());
		if (isExisting) {
			defaultRadio.setEnabled(true);
			customRadio.setEnabled(true);
			final boolean defaultSelected = defaultRadio
					.isSelected();
			defaultStatusLabel.setVisible(defaultSelected);
			customStatusLabel.setVisible(!defaultSelected);
			setCustomOptionsEnabled(!defaultSelected);
			isValid = defaultSelected
					? updateIconAndLabel(defaultSelected, defaultStatusLabel)
					: updateIconAndLabel(defaultSelected,
							customStatusLabel);
			submitButton.setEnabled(isValid);
		} else {
			defaultRadio.setEnabled(false);
			defaultPathField.setEnabled(false);
			defaultStatusLabel.setVisible(false);
			customRadio.setEnabled(false);
			customPathField.setEnabled(false);
			browseButton.setEnabled(false);
			customStatusLabel.setVisible(false);
			isValid = false;
			submitButton.setEnabled(isValid);
		}

		return isValid;

	}

	/**
	 * true disables the default-side controls; false disables the custom-side controls.
	 */
	private void setCustomOptionsEnabled(final boolean enabled) {
		if (enabled) {
			defaultPathField.setEnabled(false);
			defaultStatusLabel.setVisible(false);
		} else {
			customPathField.setEnabled(false);
			browseButton.setEnabled(false);
			customStatusLabel.setVisible(false);
		}

	}

	/**
	 * An existing folder is valid only if it can be written to. A missing folder counts as valid,
	 * with a different icon, because submit creates it with mkdirs. Any invalid result shows the
	 * error icon and tooltip.
	 */
	private boolean updateIconAndLabel(final boolean isDefault,
			final JLabel statusLabel) {
		boolean isValid = false;
		final File selectedPath = isDefault ? getDefaultPath().toFile()
				: getCustomPath().toFile();
		if (selectedPath != null) {
			submitButton
					.setText(advancedMode ? Messages2.get(strings[86])
							: Messages2.get(strings[47]));
			if (selectedPath.exists()) {
				statusLabel.setIcon(IconLoader.load(strings[44],
						strings[22], 12));
				statusLabel
						.setToolTipText(Messages2.get(strings[63]));
				submitButton.setIcon(
						IconLoader.load(strings[44],
								strings[22], 12));
				isValid = selectedPath.canWrite();
			} else {
				statusLabel.setIcon(IconLoader.load(strings[44],
						strings[70], 12));
				statusLabel.setToolTipText(Messages2.get(strings[5]));
				submitButton.setIcon(
						IconLoader.load(strings[44],
								strings[71], 12));
				isValid = true;
			}
		}
		if (!isValid) {
			statusLabel.setIcon(IconLoader.load(strings[44],
					strings[37], 12));
			statusLabel
					.setToolTipText(Messages2.get(strings[30]));
		}
		return isValid;
	}

	private boolean validateName() {
		final String nameString = nameField.getText();
		// A blank or whitespace-only name shows the error icon and returns false; any other name
		// returns true.
		if (nameString.trim().equals("")) {
			nameStatusLabel.setIcon(IconLoader.load(strings[44],
					strings[51], 12));
			nameStatusLabel
					.setToolTipText(Messages2.get(strings[57]));
			return false;

		} else {
			this.name = PathNormalizer.normalize(nameString);
			settings.rememberPath(this.name);
			// When normalization changes the text, the field is rewritten and the caret is clamped
			// to the new length. For example, caret 8 with a normalized length of 5 puts the caret
			// at 5.
			if (!this.name.equals(nameString.trim())) {
				final int caret = nameField.getCaretPosition();
				nameField.setText(this.name);
				nameField.setCaretPosition(Math.min(caret, this.name.length()));
			}
			// The icon and tooltip choice depends on whether a project is set and whether Catalog2
			// finds its file in the base folder.
			if ((this.project == null) || !Catalog2.fileExists(settings.getBaseFolder(),
					settings.getDefaultBaseName(), this.project)) {
				nameStatusLabel
						.setIcon(IconLoader.load(strings[44],
								strings[71], 12));
				nameStatusLabel
						.setToolTipText(Messages2.get(strings[119])
								+ this.name + Messages2.get(strings[105]));
			} else {
				nameStatusLabel.setIcon(IconLoader.load(strings[44],
						strings[22], 12));
				nameStatusLabel.setToolTipText(Messages2.get(strings[21])
						+ this.name + Messages2.get(strings[6]));
			}
		}
		refreshPathFields();

		return true;
	}

	private void refreshPathFields() {
		customPathField.setText(getCustomPath().toString());
		defaultPathField.setText(getDefaultPath().toString());
	}

	private Path getDefaultPath() {
		// With no project, the default path is AppPaths.EMPTY.
		return (project == null) ? AppPaths.EMPTY
				: settings.resolvePath(project, false,
						project.getPath().toString());
	}

	private Path getCustomPath() {
		return settings.resolvePath(project, false, getCustomFolderName());
	}

	private String getCustomFolderName() {
		return !EmptyChecks.isBlank(browsedPath) ? browsedPath
				: settings.getDefaultFolderName();
	}

	private void applyLocale() {
		// An empty language code falls back to table entry 27.
		languageCode = getLocale().getLanguage();
		if (languageCode.equals("")) {
			languageCode = strings[27];
		}
		selectedLanguage = languageCode;
		String title = advancedMode ? Messages2.get(strings[23])
				: Messages2.get(strings[48]);
		setTitle(title);
		// The header text is a format pattern that is filled with the edition label, or with table
		// entry 43 when there is no app info.
		String headLabel = Messages2.get(strings[101]);
		AppInfo appInfo = settings.getAppInfo();
		if (appInfo != null) {
			EdfMode edition = appInfo.getEdition();
			headLabel = String.format(headLabel,
					Messages.format(edition.label()) + " ");
		} else {
			headLabel = String.format(headLabel,
					Messages.format(strings[43]) + " ");
		}
		headerLabel.setText(headLabel);
		versionLabel.setToolTipText(Messages2.get(strings[66])
				+ this.settings.getVersionInfo());
		browseLocationButton.setToolTipText(Messages2.get(strings[96]));
		if (openButton != null) {
			openButton
					.setToolTipText(Messages2.get(strings[7]));
		}
		nameField.setToolTipText(Messages2.get(strings[118]));
		nameLabel.setText(Messages2.get(strings[54]));
		defaultPathField
				.setToolTipText(Messages2.get(strings[113]));
		browseButton.setToolTipText(Messages2.get(strings[91]));
		customPathField.setToolTipText(Messages2.get(strings[110]));
		cancelButton.setText(Messages2.get(strings[1]));
		submitButton.setText(Messages2.get(strings[8]));
		defaultRadio.setText(Messages2.get(strings[14]));
		customRadio.setText(Messages2.get(strings[68]));
		// Runs last, so the submit text that updateIconAndLabel may set replaces the text set just
		// above.
		refreshOptions();
	}

	/**
	 * Saves the language if one was chosen, then works out the results folder. A missing folder is
	 * created. A non-empty folder is confirmed only when the settings ask for it, and declining
	 * sets the path to EMPTY, so the dialog stays open with accepted false.
	 */
	private void submit() {
		try {
			Path resultsPath;
			if (!selectedLanguage.equals("")) {
				Settings.setLanguage(selectedLanguage);
			}
			settings.beginSave();
			name = nameField.getText().trim();
			catalog.setDisplayName(name);
			{
				if (defaultRadio.isSelected()) {
					resultsPath = getDefaultPath();
				} else {
					resultsPath = getCustomPath();
				}
				final File resultsDir = resultsPath.toFile();
				if (!resultsDir.exists()) {
					resultsDir.mkdirs();
				} else if (resultsDir.list().length > 0
						&& settings.confirmOverwrite()) {
					final String errMsg = Messages2
							.get(strings[116]) + ""
							+ "\n" + resultsPath + "\n"
							+ Messages2.get(strings[9]);
					System.out.println(errMsg);

					final int selection = JOptionPane.showConfirmDialog(
							NewProjectDialog.this, errMsg, Messages2.get(strings[114]),
							JOptionPane.OK_CANCEL_OPTION);
					if (selection != JOptionPane.OK_OPTION) {
						resultsPath = AppPaths.EMPTY;
					}
				}
			}

			if (!EmptyChecks.isEmpty(resultsPath)) {
				catalog.setDisplayName(name);
				final Entry2 newEntry = catalog.getOrCreateEntry(this.settings,
						this.project);
				newEntry.setPath(resultsPath);

				newEntry.setUseDefault(defaultRadio.isSelected());
				// The default option stores table entry 84 as the folder name; the custom option
				// stores the custom folder name in both the settings and the entry.
				if (defaultRadio.isSelected()) {
					settings.setFolderName(strings[84]);
				} else {
					final String folderName = getCustomFolderName();
					settings.setFolderName(folderName);
					newEntry.setFolderName(folderName);
				}

				accepted = true;
				setVisible(false);
				dispose();
			}
		} catch (HeadlessException e1) {
			// Without a display the dialog is hidden, the stack trace is logged, and the process
			// exits with status -1.
			setVisible(false);
			Log.logger.debug(Log.stackTrace(e1));
			System.exit(-1);
		}
	}

	@Override
	public void refresh(Event event) {
	}

	private static final String[] strings;
	static {
		// Fills a table of 120 strings from encoded data. Each chunk is XORed character by
		// character and interned, and the results are stored in order. A first block uses key 98,
		// and then a second block uses key 50.
		String[] table = new String[120];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 9;
		int pos = -1;

		outer:
		while (dataLength > 0) {
			int key = 98;
			// pos starts at -1, so the first chunk is taken from index 0 to 9. After that, pos
			// moves past the chunk, the character at that position gives the next chunk's length,
			// and ++pos skips that length character.
			String chunk = data.substring(++pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 121;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 119;
						break;
					default:
						mask = 76;
						break;
					}
					// Each character is XORed with key ^ mask, and the mask cycles through seven
					// constants by index mod 7, so index 7 uses the same mask as index 0.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String decoded = new String(chars).intern();

				// stage 0 marks the second block, whose strings are appended until its data runs
				// out. In the first block, a remaining chunk restarts the outer loop with key 98,
				// and running out switches to the second block.
				if (stage == 0) {
					table[count++] = decoded;
					if ((pos += chunkLength) >= dataLength) {
						break outer;
					}
					chunkLength = data.charAt(pos);
				} else {
					table[count++] = decoded;
					if ((pos += chunkLength) < dataLength) {
						chunkLength = data.charAt(pos);
						continue outer;
					}
					// switch to the second data block
					data = "";
					dataLength = data.length();
					chunkLength = 40;
					pos = -1;
				}

				key = 50;
				chunk = data.substring(++pos, pos + chunkLength);
				stage = 0;
			}
		}
		// The table must be complete before the two derived constants are read from it.
		strings = table;
		ICON_DIR = strings[44];
		FONT_NAME = strings[15];
	}

	/** Checks the name again after each key typed in the name field. */
	static class NameKeyListener extends KeyAdapter {
		private final NewProjectDialog dialog;

		NameKeyListener(NewProjectDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * On key release the field already holds the typed character, so the validation sees the
		 * current text.
		 */
		@Override
		public void keyReleased(KeyEvent e) {
			dialog.refreshValidity();
		}
	}

	/** A click on the warning icon shows the project's report. */
	static class WarningClickListener extends MouseAdapter {
		private final NewProjectDialog dialog;

		WarningClickListener(NewProjectDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Without a project there is nothing to report; the same report text serves as the
			// warning icon's tooltip in updateStatus.
			if (dialog.project != null) {
				JOptionPane.showMessageDialog(dialog, YellowToolTip.buildReport(dialog.project), dialog.getTitle(),
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/** The editor of the location combo: it shows an entry as its folder's path. */
	static class LocationEditor extends BasicComboBoxEditor {
		@Override
		public void setItem(Object item) {
			// Entries become their string form so that the editor always holds text, which
			// currentLocation parses with Paths.get; null stays null.
			super.setItem(item == null ? null : item.toString());
		}
	}
}
