/*
 * Collects the settings for importing one scan (source image or virtual scan, name, description,
 * output path, position, rotation and a related existing scan) and hands them to a ScanSession
 * that does the work. The constructor builds the panels in a fixed order, fills them from the
 * session with updateFields(true) and shows the dialog at once. For virtual sessions the start
 * button first runs processing (startProcessing, beginWork, finishWork), which raises the state
 * field; only after that does it run startScan(true), which copies the settings into the session
 * and starts it. onFinished closes the dialog on success and commits or closes a pending scan.
 * Loading an image through a file dialog or a drop sets the session type, shows the viewer and
 * places a marker whose clicks set the rotation angle.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Point2;
import geometry.Vector3;
import geometry.Vector32;

import media.FileSystems;
import media.Resolution;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * A non-modal dialog that receives key events through handleKey only while it is visible, because
 * setVisible registers and unregisters it with the preferences context.
 */
public class ImportDialog2 extends JDialog implements KeyHandler {

	private static final long                serialVersionUID	= 2980663771578329442L;

	/**
	 * Table of 116 texts filled by the static block. Labels, tooltips, message keys, layout
	 * constraints, icon names and file-filter entries are all looked up by index, so any change to
	 * the table's order changes every one of those uses.
	 */
	private static final String[]            strings;

	/**
	 * Built once from six table entries: the first is the filter's description and the other five
	 * are its extensions. showFileDialog adds it only for the image filter key.
	 */
	private static final FileNameExtensionFilter imageFilter;

	static {
		// Each decoded block fills the next slot, so a source with more than 116 blocks would
		// throw ArrayIndexOutOfBoundsException.
		String[] decoded = new String[116];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first block has this fixed length. Each later block's length is read from the
		// character that follows the previous block.
		int partLength = 13;
		int offset = -1;
		int key = 102;
		boolean lastBlock = false;
		// Two sources are read in turn. lastBlock marks the second one, so the loop ends after it
		// instead of switching again.
		while (dataLength > 0) {
			// offset starts at -1, so this increment puts the first block at 0. For later blocks
			// it steps past the length character.
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// each character is masked with the key and a repeating 7-step pattern
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 79;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 10;
					break;
				case 4:
					mask = 3;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 45;
					break;
				}
				// Each character is XORed with key ^ mask. The mask repeats every seven positions,
				// so position 7 uses the same mask as position 0.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning makes equal texts share one instance. count advances by one for each
			// block.
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			// While characters remain, the next one gives the length of the next block, and the
			// loop reads that block.
			if (offset < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			// The second source is exhausted, so decoding stops here.
			if (lastBlock) {
				break;
			}
			// Switches to the second source, which has its own key and a starting block length of
			// 2.
			data = "";
			dataLength = data.length();
			partLength = 2;
			offset = -1;
			key = 52;
			lastBlock = true;
		}
		strings = decoded;
		// Runs only after the table is complete, because the filter reads six of its entries.
		imageFilter = new FileNameExtensionFilter(strings[109], strings[73], strings[65], strings[3], strings[86],
				strings[66]);
	}

	/**
	 * Root panel under a MigLayout. Every section panel is added to it, and resizeToContent
	 * measures it.
	 */
	private final JPanel                     contentPanel	   = new ContentPanel(this);

	/**
	 * Created in the constructor and shared by all steps. It holds the name, type, resolution,
	 * transform, auto-calibration flag, output settings and the processed scan.
	 */
	private ScanSession                      scanSession;

	/**
	 * Size of the form without the viewer. setImage adds viewerWidth to the minimum width once the
	 * viewer is shown, for example 400 + 800 = 1200.
	 */
	private int                              baseHeight	     = 450;
	private int                              baseWidth		   = 400;
	private int                              viewerWidth	   = 800;

	/**
	 * Position in display units. updateFields writes it from the scan's transform and
	 * validateInputs writes it from the coordinate fields; applyScanSettings reads it through
	 * getPosition.
	 */
	private double[]                         position	       = new double[] { 0, 0, 0 };
	/**
	 * Rotation in radians, PI by default. MarkerMouseHandler sets it from the clicked image
	 * column, and it passes through Origin both for display and for the rotation matrix.
	 */
	double                                   rotationAngle     = Math.PI;

	// GUI components

	private JButton                          browseButton;
	private JButton                          browseOutputButton;
	private JButton                          startButton;

	private JButton                          cancelButton;
	private JComboBox<Path>                  modelCombo;
	private JPanel                           inputPanel;
	private JPanel                           outputPanel;

	JPanel                                   optionsPanel;

	private JLabel                           outputLabel;
	private JLabel                           pathLabel;
	private JLabel                           valueLabel;

	/**
	 * Stays null for POI sessions, which have no file field, so every use of it checks for null
	 * first.
	 */
	JTextField                               fileField;
	private JTextField                       infoField;
	private JTextField                       nameField;
	/**
	 * X, Y and Z fields. initCoordinatePanel fills the array with formatted fields before any
	 * other code reads it.
	 */
	private JTextField[]                     coordFields	   = new JTextField[3];
	private JTextField                       outputPathField;
	private JTextArea                        descriptionArea;
	private PointViewer                      viewer;
	/**
	 * The last image accepted by setImage, passed to scanSession.start together with imageFile.
	 */
	private BufferedImage                    image			   = null;
	private File                             imageFile		   = null;

	protected JButton                        calibrateButton;
	private JButton                          previewButton;

	private JCheckBox                        autoCheckBox;
	/**
	 * 0 before processing, 1 after a preview, 2 after full processing. The start button processes
	 * while the state is below 2, and refreshState drops 2 back to 1 when an option changes, so
	 * processing must run again.
	 */
	private int                              state			   = 0;

	private JComboBox<String>                typeCombo;
	private MouseAdapter                     mouseHandler;
	/**
	 * Guards the one-time addition of the viewer to the content pane.
	 */
	private boolean                          viewerAdded	   = false;

	/**
	 * Starting folder of the file dialogs. After each approved choice it becomes the chosen file.
	 */
	private File                             lastDirectory	   = Paths.get(
			strings[108]).toFile();

	private JButton                          resetButton;

	/**
	 * Metadata passed to the constructor. When it is set, it is selected in the scan combo, and
	 * selectMatchingScan then leaves the selection alone.
	 */
	private Metadata                       scan;

