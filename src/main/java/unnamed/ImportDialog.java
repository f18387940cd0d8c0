/*
 * A Swing dialog that lets the user pick files through the inherited chooser, shows their paths
 * and import options, and hands them to a background import. The flow runs from show to the
 * constructor, which builds the UI, then open and showDialog, which run the chooser and rebuild
 * the panels. refreshState then derives the option states from the chosen files. The import button
 * calls importFiles, which makes one ImportItem per path with createItem, closes the dialog and
 * runs an ImportWorker behind a progress dialog whose callback reaches finish and showSummary. The
 * host lock taken in importFiles is released by dispose, and the last directory and filter are
 * static, so every instance shares them.
 */
package unnamed;

import unnamed.Formats.Unit;

import annotations.NotNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Vector2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends ChooserDialog implements KeyHandler {

	private static final boolean enableDebug = false;

	private static final long serialVersionUID = 1L;

	/**
	 * Lookup table filled once by the static block; UI text, layout constraints, icon names and
	 * message keys are all read from it by index.
	 */
	private static final String[] strings;

	/**
	 * Extra format entry built from strings[9]; updateFormatCombo puts it in the format list only
	 * when it is passed TRUE.
	 */
	public static final Matrix userDefinedFilter;

	static {
		// Two unpack calls fill one table of 77 entries, and the second call starts writing at the
		// index the first returns.
		String[] table = new String[77];
		int next = unpack("", '\u001c', 120, table, 0);
		unpack("", '\n', 127, table, next);
		strings = table;
		// Built after strings is assigned because its label is read from the table.
		userDefinedFilter = new Matrix(null, null, FormatSource.USER_DEFINED, strings[9], null);
	}

	// Decodes length-prefixed segments of a packed string; the first segment's length is given
	private static int unpack(String packed, char firstLength, int key, String[] target, int index) {
		// Each segment's length comes from the character just before it, except the first, whose
		// length is passed in as firstLength.
		int length = packed.length();
		int segmentLength = firstLength;
		int position = 0;
		while (length > 0) {
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int k = 0;
			do {
				// The key index k restarts at zero for every segment, so keyAt cycles over
				// positions within a segment rather than across the whole packed string.
				chars[k] = (char) (chars[k] ^ (key ^ keyAt(k)));
				k++;
			} while (k < chars.length);
			// Interned, so equal entries share one String instance.
			target[index++] = new String(chars).intern();
			position += segmentLength;
			if (position >= length) {
				return index;
			}
			// The length of the next segment is the character right after the current one, and it
			// is consumed before the segment's text.
			segmentLength = packed.charAt(position);
			position++;
		}
		return index;
	}

	/**
	 * Returns one of seven values that repeat with position modulo 7.
	 */
	private static int keyAt(int position) {
		switch (position % 7) {
			case 0:
				return 73;
			case 1:
				return 31;
			case 2:
				return 47;
			case 3:
				return 127;
			case 4:
				return 62;
			case 5:
				return 5;
			default:
				return 95;
		}
	}

	/**
	 * Created by importFiles, hidden by finish, and checked for null inside the progress callback
	 * before use.
	 */
	@Nullable
	public ProgressDialog progressDialog = null;

	/**
	 * Set in importFiles; getProgressModel returns null until it exists.
	 */
	@Nullable
	ImportWorker importWorker = null;

	/**
	 * Opens with both flags true, so the path field is cleared and the file chooser runs at once.
	 */
	public static void show(AlwaysOnTopFrame crossFrame, AppContext4 appContext, Settings settings) {

		ImportDialog dialog = new ImportDialog(crossFrame, appContext, settings);

		dialog.open(true, true);
	}

	private JButton importButton;
	private JButton cancelButton;
	private JTextField pathField;

	private JLabel countLabel;

	private JCheckBox checkBox;
	private JCheckBox copyBox;
	private JCheckBox optionBox;
	@Nullable
	private JCheckBox persistBox;

	private JPanel unitPanel = null; // layout of combo boxes
	private JPanel optionsPanel = null; // layout of option boxes

	private JComboBox<Anchor> unitComboBox;
	private JComboBox<Unit> formatComboBox;
	private JCheckBox lockedBox;
	private Settings settings;
	private AppContext4 host;

	private List<ImportItem> importedItems;

	/**
	 * Static flag shared by all instances and read by initOptionPanel and addByFormat; no method
	 * here assigns it.
	 */
	private static boolean enabled = true;
	private static MeasureKind measureKind = null;

	/**
	 * Origin and offset start at zero and change only through editCoordinates.
	 */
	public ImportDialog(Window owner, AppContext4 appContext, Settings settings) {
		super(owner, appContext);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(Registry.getResource(strings[45])));

		setTitle(Messages2.getString(strings[40]));

		this.settings = settings;
		this.host = appContext;

		this.origin = new Vector2(0.0, 0.0, 0.0);
		this.offset = new Vector2(0.0, 0.0, 0.0);

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape anywhere in the focused window goes through dispose, so the host is unlocked and
		// the key handler is removed just as with the cancel button.
		escapeListener = e -> {
			dispose();
		};
		this.rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.getContentPane().setLayout(new MigLayout(strings[36], strings[67], strings[27]));

		buildUi();

		// Paired with removeKeyHandler in dispose; every close path has to pass through dispose to
		// undo this.
		host.addKeyHandler(this);

	}

	ActionListener escapeListener;

	// Builds all panels and packs the dialog
	public void buildUi() {
		initPathPanel();
		initUnitPanel();
		initOptionPanel();
		initButtons();
		this.pack();
	}

	/**
	 * Collects every special type that any selected file matches; a file may add several types,
	 * and files matching none add nothing.
	 */
	protected Set<SpecialTypes> collectFormats() {
		Set<SpecialTypes> types = new HashSet<>();
		for (File file : getSelectedFiles()) {
			for (SpecialTypes type : SpecialTypes.values()) {
				if (type.matches(file)) {
					types.add(type);
				}
			}
		}
		return types;
	}

	private void initPathPanel() {
		// buildUi runs again from showDialog, and this guard keeps the path panel from being added
		// twice.
		if (countLabel != null) {
			return;
		}

		JPanel pathPanel = new JPanel();
		pathPanel.setBorder(null);
		getContentPane().add(pathPanel, strings[0]);
		pathPanel.setLayout(new MigLayout("", strings[35], strings[19]));

		// num files
		countLabel = new JLabel();
		pathPanel.add(countLabel, strings[22]);

		// Text box displaying the concatenated paths
		pathField = new JTextField();
		pathField.addKeyListener(new PathFieldKeyListener(this));
		pathPanel.add(pathField, strings[39]);
		pathField.setEditable(false);

		JButton searchButton = new JButton();
		// Runs the chooser again; the panels are rebuilt and the state refreshed only if files are
		// chosen.
		searchButton.addActionListener(e -> showDialog(this, false));
		searchButton.setIcon(IconLoader.getIcon(strings[25], strings[15], 16));
		searchButton.setMaximumSize(new Dimension(30, 30));
		searchButton.setFocusPainted(false);
		pathPanel.add(searchButton, strings[50]);

		pathPanel.revalidate();
		return;
	}

	// Scale unit and format used for import.
	private void initUnitPanel() {
		// Built once; later buildUi calls keep the existing unit and format combos with their
		// selections.
		if (unitPanel != null) {
			return;
		}
		unitPanel = new JPanel();
		getContentPane().add(unitPanel, strings[21]);
		unitPanel.setLayout(new MigLayout("", strings[49], strings[33]));

		JLabel unitLabel = new JLabel(Messages2.getString(strings[12]));
		unitPanel.add(unitLabel, strings[5]);

		unitComboBox = new JComboBox<>();
		unitComboBox.setModel(new DefaultComboBoxModel<>(Anchor.values())); // default m
		unitComboBox.setSelectedItem(Anchor.METRE);
		unitPanel.add(unitComboBox, strings[61]);

		// format
		JLabel formatLabel = new JLabel(Messages.format(strings[34], new Object[0]));
		unitPanel.add(formatLabel, strings[59]);
		formatLabel.setToolTipText(Messages.format(strings[29], new Object[0]));
		// When given null, the first call only creates an empty combo; refreshState later fills
		// it.
		updateFormatCombo(null);
		unitPanel.add(formatComboBox, strings[23]);

	}

	// Updates the formats available for import dialog
	private void updateFormatCombo(Boolean enabled) {
		// TRUE offers userDefinedFilter in addition to the application formats, while null or
		// FALSE offers no extra entry.
		Unit[] addedFormats = { userDefinedFilter };
		if (!Boolean.TRUE.equals(enabled))
			addedFormats = new Unit[] {};
		if (formatComboBox == null) {
			// The combo is created only once, and later calls refill the same instance so it stays
			// in the unit panel.
			formatComboBox = enabled == null ? new JComboBox<>() : newFormatCombo(addedFormats);
		} else {
			fillFormatCombo(formatComboBox, addedFormats);
		}

		// With no extra entry the application default is selected; with one, the extra entry is
		// selected.
		formatComboBox.setSelectedItem(addedFormats.length == 0 ? App.getInstance().getDefaultFormat() : addedFormats[0]);
	}

	// True if the selected files match the given type and no other
	protected boolean allFilesAre(SpecialTypes type) {
		Set<SpecialTypes> formats = collectFormats();
		// True only when the set is exactly {type}. An empty selection gives false. Files that
		// match no special type are ignored, so one OBJ file plus one unmatched file still counts
		// as all OBJ.
		if (formats.size() == 1 && formats.contains(type)) {
			return true;
		} else {
			return false;
		}
	}

	// Shows a dialog for the origin, offset, format and unit
	private void editCoordinates() {

		// The coordinates are copied into Vector3 for the dialog and copied back only if the user
		// does not cancel.
		JFrame parent = AppContext3.getInstance().getMainFrame();

		ItemModel tree = App.getItemModel();
		ImportExportDialog dialog = new ImportExportDialog(parent, null, tree, DialogMode2.IMPORT);
		dialog.setOrigin(new geometry.Vector3(origin));
		dialog.setOffset(new geometry.Vector3(offset));

		dialog.setImportFormat((Unit) formatComboBox.getSelectedItem());
		dialog.setImportUnit((Anchor) unitComboBox.getSelectedItem());
		dialog.setVisible(true);

		// Cancel leaves origin, offset and both combo selections unchanged.
		if (dialog.getExitCode() == JOptionPane.CANCEL_OPTION)
			return;

		origin = new Vector2(dialog.getOrigin());
		offset = new Vector2(dialog.getOffset());
		formatComboBox.setSelectedItem(dialog.getImportFormat());
		unitComboBox.setSelectedItem(dialog.getImportUnit());

	}

	public Vector2 getOrigin() {
		return origin;
	}

	public Vector2 getOffset() {
		return offset;
	}

	private Vector2 origin;
	private Vector2 offset;

	public static JComboBox<Unit> defaultFormatCombo() {
		return newFormatCombo(new Unit[] {});
	}

	/**
	 * Each call returns a new combo with its own renderer and model.
	 */
	public static JComboBox<Unit> newFormatCombo(Unit[] additionalFormats) {
		JComboBox<Unit> formatCombo = new JComboBox<>();
		fillFormatCombo(formatCombo, additionalFormats);
		return formatCombo;
	}

	/**
	 * Null returns only the application formats; an empty array still goes through concat.
	 */
	public static Unit[] resolveFormats(Unit[] additionalFormats) {
		Unit[] formats = App.getFormats(true);
		if (additionalFormats == null)
			return formats;
		return StringUtils.concat(additionalFormats, formats);

	}

	public static void fillFormatCombo(JComboBox<Unit> combo, Unit[] additionalFormats) {
		combo.setRenderer(new FormatCellRenderer());
		combo.setModel(new DefaultComboBoxModel<>(resolveFormats(additionalFormats)));
	}

	// Displays boxes for different import options
	private void initOptionPanel() {

		// Unlike the other panels this one is rebuilt on every buildUi call, because the persist
		// box depends on which files are now selected.
		if (optionsPanel == null) {
			optionsPanel = new JPanel();
		} else {
			optionsPanel.removeAll();
		}

		getContentPane().add(optionsPanel, strings[28]);
		optionsPanel.setLayout(new MigLayout(strings[62], strings[70], ""));

		checkBox = new JCheckBox(Messages2.getString(strings[55]));
		optionsPanel.add(checkBox);

		lockedBox = new JCheckBox(Messages2.getString(strings[56]));
		lockedBox.setSelected(true);
		lockedBox.setEnabled(false);
		optionsPanel.add(lockedBox);

		copyBox = new JCheckBox(Messages2.getString(strings[76]));
		optionsPanel.add(copyBox);
		copyBox.setSelected(true);

		copyBox.setEnabled(enabled);

		optionBox = new JCheckBox(Messages2.getString(strings[20]));
		optionBox.setSelected(true);
		optionsPanel.add(optionBox);

		// The persist box appears only when every selected file is of the persist type, as
		// allFilesAre decides; otherwise persistBox keeps its earlier value.
		if (allFilesAre(ReportExporter.PERSIST_TYPE)) {
			persistBox = new JCheckBox(Messages2.getString(strings[57]));
			// Writes straight to the global option, and refreshState copies that option back into
			// the box.
			persistBox.addActionListener(e -> {
				GlobalOptions.persistOnImport = persistBox.isSelected();
			});
			persistBox.setToolTipText(Messages2.getString(strings[53]));
			optionsPanel.add(persistBox);
		}
	}

	/**
	 * Sets up the panel with the cancel and import buttons.
	 */
	private void initButtons() {
		// Guard for repeated buildUi calls; the buttons and their listeners are created only once.
		if (cancelButton != null) {
			return;
		}
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		getContentPane().add(buttonPanel, strings[6]);
		buttonPanel.setLayout(new MigLayout("", strings[31], strings[73]));

		cancelButton = new JButton(Messages2.getString(strings[32]));
		cancelButton.setIcon(IconLoader.getIcon(strings[47], strings[52], 12));
		buttonPanel.add(cancelButton, strings[24]);
		cancelButton.addActionListener(e -> {

			dispose();

		});
		cancelButton.setActionCommand(strings[43]);

		importButton = new JButton(Messages2.getString(strings[4]));
		importButton.setIcon(IconLoader.getIcon(strings[71], strings[75], 16));
		buttonPanel.add(importButton, strings[13]);
		importButton.addActionListener(e -> {
			importFiles();
		});
		importButton.setActionCommand(strings[26]);
		getRootPane().setDefaultButton(importButton);

	}

	/**
	 * The enabled state is recomputed on each key release: false unless a File built from the
	 * leading entry of the field text exists.
	 */
	final void updateImportButton() {
		boolean enabled = false;
		String concatStr = pathField.getText().trim();
		String[] paths = pathField.getText().trim().split("");
		if (paths != null && paths.length > 0) {
			concatStr = paths[0];
		}
		File f = new File(concatStr);
		if (f.exists()) {
			enabled = true;
		}

		importButton.setEnabled(enabled);
	}

	/**
	 * listFiles clears the path field before any chooser runs, and visible starts the chooser with
	 * the dialog's parent.
	 */
	public void open(boolean visible, boolean listFiles) {
		// Clear the path field

		if (listFiles)
			pathField.setText(""); //$NON-NLS-1$
		if (visible) {
			showDialog(getParent(), true);
		}

	}

	private void showDialog(Component parent, boolean open) {
		ItemType tree = AppHost.getInstance().getItemType();

		JFrame topWindow = host.getWindowManager().getMainFrame();
		topWindow.setCursor(Cursor.getDefaultCursor());
		// Falls back to the main frame when no parent is given, for centering.
		if (parent == null)
			parent = topWindow;
		// The start directory is resolved from the stored static one, the settings and the item
		// type before the chooser opens.
		lastDirectory = FileChooserDialog.resolveDirectory(lastDirectory, settings, tree);

		// Cancelling the chooser closes the whole dialog, so the host is also unlocked.
		if (!chooseFiles()) {
			dispose();
			return;
		}

		// Rebuilds for the new selection; only the option panel actually changes.
		buildUi();
		refreshState();

		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	/**
	 * The three boxes are disabled first and then re-enabled from what the selected files allow.
	 */
	public void refreshState() {
		copyBox.setEnabled(false);
		optionBox.setEnabled(false);
		checkBox.setEnabled(false);
		StringBuilder sb = new StringBuilder();
		boolean enabled = true;
		boolean canInterpret = true;
		boolean optionEnabled = true;
		boolean showCopyOption = true;
		boolean init = true;

		for (File file : getSelectedFiles()) {
			final FileType fileType = new FileType(file);

			// Files that resolve to no ImportFormat leave the flags unchanged. For those that do,
			// canInterpret, enabled and showCopyOption take the last such file's values.
			if (FileFormats.GROUP.resolve(fileType) instanceof ImportFormat type) {
				canInterpret = type.canInterpret();
				// init stays true only while every resolved file accepts the user-defined format;
				// after one refusal it stays false.
				if (init) {
					init = type.acceptsUserDefinedFormat(file);
				}
				enabled = type.usesUnits();
				showCopyOption = type.canCopy();
			}

			sb.append(file.getPath());
			sb.append(strings[38]);
		}

		// With no file resolved, all flags keep their default of true.
		checkBox.setEnabled(canInterpret);

		copyBox.setVisible(showCopyOption);
		copyBox.setEnabled(showCopyOption);
		this.optionBox.setEnabled(optionEnabled);
		this.pathField.setText(sb.toString());

		// init chooses whether userDefinedFilter is offered and selected in the format combo.
		updateFormatCombo(init);

		// number of selected files
		int numFiles = getSelectedFiles().size();

		// The label and the button text switch between the singular and plural message keys, for
		// example one file against three.
		String desc = Messages2.getString(numFiles == 1 ? strings[10] : strings[16]);
		countLabel.setText(desc);

		desc = String.format(Messages2.getString(numFiles == 1 ? strings[1] : strings[64]), numFiles);

		importButton.setText(desc);

		// Supported files force the option box off and disabled. importFiles then sees it as not
		// applied and imports into the library group without interpretation.
		supportedFilesFound = hasSupportedFiles();
		if (supportedFilesFound) {
			optionBox.setSelected(false);
			optionBox.setEnabled(false);
		} else {
			optionBox.setSelected(true);
			optionBox.setEnabled(true);

		}

		// The unit panel's enabled state follows whether the files use units.
		ChangeBinder.setEnabled(unitPanel, enabled);

		// update persist status
		if (persistBox != null) {
			persistBox.setSelected(GlobalOptions.persistOnImport);
		}

		// Set focus
		importButton.requestFocus();
		// The import button ends up enabled whatever updateImportButton last decided.
		importButton.setEnabled(true);
	}

	private boolean hasSupportedFiles() {
		// Counts the path entries that are of a supported type and also pass FileProbe; any count
		// above zero gives true.
		String concatFileName = pathField.getText().trim();
		String[] files = concatFileName.split(""); //$NON-NLS-1$

		int fileCount = 0;
		for (String f : files) {
			f = f.trim();
			if (ReportExporter.isSupportedType(new FileType(f))) {
				// A probe failure is logged and that entry is skipped, so one unreadable file does
				// not stop the check.
				try {
					if (FileProbe.isMatch(f)) {
						fileCount++;
					}
				} catch (IOException e1) {
					Log.logger.error(strings[30] + f + strings[63] + e1.getMessage());
				}
			}
		}
		return fileCount > 0;
	}

	private boolean supportedFilesFound = false;

	// Called when finished importing file
	public void finish() {
		// Runs as the worker's completion callback: it hides the progress and shows the summary.
		progressDialog.setVisible(false);
		Log.logger.info(strings[44]);
		showSummary();
	}

	private void importFiles() {

		// Released in dispose, which this method calls once the items are queued.
		host.lock(this);

		Thread.yield();
		this.importButton.setEnabled(false);
		this.cancelButton.setEnabled(false);

		// showing status ...
		SwingUtilities.invokeLater(() -> {
			importButton.setText(strings[51]);
		});

		Thread.yield();

		final String[] paths = this.pathField.getText().trim().split("");
		final ItemType tree = App.getItemType();
		final ComponentFactory factory = tree.getComponentFactory();
		ColorCapableTarget importedGroup = factory.getGroup(ProcessType.ImportedFiles);
		ColorCapableTarget libraryEntries = factory.getLibraryGroup();

		importedItems = new ArrayList<>();

		final int numFiles = paths.length;

		progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL,
				Messages.format(strings[42], numFiles), true, true, strings[7]);

		// Progress arrives as a percentage and is scaled for the dialog, so 50 becomes 0.5.
		BiConsumer<Float, String> consumer = (progress, status) -> {
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(progress / 100.0F);
			progressDialog.getStatusLabel().setText(status);
		};

		// The worker must exist before the loop, because createItem reads its progress model.
		importWorker = new ImportWorker(null,
				progressDialog, consumer, () -> {
					finish();
				});

		final ProgressModel progressModel = (ProgressModel) JsBridge.create(
				strings[66], strings[18], 0.0f);

		importWorker.setProgressModel(progressModel);

		// Every created item goes into this list, but importedItems receives only RVM items,
		// through addByFormat.
		final List<ImportItem> internalItems = importWorker.getItems();
		int fileCount = 0;
		// The import is treated as applied when the option box is disabled or unchecked. The items
		// then go to the library group and are not interpreted.
		boolean reflectionApplied = !optionBox.isEnabled() || !optionBox.isSelected();
		ColorCapableTarget importTarget = reflectionApplied ? libraryEntries : importedGroup;
		Document2 document = importTarget.getDocument();

		for (String path : paths) {

			path = path.trim();
			fileCount++;

			final ImportItem item = createItem(tree, importedItems, reflectionApplied, document, path);
			internalItems.add(item);

		}
		// The dialog closes before the worker starts, which also releases the host lock and the
		// key handler.
		dispose();
		// Nothing to import: an error is logged and no progress dialog is shown.
		if (importedItems.isEmpty() && internalItems.isEmpty()) {
			Log.logger.error(strings[60]);
			return;
		}
		// The progress dialog is application modal, so it is shown after the worker has started.
		if (!importWorker.getItems().isEmpty()) {
			progressModel.setTitle(Messages.format(strings[72], importWorker.getItems().size()));
			importWorker.execute();
			progressDialog.setVisible(true);
		}

	}

	public ImportItem createItem(final ItemType tree, List<ImportItem> importedItems, boolean reflectionApplied,
			Document2 document, String path) {
		// The displayed name is the last path element; addByFormat passes it to the RVM callback.
		String name = new File(path).getName();
		final ImportItem item = new ImportItem(host, new File(path));
		item.setReflectionApplied(reflectionApplied);
		item.setOverwrite(false);
		item.setMergeOptions(false, false, false);
		item.setSilent(false);
		item.setAddToView(true);
		item.setRefreshView(true);
		// Interpretation is the inverse of reflectionApplied.
		item.setInterpret(!reflectionApplied);
		item.setNotifyListeners(true);
		item.setDocument(document);
		item.setRecursive(false);
		item.setReplaceExisting(false);
		item.setCopyFiles(copyBox.isSelected());

		ImportFormat type = item.getFormat();
		// Requires importWorker to exist already, since getProgressModel returns null before then;
		// importFiles guarantees this.
		getProgressModel().setMessage(strings[3] + type.getDescriptor().getName());
		if (type instanceof SpecialTypes) {
			addByFormat(importedItems, name, item, (SpecialTypes) type);
		}
		// The scale is the selected unit's factor, and the transform also depends on the selected
		// format mapping.
		double scale = getScale();
		Unit mapping = (Unit) formatComboBox.getSelectedItem();
		Matrix4 transform = TransformFactory.create(type, item.getFile().toPath(), mapping,
				scale, tree);
		// The extra converter transform is added when grouping support equals the checkbox state:
		// both true or both false combine, while a mismatch keeps the base transform.
		if (ReportExporter.supportsGrouping(type) == checkBox.isSelected()) {
			transform = Arrays2.combine(new Matrix4[] { transform, Converter.TRANSFORM });
		}
		item.setTransform(transform);
		return item;
	}

	@Nullable
	public ProgressModel getProgressModel() {
		return importWorker == null ? null : importWorker.getProgressModel();
	}

	/**
	 * Special types not listed here get no extra handling.
	 */
	private void addByFormat(List<ImportItem> importedItems, String name, final ImportItem item, SpecialTypes specialType) {
		switch (specialType) {

			// Copy is forced only when copying is chosen and the static enabled flag is set.
			case OBJ:
				if (!copyBox.isSelected() || !enabled)
					break;
				item.setCopyOverride(Boolean.TRUE);
				break;

			case MSZ:
				// リテラルケースチェック
				applyCaseCheck(item);
				break;

			// Only RVM items reach importedItems, and so they alone feed showSummary.
			case RVM:
				registerConsumer(name, item);
				importedItems.add(item);
				break;

		}

	}

	private void applyCaseCheck(final ImportItem item) {
		String oldName = item.getFile().getName();
		DocumentEntry entry = ItemUtils.findEntry(item.getFile().toPath());
		String newName = entry != null ? entry.getName() : oldName.toLowerCase();
		// Rename is needed when the resolved name differs. For example, Part.msz with no entry
		// becomes part.msz, so a rename is flagged, while part.msz needs none.
		boolean literalChecked = !newName.equals(oldName);
		item.setRenameRequired(literalChecked);
	}

	private void registerConsumer(String name, final ImportItem item) {
		Consumer<ColorCapableTarget> consumer = importedNode -> {

			// A one-element array, so the lambda below can increment the count.
			final int[] target = { 0 };

			importedNode.forEachChild(doc -> {

				// Only children that are both a GeometryNode and a Palette2 are counted.
				if (doc instanceof GeometryNode &&
						doc instanceof Palette2) {
					target[0]++;
				}
			});

			Log.logger.debug(String.format(strings[8], target[0], name, target));

			String persistMessage = String.format(strings[54], strings[58], strings[2]);
			// The report shows the imported node's name, and after it is shown it is centered on
			// the screen.
			ReportDialog dialog = new ReportDialog(this, strings[11], persistMessage,
					item.getNode().getName());
			dialog.setVisible(true);

			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

			dialog.setLocation(size.width / 2 - dialog.getSize().width / 2,
					size.height / 2 - dialog.getSize().height / 2);
		};
		item.setOnImported(consumer);
	}

	/**
	 * Shows a report summarising the imported items
	 */
	private void showSummary() {
		// Empty when no RVM items were imported; then no report appears.
		int size = importedItems.size();
		if (size <= 0)
			return;

		String messages = "";
		int InnerTriangles = 0;
		int IsolatedWires = 0;
		int MitreErrors = 0;

		// Sums the triangle and wire counts and the number of error messages, and adds a text
		// block per item.
		for (ImportItem item : importedItems) {
			InnerTriangles += item.getInnerTriangles();
			IsolatedWires += item.getIsolatedWires();
			messages += "\n";
			messages += Messages2.getString(strings[46]);
			messages += item.getFile().getAbsolutePath();
			messages += strings[68];
			messages += item.getNode().getName();
			messages += strings[69];
			messages += strings[17];
			List<?> errors = item.getNode().getMessages(EventDispatcher.ERRORS);
			if (!StringUtils.isEmpty(errors)) {
				MitreErrors += errors.size();
			}
		}

		Messages boldTitle = null;

		// 1つのファイルがインポートされているなら
		if (size == 1) {
			String name = importedItems.get(0).getFile().getName();
			boldTitle = new Messages(strings[48], name);

		} else {
			boldTitle = new Messages(strings[41]);
		}

		// Any error picks the error message key; for example items with 3 and 0 errors give 3.
		String messageKey = MitreErrors > 0 ? strings[37] : strings[14];

		Messages warningMessage = new Messages(messageKey,
				size, boldTitle, InnerTriangles, IsolatedWires, MitreErrors);
		Messages title = new Messages(strings[65]);

		host.showReport(this, title, warningMessage, messages);

	}

	/**
	 * Reads the factor of the selected Anchor; METRE is selected until changed.
	 */
	private double getScale() {
		Anchor unit = (Anchor) unitComboBox.getSelectedItem();
		return unit.getFactor();
	}

	// Unregisters from the host before closing
	@Override
	public void dispose() {
		// Every close path comes through here, so the lock from importFiles and the handler from
		// the constructor are both released.
		host.unlock(this);
		host.removeKeyHandler(this);
		super.dispose();
	}

	/**
	 * Returns true for every key event while this dialog is registered.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	/**
	 * True at the first file the type accepts; an empty selection gives false.
	 */
	protected boolean anyFileMatches(@NotNull FileTypeBase type) {
		for (File file : getSelectedFiles()) {
			if (type.accepts(file)) {
				return true;
			}
		}
		return false;
	}

	// Last used directory.
	@Nullable
	protected static File lastDirectory = null;
	@Nullable
	protected static ExtensionFilter selectedFilter = null;

	/**
	 * The chooser offers the format group's filters and allows selecting several files.
	 */
	@Override
	public List<ExtensionFilter> getExtensionFilters() {
		return FileFormats.GROUP.getExtensionFilters(false, false);
	}

	@Override
	public ChooserMode getSelectionMode() {
		return ChooserMode.OPEN_MULTIPLE;
	}

	@Override
	public File getInitialDirectory() {
		return lastDirectory;
	}

	/**
	 * The directory and filter are stored statically, so the next dialog opens where the last one
	 * left off.
	 */
	@Override
	public boolean setInitialDirectory(File file) {
		lastDirectory = file;
		return true;
	}

	@Override
	public ExtensionFilter getInitialFilter() {
		return selectedFilter;
	}

	@Override
	protected boolean setInitialFilter(ExtensionFilter extensionFilter) {
		ImportDialog.selectedFilter = extensionFilter;
		return true;
	}

	@Override
	protected Messages getChooserTitle() {
		return new Messages(strings[74]);
	}


	/** Typing in the path field enables the import button where the path names a file. */
	static final class PathFieldKeyListener extends java.awt.event.KeyAdapter {
		/**
		 * Holds the dialog so key releases in the path field can recompute the import button.
		 */
		private final ImportDialog dialog;

		PathFieldKeyListener(ImportDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			dialog.updateImportButton();
		}
	}
}