	/**
	 * Set by chooseFiles and, at construction only, by updateFields from the session's scan.
	 * startProcessing and getTransform read it.
	 */
	private Matrix4						   transform;
	/**
	 * Non-null only while an image was loaded with a marker. MarkerMouseHandler ignores clicks
	 * when it is null.
	 */
	MarkerPoint                              pointMarker;
	/**
	 * Index into the session's scan list. It is kept by the combo listener or set by selectScan,
	 * and -1 means no scan.
	 */
	private int                              selectedIndex;

	/**
	 * Created at field initialization, so the drop target and the verifier already exist when the
	 * init methods attach them to fields.
	 */
	private final DropTarget                 dropTarget	       = new FileDropTarget(this);

	private final InputVerifier              verifier		   = new FieldVerifier(this);

	/**
	 * Exists only for POI sessions. On success, its checked state decides whether the pending scan
	 * is committed.
	 */
	private JCheckBox                        pointCheckBox;

	/**
	 * Set only by the PendingScan constructor, after the delegated constructor has already shown
	 * the dialog. It is null otherwise, and finishScan then does nothing.
	 */
	private PendingScan pendingScan;

	/**
	 * Returns false while the dialog is inactive so that other handlers get the key. While it is
	 * active, every key returns true, and Escape acts like the cancel button through
	 * startScan(false).
	 */
	@Override
	public boolean handleKey(KeyEvent event) {

		if (!isActive()) return false;

		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			startScan(false);

		return true;
	}

	/**
	 * Wraps the current position array into a Vector32 for applyScanSettings.
	 */
	public Vector32 getPosition() {
		return new Vector32(position);
	}

	/**
	 * Takes the project from the metadata when it is given and from the application otherwise. The
	 * constructor returns only after the dialog is already visible.
	 */
	public ImportDialog2(Frame parent, Matrix4 transform, ItemInfo type,
			@Nullable Metadata metadata, String defaultName) {
		// The title stays empty until updateTitle sets it below.
		super(parent, "", false);

		this.scanSession = ScanSession.create(
				metadata != null ? metadata.getProject() : App.getInstance()
						.getProject(), transform, type, defaultName,
				false);

		contentPanel.setPreferredSize(new Dimension(baseWidth, baseHeight));
		contentPanel.setMinimumSize(new Dimension(baseWidth, baseHeight));

		// Must be stored before initOptionsPanel, because setComboModel selects this scan.
		this.scan = metadata;
		setMinimumSize(new Dimension(baseWidth + 10, baseHeight));

		updateTitle(type);

		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[36]);

		contentPanel.setLayout(new MigLayout("", strings[70],
				strings[111]));

		// The order matters. The coordinate panel creates calibrateButton, which initOptionsPanel
		// enables; initButtons reads autoCheckBox from the options panel; and updateFields needs
		// startButton for validateInputs.
		initInputPanel();
		initOutputPanel();
		initCoordinatePanel();

		// add viewer panel
		viewer = new PointViewer(null, "",
				strings[83], new Color(128, 128, 128));

		viewer.setPreferredSize(new Dimension(viewerWidth, this.baseHeight));

		initOptionsPanel();

		// create button panel
		initButtons();

		// true is passed only here, so the name, type combo, file field, transform and combo
		// listener are set up exactly once.
		updateFields(true);

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setLocationRelativeTo(getParent());
		// Shows the dialog, which also registers it as a key handler.
		setVisible(true);
	}

	/**
	 * Builds a dialog without related metadata.
	 */
	public ImportDialog2(Frame parent, Matrix4 transform, ItemInfo type,
			String defaultName) {
		this(parent, transform, type, null, defaultName);

	}

	/**
	 * Always builds a POI dialog named after the pending scan, and keeps the pending scan for
	 * finishScan.
	 */
	public ImportDialog2(Frame parent, Matrix4 transform,
			PendingScan scan) {

		this(parent, transform, ItemInfo.POI, null, scan.getName());

		this.pendingScan = scan;
	}

	private @NotNull AppContext3 getPreferences() {
		return AppContext3.getInstance();
	}

	/**
	 * VIRTUAL and POI each have their own title key, and every other type shares a third one.
	 */
	private void updateTitle(ItemInfo type) {
		String title = null;
		switch (type) {
		case VIRTUAL:
			title = strings[107];
			break;
		case POI:
			title = strings[104];
			break;
		default:
			title = strings[6];
			break;
		}
		setTitle(Messages2.get(title));
	}

	private void initInputPanel() {
		inputPanel = new JPanel();
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[97]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(inputPanel, strings[12]);
		inputPanel.setLayout(new MigLayout("", strings[43],
				strings[94]));

		// For virtual sessions the table entry is used as it stands; for the others it is passed
		// through Messages2.
		String text1 = scanSession.isVirtual() ? strings[68]
				: Messages2.get(strings[60]);

		ItemInfo type = getScanType();

		// file field - only display if not a POI
		if (type != ItemInfo.POI) {
			// Only non-POI sessions get the file row, so fileField and browseButton stay null for
			// POI.
			final JLabel fileLabel = new JLabel(text1);
			inputPanel.add(fileLabel, strings[79]);
			fileField = new JTextField();
			fileField.setToolTipText(Messages2.get(strings[47]));
			fileField.setDropTarget(dropTarget);
			fileField.setInputVerifier(verifier);
			fileField.setFont(new Font(strings[45],
					Font.PLAIN, 11));
			fileField.setColumns(10);
			// Not editable by typing. setImage and updateFields fill it, and drops on it load an
			// image.
			fileField.setEditable(false);
			inputPanel.add(fileField, strings[20]);

			// Every change to the text revalidates the inputs and fits the height to the content.
			fileField.getDocument().addDocumentListener(
					new FileFieldListener(this));

			browseButton = createBrowseButton();
			inputPanel.add(browseButton, strings[14]);
		}

		final JLabel infoLabel = new JLabel(Messages2.get(strings[51]));

		inputPanel.add(infoLabel, strings[48]);

		infoField = new JTextField(scanSession.getInfo()
				.toString());

		infoField.setToolTipText(Messages2.get(strings[69]));
		infoField.setEditable(false);
		infoField.setFont(new Font(strings[8],
				Font.PLAIN, 11));
		infoField.setColumns(10);
		inputPanel.add(infoField, strings[75]);

		// name field
		final JLabel lblName = new JLabel(Messages2.get(strings[34]));
		inputPanel.add(lblName, strings[106]);
		nameField = new JTextField("");
		inputPanel.add(nameField, strings[103]);
		nameField.setInputVerifier(verifier);
		nameField.setFont(new Font(strings[8],
				Font.PLAIN, 11));
		nameField.setColumns(10);

		// point option
		if (type == ItemInfo.POI) {
			// POI sessions end the panel with this checkbox, so typeCombo stays null. Checked by
			// default, it means the pending scan is committed on success.
			pointCheckBox = new JCheckBox(
					Messages.format(strings[1]));
			inputPanel.add(pointCheckBox, strings[71]);
			pointCheckBox.setSelected(true);

			return;
		}

		final JLabel scanTypeLabel = new JLabel(strings[57]);
		inputPanel.add(scanTypeLabel, strings[71]);
		// getSelectedType indexes Resolution.values() with the selected index, so these names must
		// appear in the same order.
		typeCombo = new JComboBox<>(Resolution.names());
		typeCombo.setToolTipText(Messages2.get(strings[17]));
		inputPanel.add(typeCombo, strings[88]);
	}

	private void initOutputPanel() {
		outputPanel = new JPanel();
		outputPanel
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[101]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(outputPanel, strings[91]);
		outputPanel.setLayout(new MigLayout("", strings[62],
				strings[25]));

		// label
		outputLabel = new JLabel(Messages2.get(strings[24]));
		outputPanel.add(outputLabel, strings[110]);

		descriptionArea = new JTextArea();
		outputPanel.add(descriptionArea, strings[93]);

		pathLabel = new JLabel(Messages2.get(strings[54]));
		outputPanel.add(pathLabel, strings[115]);

		// output path
		outputPathField = new JTextField();
		outputPanel.add(outputPathField, strings[2]);
		outputPathField.setColumns(10);

		browseOutputButton = createExportButton();
		outputPanel.add(browseOutputButton, strings[26]);

	}

	/**
	 * Uses the default locale's number format but forces '.' as the decimal separator. The cast
	 * assumes the returned format is a DecimalFormat, and it throws otherwise.
	 */
	private void initCoordinatePanel() {
		final NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
		DecimalFormat decimalFormat = (DecimalFormat) nf;
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(symbols);

		for (int i = 0; i < 3; i++) {
			coordFields[i] = new JFormattedTextField(decimalFormat);
		}

		// positionPanel
		final JPanel positionPanel = new JPanel();
		positionPanel.setLayout(new MigLayout("", strings[92],
				strings[31]));

		positionPanel.add(new JLabel(Messages2.get(strings[95])), strings[55]);
		positionPanel.add(coordFields[0], strings[0]);

		JLabel lblY = new JLabel(Messages2.get(strings[96]));
		positionPanel.add(lblY, strings[77]);
		positionPanel.add(coordFields[1], strings[46]);

		JLabel lblZ = new JLabel(Messages2.get(strings[38]));
		positionPanel.add(lblZ, strings[112]);
		positionPanel.add(coordFields[2], strings[74]);

		positionPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), Messages2.get(strings[52]),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		calibrateButton = new JButton(Messages2.get(strings[84]));
		positionPanel.add(calibrateButton, strings[99]);

		// Reads a matrix file into the transform. It is enabled only for virtual sessions, in
		// initOptionsPanel.
		calibrateButton.addActionListener((e) -> chooseFiles());

		// set border and add
		positionPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), Messages2.get(strings[64]),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		contentPanel.add(positionPanel, strings[56]);
	}

	/**
	 * Opens a file chooser for one matrix file and places the file's matrix between the
	 * reference-point matrix and its inverse. Then it refreshes the fields and resets the
	 * processing state, so a virtual scan must be processed again.
	 */
	private void chooseFiles() {

		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		filters.add(new FileChooser.ExtensionFilter(
				strings[19],
				strings[82]));

		ChooserResult result = FileDialogs.show(
				ChooserMode.OPEN_MULTIPLE, null,
				filters);

		// A cancelled or null result leaves the transform unchanged.
		if (result == null || !result.isApproved())
			return;

		// Only the single file reported by the result is read, even though the chooser opens in
		// multiple mode.
		Path matrixFile = result.getFile().toPath();

		// invalid path
		if (StringUtils.isInvalid(matrixFile))
			return;

		Matrix4 matrix = readMatrixFile(matrixFile);
		if (matrix == null)
			return;

		// The third argument asks for the inverse form; Arrays2.invert then gives the matrix that
		// undoes it.
		Matrix4 chessMatrixInv = Transform.createMatrix(null,
				App.getReferencePoint(), true);

		Matrix4 chessMatrix = Arrays2.invert(chessMatrixInv);

		transform = Arrays2.multiply(
				new Matrix4[] { chessMatrixInv, matrix,
						chessMatrix });

		// false keeps the new transform instead of reloading it from the scan.
		updateFields(false);
		refreshState();

	}

	/**
	 * Fills a 4x4 matrix row by row from the first four lines of the file. It returns null when a
	 * line has fewer than four parts or when any exception occurs, and the error is logged in both
	 * cases.
	 */
	public static Matrix4 readMatrixFile(Path matrixFile) {

		Matrix4 matrix = new Matrix4();

		try (BufferedReader br = new BufferedReader(new FileReader(
				matrixFile.toFile()))) {

			int row = 0;
			// The row check comes before readLine, so lines after the fourth are never read.
			for (String line; row < 4 && (line = br.readLine()) != null;) {

				// check colum count
				String[] parts = line.split("");
				// Logs the part count it found before rejecting the file.
				if (parts.length < 4) {
					Log.logger
							.error(strings[18]
									+ parts.length);
					return null;
				}

				for (int col = 0; col < 4; col++) {
					// A part that cannot be parsed becomes NaN instead of failing, so the matrix
					// can still be returned.
					double result = NumberParser.parse(
							parts[col], Double.NaN).doubleValue();

					matrix.setElement(row, col, result);
				}

				row++;
			}

		} catch (Exception e) {
			// Reading or opening errors end up here and are logged with their stack trace.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}

		return matrix;
	}

	/**
	 * Builds the rotation display, the auto-calibration checkbox, the settings reset and the scan
	 * combo. Most of these controls are enabled only for virtual sessions, while the rotation
	 * labels are disabled for them.
	 */
	private void initOptionsPanel() {

		final boolean virtual = scanSession.isVirtual();

		optionsPanel = new JPanel();
		optionsPanel
				.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[40]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		contentPanel.add(optionsPanel, strings[22]);
		optionsPanel.setLayout(new MigLayout("", strings[105],
				strings[21]));

		String degree = virtual ? ""
				: Messages2.get(strings[41]);
		final JLabel lblRotation = new JLabel(degree);

		lblRotation.setEnabled(!virtual);
		optionsPanel.add(lblRotation, strings[67]);

		// value
		valueLabel = new JLabel("");
		// showRotation writes nothing for VIRTUAL and POI types, so this label stays empty for
		// them. validateInputs demands text here only for the other types.
		valueLabel.setEnabled(!virtual);
		optionsPanel.add(valueLabel, strings[28]);

		// rotation value
		showRotation(Origin
				.toDisplayAngle(rotationAngle));

		JLabel sourceTypeLabel = new JLabel(Messages2.get(strings[89]));
		optionsPanel.add(sourceTypeLabel, strings[90]);

		autoCheckBox = new JCheckBox(Messages2.get(strings[80]), true);

		autoCheckBox.setToolTipText(Messages2.get(strings[5]));
		// Only virtual sessions can toggle auto-calibration. updateStartButton copies its state
		// into the session.
		autoCheckBox.setEnabled(virtual);
		// A toggle resets a finished processing state to 1 through refreshState, so the start
		// button processes again.
		autoCheckBox.addActionListener((e) -> refreshState());
		autoCheckBox.setSelected(true);

		optionsPanel.add(autoCheckBox, strings[30]);

		resetButton = new JButton(Messages2.get(strings[76]));
		// Opens the settings dialog and resets the processing state only when that dialog reports
		// a change.
		resetButton.addActionListener((e) -> {
			if (SettingsDialog3.show(
					SwingUtilities.getWindowAncestor(this),
					DemoMode.VIRTUAL, false)) {
				refreshState();
			}
		});

		// Needs calibrateButton, which initCoordinatePanel created earlier.
		calibrateButton.setEnabled(virtual);

		resetButton.setEnabled(virtual);
		optionsPanel.add(resetButton, strings[49]);

		autoCheckBox.addActionListener((e) -> {
			refreshState();
		});

		// model combo
		setComboModel(new ScanListModel(this, scanSession.getScanPaths()));

		// Added after setComboModel, so the initial selection of index 0 does not pass through
		// here. It matches selectedIndex's default of 0, and selectScan sets the index itself.
		modelCombo.addActionListener((e) -> {
			selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex();
		});

		optionsPanel.add(modelCombo, strings[42]);

	}

	/**
	 * Creates a new combo each time and does not add it to a panel, so the caller must do that. An
	 * empty model leaves the combo without a selection.
	 */
	protected void setComboModel(ScanListModel model) {
		modelCombo = new JComboBox<>();
		modelCombo.setModel(model);
		modelCombo.setInputVerifier(verifier);

		// With no entries nothing is selected, and validateInputs then sees a null path.
		if (model.getSize() == 0) {
			return;
		}

		if (scan == null) {
			modelCombo.setSelectedIndex(0);
			return;
		}
		selectScan(scan);
	}

	/**
	 * Builds the start, cancel and preview buttons. Start processes virtual scans until the state
	 * reaches 2 and starts the scan after that; preview processes at 2K and sets the state to 1.
	 */
	private void initButtons() {

		final boolean virtual = scanSession.isVirtual();

		JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, strings[7]);

		// start
		startButton = new JButton();
		startButton.setIcon(IconLoader.load(strings[81], strings[16], 12));
		// Reads autoCheckBox, so the options panel must already exist.
		updateStartButton();

		// Reads state when clicked, not when built, so the button's behavior follows the current
		// processing state.
		startButton.addActionListener((e) -> {
			if (virtual && state < 2)
				startProcessing(getSelectedType(), 2);
			else
				startScan(true);
		});

		buttonPanel.add(startButton, strings[48]);

		cancelButton = new JButton(Messages.format(strings[9]));
		cancelButton.setIcon(IconLoader.load(strings[63],
				strings[15], 12));
		cancelButton.addActionListener((e) -> {
			startScan(false);
		});

		buttonPanel.add(cancelButton, strings[106]);

		// preview
		previewButton = new JButton(Messages.format(strings[11]));
		previewButton.setToolTipText(Messages.format(strings[10]));

		previewButton.setIcon(IconLoader.load(strings[63],
				strings[87], 16));
		previewButton.setEnabled(virtual);
		// Uses a fixed 2K resolution and target state 1, so the start button still asks for full
		// processing afterwards.
		previewButton.addActionListener((e) -> startProcessing(Resolution._2K, 1));

		buttonPanel
		.add(previewButton);

	}

	/**
	 * Example: after full processing the state is 2; a type change lowers it to 1, and the start
	 * button's label and behavior switch back to processing.
	 */
	private void refreshState() {
		if (state >= 2)
			state = 1;

		updateStartButton();
	}

	/**
	 * Non-virtual sessions, and virtual ones with state 2, get the final label. Both paths copy
	 * the auto-calibration checkbox into the session.
	 */
	private void updateStartButton() {

		if (!scanSession.isVirtual() || state == 2) {
			startButton.setText(Messages2.get(strings[58]));
			scanSession.setAutoCalibrate(autoCheckBox.isSelected());
			return;
		}

		if (state < 2) {
			startButton.setText(strings[32]);
		}

		scanSession.setAutoCalibrate(autoCheckBox.isSelected());
	}

	/**
	 * 0 means idle; 1 (processing) and 2 (scan running) disable the controls and ignore the
	 * window's close button. The cancel label switches between two keys.
	 */
	private void setEnabledState(int state) {
		setDefaultCloseOperation(state == 0 ? JDialog.DISPOSE_ON_CLOSE
				: JDialog.DO_NOTHING_ON_CLOSE);

		startButton.setEnabled(state == 0);
		if (resetButton != null) {
			resetButton.setEnabled(state == 0);
		}

		if (typeCombo != null) {
			typeCombo.setEnabled(state == 0);
		}

		autoCheckBox.setEnabled(state == 0);

		previewButton.setEnabled(state == 0);

		cancelButton.setText(Messages.format(
				state == 0 ? strings[35] : strings[50]));
	}

	/**
	 * Only reached from the virtual start path, which is built when typeCombo exists.
	 */
	private Resolution getSelectedType() {
		return Resolution.values()[typeCombo
				.getSelectedIndex()];
	}

	/**
	 * Sets the resolution and transform, then processes. Afterwards, on the event thread, the
	 * target state is adopted only when the session's scan is valid; a null scan leaves the button
	 * untouched.
	 */
	private void startProcessing(Resolution viewerType, int state) {

		scanSession.setResolution(viewerType);
		scanSession.setTransform(transform);

		// Chained after beginWork's own finishWork step, so the controls are enabled again and the
		// fields refreshed before the state changes.
		beginWork().thenRunAsync(() -> {
			if (scanSession.getScan() == null)
				return;

			if (scanSession.getScan().isValid()) {
				this.state = state;
			}

			updateStartButton();
		}, SwingUtilities::invokeLater);
	}

	/**
	 * Disables the controls first. The returned future completes only after finishWork has run on
	 * the event thread.
	 */
	private CompletableFuture<Void> beginWork() {

		setEnabledState(1);

		// Runs finishWork through invokeLater, because it touches Swing components.
		return scanSession.process().thenRunAsync(
				this::finishWork, SwingUtilities::invokeLater);
	}

	private void finishWork() {

		setEnabledState(0);

		updateFields(false);
	}

	/**
	 * Extracts the translation part of the transform. fix converts it to display units with
	 * default transform and unit.
	 */
	public Vector32 getTransform(boolean fix) {
		Vector32 vec = new Vector32();
		Arrays2.getTranslation(vec, transform);

		if (fix)
			return Transform.toDisplayUnits(vec, (Transform) null, (Unit) null);

		return vec;
	}

	/**
	 * Syncs the form with the session. true additionally loads the name, output path, type combo,
	 * file field and transform. Every call refreshes the position, preview, matching scan and
	 * coordinate fields, then validates and packs.
	 */
	private void updateFields(boolean updateTransform) {

		final boolean virtual = scanSession.isVirtual();
		final boolean source = getScanType() == ItemInfo.POI;

		String name = scanSession.getName();

		if (updateTransform) {

			// Shows a message when the session rejects the name, and the fields are filled anyway.
			validateName(false, name);

			// Output file is the output directory joined with name plus the scan format's
			// extension. It is shown in the file field only for virtual sessions.
			Path output = scanSession.getOutputDirectory().resolve(
					name + ScanData.FORMAT.getExtension());

			nameField.setText(name);

			if (typeCombo != null) {
				if (virtual) {
					typeCombo.setSelectedItem(scanSession
							.getResolution().getLabel());

					// Added only during the single call with true, so each type change resets the
					// processing state once.
					typeCombo.addActionListener((e) -> refreshState());
				} else {
					// Non-virtual sessions start at the first entry with the combo disabled.
					// setImage later picks an entry from the image height.
					typeCombo.setSelectedIndex(0);
					typeCombo.setEnabled(false);
				}
			}

			// Non-virtual sessions start with an empty file field until an image is loaded.
			if (fileField != null) {
				fileField.setText(
						virtual ? output.toString()
								: "");
			}
		}

		if (browseButton != null) {
			browseButton.setEnabled(!virtual);
		}

		// get scan info
		ScanData scan = scanSession.getScan();
		if (scan != null) {

			if (updateTransform) {
				// Only the first call takes the scan's transform. Later calls keep a transform set
				// by chooseFiles.
				transform = scan.getTransform();
			}

			Vector32 meters = new Vector32();
			// Transforming the zero vector yields the scan's origin, which is then converted to
			// display units.
			scan.getTransform().transform(meters);

			Vector32 pos = Transform.toDisplayUnits(meters, (Transform) null, (Unit) null);
			// The values pass through float before being stored, so they keep only float
			// precision.
			position[0] = (float) pos.x;
			position[1] = (float) pos.y;
			position[2] = (float) pos.z;

			// update image
			if (virtual && scan.getPreview() != null)
				setImage(scan.getPreview().getImage(), null, false);

			// select the scan at this position
			selectMatchingScan(meters);
		}

		// update coordinate fields
		for (int i = 0; i < 3; i++) {
			// The fields show the position, and validateInputs parses it back from them.
			coordFields[i].setText(Double.toString(position[i]));
			coordFields[i].setInputVerifier(verifier);

			// Only non-virtual, non-POI sessions let the user type a position.
			coordFields[i].setEnabled(!virtual && !source);
		}

		validateInputs();

		pack();
	}

	/**
	 * Selects the scan found at the given position only when no metadata was given. It returns
	 * whether it changed the selection, which also updates selectedIndex through the combo
	 * listener.
	 */
	public boolean selectMatchingScan(Vector32 pos) {
		Metadata scan = ScanLocator.findAt(pos);

		if (this.scan == null && scan != null) {
			modelCombo.setSelectedItem(scan.getPath(false));

			return true;

		}

		return false;
	}

	/**
	 * Keeps the current width and uses the layout's minimum height plus 35 pixels of room.
	 */
	final void resizeToContent() {
		// resize window
		Dimension dimension = contentPanel.getLayout().minimumLayoutSize(
				contentPanel);
		// Only the height follows the content, so the user's width is kept.
		dimension.width = getSize().width;
		dimension.height += 35;

		// perfect height
		SwingUtilities.invokeLater(() -> setSize(dimension));
	}

	/**
	 * Parses the coordinate fields into position, pushes the name to the session and enables the
	 * start button only when every check passes.
	 */
	final void validateInputs() {
		boolean enabled = true;

		// all three axis must contain valid values
		for (int i = 0; i < 3; i++) {

			// Stops at the first empty field, leaving later position entries unchanged and the
			// button disabled.
			String text = coordFields[i].getText();
			if (text.isEmpty()) {
				enabled = false;
				break;
			}

			Number pos = NumberParser.parseNumber(
					text);
			position[i] = pos.doubleValue();
		}

		String name = nameField.getText();

		// Without a file field, a table entry is used so the input check can still pass.
		Path input = Paths.get(
				fileField != null ? fileField.getText()
						: strings[39]);

		// Runs on every validation, so the session always has the typed name.
		scanSession.setName(name);

		// VIRTUAL and POI types do not need a rotation text. The other types need valueLabel
		// filled, along with a name, an input path and a valid combo selection.
		boolean export = getScanType() == ItemInfo.VIRTUAL
				|| getScanType() == ItemInfo.POI;

		// disable button if field(s) empty or invalid
		if (name.isEmpty()
				|| (!export && valueLabel.getText()
						.isEmpty())
				|| input.toString().isEmpty()
				|| StringUtils.isInvalid(
				(Path) modelCombo.getSelectedItem())) {
			enabled = false;
		}

		startButton.setEnabled(enabled);
	}

	/**
	 * Opens the shared file dialog with the input filter key.
	 */
	private JButton createBrowseButton() {

		JButton button = new JButton(strings[85]);
		button.setToolTipText(Messages2.get(strings[4]));
		button.addActionListener((e) -> {
			showFileDialog(e,
					Messages2.get(strings[100]),
					lastDirectory, strings[27]);
		});

		return button;
	}

	/**
	 * Opens the same dialog with the output filter key.
	 */
	private JButton createExportButton() {

		JButton button = new JButton(strings[102]);
		button.setToolTipText(Messages2.get(strings[59]));
		button.addActionListener((e) -> {
			showFileDialog(e,
					Messages2.get(strings[53]),
					lastDirectory, strings[72]);
		});

		return button;
	}

	/**
	 * The filter key chooses the effect: the image key adds the image filter and loads the chosen
	 * file, and the output key writes its path to the output field. It returns false only when the
	 * image load fails, and true on cancel.
	 */
	private boolean showFileDialog(ActionEvent e, String title,
			File directory, String filter) {
		final Cleaner chooser = new Cleaner(directory);
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Only the image key gets the image filter. The all-files filter is always offered.
		if (filter.equals(strings[37])) {
			chooser.addChoosableFileFilter(
					imageFilter);
		}

		chooser.setAcceptAllFileFilterUsed(true);

		// Multi-selection is on, but only the single selected file is used.
		if (chooser.showDialog(this,
				Messages2.get(strings[44])) == JFileChooser.APPROVE_OPTION) {

			final File file = chooser.getSelectedFile();

			// A failed load returns before lastDirectory changes.
			if (filter.equals(strings[37])) {
				if (!loadImageFile(file.toPath()))
					return false;
			} else if (filter.equals(strings[13])) {

				String path = file.getAbsolutePath();
				outputPathField.setText(path);
			}

			// Stores the file itself, which the next chooser uses as its start.
			lastDirectory = file;
		}

		return true;
	}

	/**
	 * Registers with the preferences context while shown, so Escape reaches handleKey.
	 */
	@Override
	public void setVisible(boolean b) {

		AppContext3 pref = getPreferences();

		if (b) {
			pref.register(this);
		} else {
			pref.unregister(this);
		}

		super.setVisible(b);
	}

	/**
	 * Calls setVisible(false) first so the dialog is unregistered as a key handler before it is
	 * disposed.
	 */
	@Override
	public void dispose() {
		setVisible(false);
		super.dispose();
	}

	/**
	 * Loads the image, sets the session type from its width and passes it to setImage with a
	 * marker. Images at or above the cache width limit need the large-image preference; otherwise
	 * a message is shown and false is returned.
	 */
	@SuppressWarnings("resource")
	final boolean loadImageFile(Path file) {

		// An invalid path returns false before any loading.
		if (StringUtils.isInvalid(file)) {
			return false;
		}

		// load file
		BufferedImage image = FileSystems.LogSetup
				.load(file).getImage();

		// validate image
		if (image.getWidth() >= CacheSettings
				.maxImageWidth()) {

			// With a limit of N, a width of exactly N already counts as large, because the
			// comparison is >=.
			if (!getPreferences().allowsLargeImages()) {
				JOptionPane.showMessageDialog(this,
						strings[78],
						strings[98],
						JOptionPane.INFORMATION_MESSAGE);

				return false;
			}

			// The type is set before setImage, so it stays set even when setImage rejects the
			// image.
			scanSession.setType(ItemInfo.UHD);

		} else {
			scanSession.setType(ItemInfo.PANO);
		}

		// set image
		return setImage(image, file, true);
	}

	/**
	 * Reads the type from the session, which loadImageFile may have changed.
	 */
	ItemInfo getScanType() {
		return scanSession.getType();
	}

	/**
	 * Shows the image in the viewer, optionally with a centered marker and click handler.
	 * Non-virtual sessions also fill the name, type and file fields. It returns false for a null
	 * or unsupported image.
	 */
	private boolean setImage(@Nullable BufferedImage newImage,
			@Nullable Path path, boolean addMarker) {

		// A null image changes nothing.
		if (newImage == null) return false;

		// The path and image are stored before the support check, so a rejected image still
		// replaces the earlier one in these fields.
		if (path != null) {
			imageFile = path.toFile();
		}

		this.image = newImage;

		// Unsupported images show a message and stop before the viewer changes.
		if (!ScanSession.isSupported(image)) {
			JOptionPane.showMessageDialog(this, strings[33], strings[23], JOptionPane.INFORMATION_MESSAGE);

			return false;
		}

		// The viewer is added to the content pane only once, and the minimum width grows to fit
		// both parts.
		if (!viewerAdded) {
			viewer.setSize(viewerWidth, getHeight());

			setMinimumSize(new Dimension(viewerWidth + baseWidth,
					baseHeight));

			getContentPane().add(viewer, strings[61]);
			viewerAdded = true;
		}

		// update and add to viewer
		viewer.setImage(ImageWriter
				.convert(newImage));

		if (addMarker) {
			if (pointMarker != null)
				viewer.clearMarkers();

			// The marker starts at the image center with integer division, for example (2000,
			// 1000) for a 4000 x 2000 image.
			pointMarker = new MarkerPoint(image);
			pointMarker.setPosition(
					new Point2(
							(image.getWidth()) / 2,
							(image.getHeight()) / 2));

			viewer.addMarker(0, pointMarker, true);

			// set mouse listener
			if (mouseHandler != null) {
				// Removes the old handler so that clicks do not run twice.
				viewer.removeMouseListener(mouseHandler);
			}

			// The handler maps clicks on the viewer back to pixels of this image.
			mouseHandler = new MarkerMouseHandler(
					this, newImage);
		} else {
			// Without a marker, the handler is null, and AWT ignores a null listener in
			// addMouseListener below.
			pointMarker = null;
			viewer.clearMarkers();

			mouseHandler = null;
		}

		// Attaches the handler created above, or nothing when it is null.
		viewer.addMouseListener(mouseHandler);

		// Only non-virtual sessions take name, type and path from the file, so they need a
		// non-null path.
		if (!scanSession.isVirtual()) {
			// set file name to input field
			String baseName = FilenameUtils
					.getBaseName(path.getFileName().toString());
			// The base name drops folder and extension, for example hall.jpg becomes hall. The
			// type index is the SourceKind ordinal minus one, so the second constant selects the
			// first entry.
			nameField.setText(baseName);

			// set dimensions to input fields
			typeCombo.setSelectedIndex(
					SourceKind.fromHeight(
							this.image.getHeight())
							.ordinal() - 1);

			fileField.setText(path.toString());
		}

		// Revalidates before packing, so the start button reflects the new name and path.
		validateInputs();

		setLocationRelativeTo(getParent());
		revalidate();
		pack();

		return true;
	}

	/**
	 * Shows the angle with exactly two fraction digits followed by a suffix entry, for example 180
	 * as 180.00 in a locale with a point separator. VIRTUAL and POI types show nothing.
	 */
	private void showRotation(double rotation) {

		boolean virtual = getScanType() == ItemInfo.VIRTUAL || getScanType() == ItemInfo.POI;
		if (virtual)
			return;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		df.setDecimalSeparatorAlwaysShown(true);
		String output = df.format(rotation);

		if (valueLabel != null)
			valueLabel.setText(output + strings[114]);
	}

	/**
	 * false cancels: while tasks run it only enables the controls again, and otherwise it closes
	 * the dialog and closes the pending scan without importing. true applies the settings, starts
	 * the session and finishes through onFinished.
	 */
	private CompletableFuture<Void> startScan(boolean start) {

		// Any active task counts as running.
		boolean running = scanSession.getActiveTaskCount() != 0;

		if (!start) {
			// The running tasks are not touched here, and the dialog stays open.
			if (running) {
				setEnabledState(0);
				return CompletableFuture.completedFuture(null);
			}

			// close window
			if (viewer != null && mouseHandler != null) {
				viewer.removeMouseListener(mouseHandler);
			}

			// Disposing also unregisters the key handler.
			dispose();

			finishScan(pendingScan, false);

			return CompletableFuture.completedFuture(null);
		}

		// The monitor is passed to the session and deactivated again in onFinished.
		TaskMonitor monitor = TaskMonitors
				.create(strings[29]);

		Metadata dataItem = getSelectedScan();

		// Must run before start, so the session receives the description, output path and
		// non-virtual transform.
		applyScanSettings();

		// pass all parameters to callback
		CompletableFuture<Void> task = scanSession.start(image, imageFile, dataItem,
				start, monitor);

		// Locks the controls and the close button while the scan runs.
		setEnabledState(2);

		// session is finished immediately
		if (task == null) {
			// No task means the session finished at once, so the result is handled now and null is
			// returned.
			onFinished(monitor);
			return task;
		}

		// Logs any error and then handles the result on the event thread, because onFinished
		// changes Swing state.
		task.whenCompleteAsync((ignored, error) -> {
			if (error != null)
				Log.logger.error(Log.stackTrace(error));
			onFinished(monitor);
		}, SwingUtilities::invokeLater);

		return task;
	}

	/**
	 * Copies description and output path into the session. Non-virtual sessions also get a new
	 * transform: a Z rotation from rotationAngle plus the typed position.
	 */
	private void applyScanSettings() {

		scanSession.setDescription(descriptionArea.getText())
				.setOutputPath(outputPathField.getText());

		// Virtual sessions keep the transform set in startProcessing.
		final boolean virtual = scanSession.isVirtual();
		if (virtual)
			return;

		// Origin converts the marker angle into the rotation used about Z.
		Matrix4 rotationMatrix = Arrays2.identity();
		rotationMatrix
				.rotZ(Origin.toRotation(rotationAngle));

		Matrix4 correction = Converter
				.convert(rotationMatrix);
		Vector32 position = getPosition();

		// The typed position is in display units and is converted back before it becomes the
		// translation.
		Vector32 offset = Transform.fromDisplayUnits(position,
				(Unit) null, (Transform) null);

		// Replaces any transform set earlier.
		correction.setTranslation(
				new Vector3(offset));

		// set new transform
		scanSession.setTransform(correction);
	}

	/**
	 * Selects the index of the metadata in the session's scan list. A missing entry gives -1,
	 * which clears the selection.
	 */
	protected void selectScan(Metadata metadata) {
		List<Metadata> items = scanSession.getScans();
		selectedIndex = items.indexOf(metadata);
		modelCombo.setSelectedIndex(selectedIndex);
	}

	/**
	 * Returns null for -1 or for an index beyond the current list.
	 */
	protected Metadata getSelectedScan() {
		List<Metadata> collection = scanSession.getScans();

		return selectedIndex < collection
				.size() ? selectedIndex != -1 ? collection.get(selectedIndex)
						: null
						: null;
	}

	/**
	 * Always enables the controls again and deactivates the monitor. On failure the dialog stays
	 * open for another try; on success it closes and finishes the pending scan.
	 */
	private void onFinished(@NotNull TaskMonitor monitor) {

		TaskResult result = scanSession.getResult();
		boolean success = result == TaskResult.SUCCESS;

		setEnabledState(0);
		monitor.setActive(false);

		if (!success) {
			return;
		}

		if (viewer != null && mouseHandler != null) {
			viewer.removeMouseListener(mouseHandler);
		}

		dispose();

		// The scan is committed only for POI dialogs with the checkbox checked; all other
		// successful imports close it.
		finishScan(pendingScan, pointCheckBox != null && pointCheckBox.isSelected());
	}

	/**
	 * Commits the pending scan when it was imported and a context exists, and closes it otherwise.
	 * A null pending scan does nothing, and the method always returns true.
	 */
	private static boolean finishScan(PendingScan pendingScan, boolean imported) {
		if (pendingScan == null)
			return true;

		AppContext3 context = AppContext3.getInstance();

		if (imported && context != null) {
			context.commit(pendingScan);
		} else {
			pendingScan.close(false, true);
		}

		return true;
	}

	/**
	 * Returns the session's verdict on the name, showing a message when the name is rejected.
	 */
	private boolean validateName(boolean selected, String defaultName) {
		if (scanSession.checkName(selected, defaultName))
			return true;

		JOptionPane.showMessageDialog(null, strings[113]);
		return false;
	}

	/** The dialog's root panel. */
	static final class ContentPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept so that code holding the panel can reach its dialog.
		 */
		private final ImportDialog2 dialog;

		ContentPanel(ImportDialog2 dialog) {
			this.dialog = dialog;
		}

		ImportDialog2 getDialog() {
			return dialog;
		}
	}

	/** Dropping an image file on the file field loads it. */
	static final class FileDropTarget extends DropTarget {
		private static final long serialVersionUID = 1L;
		private final ImportDialog2 dialog;

		FileDropTarget(ImportDialog2 dialog) {
			this.dialog = dialog;
		}

		/**
		 * Accepts the drop as a copy and loads only the first file. A failed load still completes
		 * the drop as successful; only flavor and I/O errors report failure.
		 */
		@Override
		public synchronized void drop(java.awt.dnd.DropTargetDropEvent event) {
			try {
				event.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);
				List<?> files = (List<?>) event.getTransferable().getTransferData(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
				if (!files.isEmpty()) {
					dialog.loadImageFile(((File) files.get(0)).toPath());
				}
				event.dropComplete(true);
			} catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
				event.dropComplete(false);
			}
		}
	}

	/** Leaving a field checks the inputs again. */
	static final class FieldVerifier extends InputVerifier {
		private final ImportDialog2 dialog;

		FieldVerifier(ImportDialog2 dialog) {
			this.dialog = dialog;
		}

		/**
		 * Always returns true, so focus never stays in a field. Its only effect is the
		 * revalidation.
		 */
		@Override
		public boolean verify(javax.swing.JComponent input) {
			dialog.validateInputs();
			return true;
		}
	}

	/** A changed file field checks the inputs and fits the dialog to its content. */
	static final class FileFieldListener implements javax.swing.event.DocumentListener {
		private final ImportDialog2 dialog;

		FileFieldListener(ImportDialog2 dialog) {
			this.dialog = dialog;
		}

		/**
		 * Insertions, removals and attribute changes all run the same check and resize.
		 */
		private void changed() {
			dialog.validateInputs();
			dialog.resizeToContent();
		}

		@Override
		public void insertUpdate(javax.swing.event.DocumentEvent e) {
			changed();
		}

		@Override
		public void removeUpdate(javax.swing.event.DocumentEvent e) {
			changed();
		}

		@Override
		public void changedUpdate(javax.swing.event.DocumentEvent e) {
			changed();
		}
	}

	/** The scan files of the session, to choose the scan a new one replaces. */
	static final class ScanListModel extends javax.swing.DefaultComboBoxModel<Path> {
		private static final long serialVersionUID = 1L;

		/**
		 * Copies the paths into the model when it is built, so later changes to the list do not
		 * appear.
		 */
		ScanListModel(ImportDialog2 dialog, List<Path> paths) {
			super(paths.toArray(new Path[0]));
		}
	}

	/** A click on the image moves the marker there; its column sets the panorama's rotation. */
	static final class MarkerMouseHandler extends MouseAdapter {
		private final ImportDialog2 dialog;
		private final BufferedImage image;

		MarkerMouseHandler(ImportDialog2 dialog, BufferedImage image) {
			this.dialog = dialog;
			this.image = image;
		}

		/**
		 * Moves the marker to the clicked pixel and derives the angle from its column. Example: a
		 * 4000-pixel image in an 800-pixel viewer maps a click at x = 200 to column 1000, which
		 * gives an angle of 2π·1000/4000 = π/2.
		 */
		@Override
		public void mouseClicked(java.awt.event.MouseEvent event) {
			if (dialog.pointMarker == null) {
				return;
			}
			java.awt.Component viewer = event.getComponent();
			// Math.max(1, ...) avoids dividing by zero when the viewer has no size yet.
			double x = event.getX() * (double) image.getWidth() / Math.max(1, viewer.getWidth());
			double y = event.getY() * (double) image.getHeight() / Math.max(1, viewer.getHeight());
			dialog.pointMarker.setPosition(new Point2(x, y));
			dialog.rotationAngle = 2 * Math.PI * dialog.pointMarker.getPosition().x / image.getWidth();
			dialog.showRotation(Origin.toDisplayAngle(dialog.rotationAngle));
			viewer.repaint();
		}
	}

	/** The viewer of the panorama image with its markers. */
	static final class PointViewer extends JPanel {
		private static final long serialVersionUID = 1L;
		private BufferedImage image;
		/**
		 * Keyed by index, so a new marker at the same index replaces the old one, and markers
		 * paint in index order.
		 */
		private final java.util.Map<Integer, MarkerPoint> markers = new java.util.TreeMap<>();

		PointViewer(BufferedImage image, String title, String tooltip, Color background) {
			this.image = image;
			setBackground(background);
			setToolTipText(tooltip);
		}

		void setImage(BufferedImage image) {
			this.image = image;
			repaint();
		}

		void addMarker(int index, MarkerPoint marker, boolean show) {
			markers.put(index, marker);
			if (show) {
				repaint();
			}
		}

		void clearMarkers() {
			markers.clear();
			repaint();
		}

		/**
		 * Stretches the image over the whole panel and draws an 11-pixel red cross at each marker,
		 * scaled from image pixels to panel pixels.
		 */
		@Override
		protected void paintComponent(java.awt.Graphics g) {
			super.paintComponent(g);
			if (image == null) {
				return;
			}
			g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
			g.setColor(Color.RED);
			for (MarkerPoint marker : markers.values()) {
				// Inverse of the scaling in MarkerMouseHandler, so a marker is drawn where it was
				// clicked.
				int x = (int) (marker.getPosition().x * getWidth() / image.getWidth());
				int y = (int) (marker.getPosition().y * getHeight() / image.getHeight());
				g.drawLine(x - 5, y, x + 5, y);
				g.drawLine(x, y - 5, x, y + 5);
			}
		}
	}
}
