/*
 * Builds a dialog that gathers a position, an origin, an offset, a scale and import/export
 * formats, and turns them into a matrix that is applied to a document. The constructor builds the
 * panels in a fixed order and then calls refreshState, which shows or hides the scale controls to
 * match the selected scale radio button. In FREE mode the dialog is modeless and offers Apply,
 * Reset and Close: commit applies the buildMatrix result against currentStore, and resetTransform
 * applies an identity matrix against originalStore. In IMPORT and EXPORT modes the dialog is
 * application-modal, the controls for the other direction are disabled and unit scaling is forced.
 * Labels and layout constraints are read from a static string table that the static initializer
 * fills.
 */
package unnamed;

import unnamed.Formats.Unit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Implements KeyHandler only so that handleKey can report whether this dialog is the active
 * window.
 */
public class ImportExportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = -2448291289378697311L;
	
	/**
	 * Editable only in FREE mode and read-only otherwise; getPosition reads it back when the
	 * matrix is built.
	 */
	private CoordinateEditor coordinateEditor;
	/**
	 * Its selected state becomes the fromOrigin argument of Converter.buildTransform, and after a
	 * commit it triggers a refresh of the shown position; it is enabled only in FREE mode.
	 */
	private JRadioButton relativeButton;
	private JTextField originXField;
	private JTextField originYField;
	private JTextField originZField;
	private JLabel originXLabel;
	private JLabel originYLabel;
	private JLabel originZLabel;
	private JTextField offsetXField;
	private JTextField offsetYField;
	private JTextField offsetZField;

	private JRadioButton defaultScaleButton;
	private JRadioButton axisScaleButton;
	private JRadioButton unitScaleButton;
	/**
	 * Holds the uniform (or X) scale; in unit mode updateScale fills it and refreshState disables
	 * it, so the computed factor cannot be typed over.
	 */
	private JTextField scaleField;
	private JTextField scaleYField;
	private JTextField scaleZField;
	private JLabel scaleLabel;
	private JLabel scaleYLabel;
	private JLabel scaleZLabel;
	
	private JComboBox<Unit> importFormatCombo;
	private JComboBox<Unit> exportFormatCombo;
	private JComboBox<Anchor> importUnitCombo;
	private JComboBox<Anchor> exportUnitCombo;
	
	/**
	 * Set to 2 in the constructor and to 0 by commit and resetBaseline; the Escape and Close paths
	 * leave it unchanged.
	 */
	private int exitCode;

	private JLabel importUnitLabel;
	private JLabel exportUnitLabel;
	private Document2 document;
	/**
	 * currentStore is the property state the next commit is applied against, and originalStore is
	 * the baseline that resetTransform returns to; both stay null when no document is given.
	 */
	private PropertyStore currentStore;
	private PropertyStore originalStore;
	private Database database;
	private DialogMode2 mode;
	
	/**
	 * Field initializers run before the constructor body, so this listener is already set when it
	 * is registered for Escape.
	 */
	ActionListener escapeListener = this::onEscape;
    private JButton resetButton;
    private JButton closeButton;
	
	public ImportExportDialog (Window parent, Document2 document, Database database, DialogMode2 mode) {
		// The modality must be chosen in the super call: FREE gives a modeless window, and every
		// other mode gives an application-modal one.
		super(parent, (mode==DialogMode2.FREE)? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
		boolean b = DialogMode2.isPrimary();
		this.mode = mode;
		if (this.mode==DialogMode2.FREE) {
			setType(Type.UTILITY);
		}
		// 2 is what getExitCode reports if neither commit nor resetBaseline runs, for example when
		// the dialog is closed with Escape.
		this.exitCode = 2;
		this.database = database;
		// A null document is accepted; the stores then stay null and commit, resetTransform and
		// onCloseClicked skip all document work.
		if (document!=null) {
			this.document = document;
			this.currentStore = document.getPropertyStore();
			this.originalStore = document.getPropertyStore();
		}
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape anywhere in the window runs cancelAndClose, which rolls the transform back before
		// disposing.
		this.getRootPane().registerKeyboardAction(this.escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		String prefix = "";
		if (this.document!=null && this.document.getName()!=null) {
			prefix = this.document.getName() + strings[78];
		}
		this.setTitle(prefix + Localizer.get(strings[30]));
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowCloser(this));
		JPanel contentPanel = new JPanel();
		this.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(contentPanel, strings[65]);
		contentPanel.setLayout(new MigLayout("", strings[89], strings[13]));
		// The order matters: buildPositionPanel needs database, which is already set, and
		// buildScalePanel calls refreshState, which reads relativeButton and the origin labels
		// that buildOriginPanel creates.
		contentPanel.add(this.buildPositionPanel(), strings[26]);
		contentPanel.add(this.buildOriginPanel(), strings[16]);
		contentPanel.add(this.buildOffsetPanel(), strings[86]);
		contentPanel.add(this.buildScalePanel(), strings[27]);
		contentPanel.add(this.buildFormatPanel(), strings[31]);
		JPanel buttonPanel = this.buildButtonPanel();
		this.getContentPane().add(buttonPanel, strings[87]);
		// Brings control visibility in line with the default scale choice once every panel exists,
		// and pack then sizes the dialog to the result.
		this.refreshState();
		this.pack();
		if(b) {
			ArgChecks.setArgs(new String[3]);
		}
	}

	/**
	 * Each format combo is disabled when the mode excludes its direction: EXPORT disables the
	 * import combo and IMPORT disables the export combo. When the database gives a default format,
	 * both combos select it; when it returns null, both combos are disabled.
	 */
	private JPanel buildFormatPanel() {
		boolean b = DialogMode2.isSecondary();
		// Format controls
		JPanel formatPanel = new JPanel();
		JLabel formatLabel = new JLabel(strings[48]);
		formatLabel.setOpaque(true); 
		formatPanel.setBorder(new LabelledBorder(formatLabel, formatPanel, BorderFactory.createEtchedBorder()));
		formatPanel.setLayout(new MigLayout("", strings[75], strings[32]));
		String importLabel = Localizer.get(strings[36]);
		String exportLabel = Localizer.get(strings[37]);
		formatPanel.add(new JLabel(importLabel), strings[49]);
		
		boolean isExport = this.mode == DialogMode2.EXPORT;
		boolean isImport = (this.mode == DialogMode2.IMPORT);
		
		this.importFormatCombo = ComboFactory.createUnitCombo();
		this.importFormatCombo.setEnabled(!isExport);
		formatPanel.add(this.importFormatCombo, strings[85]);
		formatPanel.add(new JLabel(exportLabel), strings[45]);
		this.exportFormatCombo = ComboFactory.createUnitCombo();
		this.exportFormatCombo.setEnabled(!isImport);
		formatPanel.add(this.exportFormatCombo, strings[50]);
		Unit defaultFormat = this.database.getDefaultUnit();
		if (defaultFormat!=null) {
			this.setImportFormat(defaultFormat);
			this.setExportFormat(defaultFormat);
			if(b) {
				return formatPanel;
			}
		}
		this.importFormatCombo.setEnabled(false);
		this.exportFormatCombo.setEnabled(false);
		return formatPanel;
	}

	/**
	 * In FREE mode the dialog shows OK, Reset, Apply and Close. In other modes Reset and Apply are
	 * hidden, OK gets an icon, and OK and Close use different labels.
	 */
	private JPanel buildButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings[88], strings[77]));
		String okLabel = this.mode == DialogMode2.FREE? strings[9] : strings[68];
		JButton okButton = new JButton(Localizer.get(okLabel));
		if (this.mode!=DialogMode2.FREE) {
			okButton.setIcon(IconLoader.load(strings[10], strings[5], 16));
		}
		okButton.addActionListener(this::onOkClicked);
		buttonPanel.add(okButton, strings[44]);
		this.resetButton = new JButton(Localizer.get(strings[6]));
		this.resetButton.setIcon(IconLoader.load(strings[15], strings[22], 16));
		this.resetButton.addActionListener(this::onResetClicked);
		this.resetButton.setVisible(this.mode==DialogMode2.FREE);
		buttonPanel.add(this.resetButton, strings[79]);
		JButton applyButton = new JButton(Localizer.get(strings[80]));
		applyButton.setIcon(IconLoader.load(strings[15], strings[72], 24));
		applyButton.addActionListener(this::onApplyClicked);
		buttonPanel.add(applyButton, strings[90]);
		applyButton.setVisible(this.mode==DialogMode2.FREE);
		
		String closeLabel = this.mode==DialogMode2.FREE ? strings[40] : strings[91];
		this.closeButton = new JButton(Localizer.get(closeLabel));
    	this.closeButton.setIcon(IconLoader.load(strings[15], strings[33], 16));
    	this.closeButton.addActionListener(this::onCloseClicked);
    	buttonPanel.add(this.closeButton, strings[67]);
    	// Enter triggers Close, not OK.
    	this.getRootPane().setDefaultButton(this.closeButton);
    	
    	// Reset, and in FREE mode also Close, start disabled until commit(true) enables them;
    	// resetButton and closeButton must already exist here.
    	this.setActionsEnabled(false);
    	
		return buttonPanel;
	}

	/**
	 * The editor is read-only outside FREE mode, and updatePosition fills it before it is added to
	 * the panel.
	 */
	private JPanel buildPositionPanel() {
		JPanel positionPanel = new JPanel();
		String label = strings[35];
		JLabel labelComp = new JLabel(Localizer.get(label));
		labelComp.setOpaque(true); 
		positionPanel.setToolTipText(Localizer.get(label + strings[12]));
		positionPanel.setLayout(new MigLayout(strings[83], strings[62], strings[29]));
		ControlState editMode = (this.mode==DialogMode2.FREE)? ControlState.ENABLED : ControlState.READ_ONLY;
		this.coordinateEditor = new CoordinateEditor(new Messages(label), true, ValueKind.POSITION3, editMode, null);
		this.updatePosition();
		positionPanel.add(this.coordinateEditor, strings[3]);
		return positionPanel;
	}
	
	private void updatePosition () {
		boolean b = DialogMode2.isSecondary();
		if (this.mode!=DialogMode2.FREE) {
			// Outside FREE mode the editor is first given a zero vector.
			this.coordinateEditor.setValue((geometry.Tuple3) new geometry.Vector32());
			if(b) {
				return;
			}
		}
		// Uses the document model's position, or a zero vector when there is no document, and
		// converts it through database.convertPosition with the application's matrix.
		geometry.Vector32 current = ((this.document==null)? new geometry.Vector32() : this.document.getModel().getPosition());
		geometry.Vector32 newPosition = this.database.convertPosition(current.x, current.y, current.z, App.getInstance().getMatrix());
		this.coordinateEditor.setValue((geometry.Tuple3) newPosition);
	}

	/**
	 * Absolute is selected by default, and relative can be chosen only in FREE mode. The origin
	 * labels start empty and refreshState rewrites them, while getOrigin reads the three fields.
	 */
	private JPanel buildOriginPanel() {
		JPanel originPanel = new JPanel();
		JLabel originLabel = new JLabel(Localizer.get(strings[61]));
		originLabel.setOpaque(true); 
		originPanel.setBorder(new LabelledBorder(originLabel, originPanel, BorderFactory.createEtchedBorder()));
		originPanel.setLayout(new MigLayout("", strings[20], strings[53]));
		JRadioButton absoluteButton = new JRadioButton(Localizer.get(strings[42]));
		absoluteButton.addActionListener(this::onAbsoluteChanged);
		ButtonGroup group = new ButtonGroup();
		group.add(absoluteButton);
		absoluteButton.setSelected(true);
		originPanel.add(absoluteButton, strings[74]);
		this.relativeButton = new JRadioButton(Localizer.get(strings[28]));
		this.relativeButton.addActionListener(this::onRelativeChanged);
		this.relativeButton.setEnabled(this.mode==DialogMode2.FREE);
		group.add(this.relativeButton);
		this.relativeButton.setSelected(false);
		originPanel.add(this.relativeButton, strings[39]);
		this.originXLabel = new JLabel("");
		originPanel.add(this.originXLabel, strings[69]);
		this.originXField = new JTextField("");
		originPanel.add(this.originXField, strings[46]);
		this.originYLabel = new JLabel("");
		originPanel.add(this.originYLabel, strings[25]);
		this.originYField = new JTextField("");
		originPanel.add(this.originYField, strings[81]);
		this.originZLabel = new JLabel("");
		originPanel.add(this.originZLabel, strings[52]);
		this.originZField = new JTextField("");
		originPanel.add(this.originZField, strings[59]);
		return originPanel;
	}

	/**
	 * In EXPORT mode the whole panel is disabled.
	 */
	private JPanel buildOffsetPanel() {
		// Offset panel
		JPanel offsetPanel = new JPanel();
		JLabel offsetLabel = new JLabel(Localizer.get(strings[18]));
		offsetLabel.setOpaque(true); 
		offsetPanel.setBorder(new LabelledBorder(offsetLabel, offsetPanel, BorderFactory.createEtchedBorder()));
		offsetPanel.setLayout(new MigLayout("", strings[58], strings[70]));
		JLabel eastingLabel = new JLabel(Localizer.get(strings[51]));
		eastingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		offsetPanel.add(eastingLabel, strings[2]);
		JLabel northingLabel = new JLabel(strings[54]);
		northingLabel.setHorizontalAlignment(SwingConstants.CENTER);
		offsetPanel.add(northingLabel, strings[64]);
		offsetPanel.add(new JLabel(""), strings[21]);
		this.offsetXField = new JTextField();
		this.offsetXField.setText("");
		offsetPanel.add(this.offsetXField, strings[14]);
		offsetPanel.add(new JLabel(""), strings[11]);
		this.offsetYField = new JTextField();
		this.offsetYField.setText("");
		offsetPanel.add(this.offsetYField, strings[7]);
		offsetPanel.add(new JLabel(""), strings[24]);
		this.offsetZField = new JTextField();
		this.offsetZField.setText("");
		offsetPanel.add(this.offsetZField, strings[34]);
		if (this.mode==DialogMode2.EXPORT) {
			// The title label is passed to the border rather than added to the panel, so it is
			// disabled on its own.
			offsetLabel.setEnabled(false);
			ComponentUtils.setEnabled(offsetPanel, false);
		}
		return offsetPanel;
	}

	/**
	 * Three radio buttons choose between a uniform scale, per-axis scales and a factor derived
	 * from two units. Each unit combo lists every Anchor value and starts at METRE. Outside FREE
	 * mode only unit scaling is available.
	 */
	private JPanel buildScalePanel() {
		JPanel scalePanel = new JPanel();
		JLabel scaleTitleLabel = new JLabel(Localizer.get(strings[38]));
		scaleTitleLabel.setOpaque(true); 
		scalePanel.setBorder(new LabelledBorder(scaleTitleLabel, scalePanel, BorderFactory.createEtchedBorder()));
		scalePanel.setLayout(new MigLayout("", strings[23], strings[70]));
		ButtonGroup group = new ButtonGroup();
		this.defaultScaleButton = new JRadioButton(Localizer.get(strings[63]));
		this.defaultScaleButton.addActionListener(this::onDefaultScaleChanged);
		this.defaultScaleButton.setSelected(true);
		scalePanel.add(this.defaultScaleButton, strings[47]);
		group.add(this.defaultScaleButton);
		this.axisScaleButton = new JRadioButton(Localizer.get(strings[71]));
		this.axisScaleButton.addActionListener(this::onAxisScaleChanged);
		scalePanel.add(this.axisScaleButton, strings[0]);
		group.add(this.axisScaleButton);
		this.unitScaleButton = new JRadioButton(Localizer.get(strings[76]));
		this.unitScaleButton.addActionListener(this::onUnitScaleChanged);
		scalePanel.add(this.unitScaleButton, strings[0]);
		group.add(this.unitScaleButton);
		this.scaleLabel = new JLabel(Localizer.get(strings[4], ""));
		scalePanel.add(this.scaleLabel, strings[45]);
		this.scaleField = new JTextField(strings[82]);
		scalePanel.add(this.scaleField, strings[66]);
		this.scaleYLabel = new JLabel(Localizer.get(strings[1], ""));
		scalePanel.add(this.scaleYLabel, strings[55]);
		this.scaleYField = new JTextField(strings[17]);
		scalePanel.add(this.scaleYField, strings[56]);
		this.scaleZLabel = new JLabel(Localizer.get(strings[1], ""));
		scalePanel.add(this.scaleZLabel, strings[84]);
		this.scaleZField = new JTextField(strings[17]);
		scalePanel.add(this.scaleZField, strings[8]);
		this.importUnitLabel = new JLabel(Localizer.get(strings[73]));
		scalePanel.add(this.importUnitLabel, strings[41]);
		this.importUnitCombo = new JComboBox<>();
		this.importUnitCombo.setModel(new DefaultComboBoxModel<>(Anchor.values()));
		// The item is selected before the listener is added, so updateScale cannot run while
		// exportUnitCombo is still null.
		this.importUnitCombo.setSelectedItem(Anchor.METRE);
		this.importUnitCombo.addActionListener(this::onImportUnitChanged);
		scalePanel.add(this.importUnitCombo, strings[43]);
		this.exportUnitLabel = new JLabel(Localizer.get(strings[57]));
		scalePanel.add(this.exportUnitLabel, strings[19]);
		this.exportUnitCombo = new JComboBox<>();
		this.exportUnitCombo.setModel(new DefaultComboBoxModel<>(Anchor.values()));
		this.exportUnitCombo.setSelectedItem(Anchor.METRE);
		this.exportUnitCombo.addActionListener(this::onExportUnitChanged);
		this.importUnitLabel.setEnabled(this.mode!=DialogMode2.EXPORT);
		this.importUnitCombo.setEnabled(this.mode!=DialogMode2.EXPORT);
		this.exportUnitLabel.setEnabled(this.mode!=DialogMode2.IMPORT);
		this.exportUnitCombo.setEnabled(this.mode!=DialogMode2.IMPORT);
		scalePanel.add(this.exportUnitCombo, strings[60]);
		if (this.mode!=DialogMode2.FREE) {
			this.defaultScaleButton.setEnabled(false);
			this.axisScaleButton.setEnabled(false);
			// A programmatic setSelected fires no ActionEvent, so refreshState is called directly
			// to show the unit combos and compute the factor; both combos exist by this point.
			this.unitScaleButton.setSelected(true);
			this.refreshState();
		}
		return scalePanel;
	}
	
	/**
	 * Converts 1.0 of the import unit into the export unit and writes the resulting factor into
	 * scaleField as text. For example, if one import unit equals 1000 export units, the field
	 * reads "1000.0".
	 */
	private void updateScale () {
		Anchor sourceUnit = (Anchor)this.importUnitCombo.getSelectedItem();
		Anchor targetUnit = (Anchor)this.exportUnitCombo.getSelectedItem();
		Measure factor = new Measure<>(sourceUnit, 1.0).convertTo(targetUnit);
		this.scaleField.setText(Double.toString(factor.doubleValue()));
	}
	
	/**
	 * In unit mode scaleField and its label are disabled, the unit combos are shown and the factor
	 * is recomputed. The Y and Z fields and their labels are shown only in axis mode.
	 */
	private void refreshState () {
		boolean b = DialogMode2.isSecondary();
		boolean isRelative = this.relativeButton.isSelected();
		
		String rel = isRelative? "" : "";
		this.originXLabel.setText(rel + "");
		this.originYLabel.setText(rel + "");
		this.originZLabel.setText(rel + "");
		boolean axisScale = this.axisScaleButton.isSelected();
		boolean unitScale = this.unitScaleButton.isSelected();
		this.scaleField.setEnabled(!unitScale);
		this.scaleLabel.setEnabled(!unitScale);
		this.scaleYField.setVisible(axisScale);
		this.scaleYLabel.setVisible(axisScale);
		this.scaleZField.setVisible(axisScale);
		this.scaleZLabel.setVisible(axisScale);
		this.importUnitLabel.setVisible(unitScale);
		this.importUnitCombo.setVisible(unitScale);
		this.exportUnitLabel.setVisible(unitScale);
		this.exportUnitCombo.setVisible(unitScale);
		if (unitScale) {
			this.updateScale();
		}
		if (!axisScale) {
			this.scaleLabel.setText(Localizer.get(strings[1], ""));
			if(b) {
				return;
			}
		}
		this.scaleLabel.setText(Localizer.get(strings[1], ""));
	}
	
	/**
	 * Showing the dialog registers it with AppContext2 and centres it on the main window; hiding
	 * it unregisters it before the superclass call.
	 */
	@Override
	public void setVisible (boolean visible){
		boolean b = DialogMode2.isPrimary();
		if (visible) {
			AppContext2.getInstance().register(this);
			this.setLocationRelativeTo(AppContext2.getInstance().getMainWindow());
			if (b) {
				AppContext2.getInstance().unregister(this);
			}
			
		} else {
			AppContext2.getInstance().unregister(this);
		}
		super.setVisible(visible);
	}
	
	/**
	 * Returns 0 after any commit or resetBaseline, and 2 otherwise.
	 */
	public int getExitCode () {
		return exitCode;
	}
	
	protected void applyAndKeep () {
		this.commit(true);
	}
	
	/**
	 * Applies an identity matrix against originalStore and then makes that store current, so the
	 * next commit starts from the baseline. If applyTransform throws, the message goes to stderr
	 * and the buttons keep their state.
	 */
	protected void resetTransform () {
		try {
			geometry.Matrix4 transform = new geometry.Matrix4();
			try {
				transform.setIdentity();
				if (this.document!=null) {
					this.document.applyTransform(transform, this.originalStore, true, false, true, true);
					this.currentStore = this.originalStore;
				}
			} catch (Exception e) {
				// passThrough returns the same exception, so this rethrows it to the outer catch
				// unchanged.
				throw passThrough(e);
			}
			
			this.setActionsEnabled(false);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Reset always follows the flag, but Close follows it only in FREE mode; in other modes Close
	 * stays enabled.
	 */
	private void setActionsEnabled (boolean enabled) {
		this.resetButton.setEnabled(enabled);
		if (this.mode==DialogMode2.FREE) {
			this.closeButton.setEnabled(enabled);
		}
	}
	
	/**
	 * commit catches its own exceptions, so the dialog is disposed even if applying failed.
	 */
	protected void applyAndClose () {
		this.commit(false);
		this.dispose();
	}
	
	/**
	 * Rolls back to originalStore before disposing; exitCode is not touched.
	 */
	protected void cancelAndClose () {
		this.resetTransform();
		this.dispose();
	}
	
	/**
	 * exitCode becomes 0 before the null check, so a caller sees 0 even when there is no document.
	 * keep is passed as the last applyTransform argument. After success the document's new store
	 * becomes currentStore. With keep, Reset and Close are enabled; without keep, the result
	 * becomes the new baseline. Any exception is printed to stderr, and the remaining steps are
	 * skipped.
	 */
	private void commit (boolean keep) {
		try {
			this.exitCode = 0;
			if (this.document==null) {
				return;
			}
			geometry.Matrix4 transform = this.buildMatrix();
			try {
				this.document.applyTransform(transform, this.currentStore, true, false, true, keep);
				this.currentStore = this.document.getPropertyStore();
				this.setActionsEnabled(keep);
				if (!keep) {
					this.resetBaseline();
				}
			} catch (Exception e) {
				throw passThrough(e);
			}
			// In relative mode the shown position is re-read, since the document has just been
			// transformed.
			if (this.relativeButton.isSelected()) {
				this.updatePosition();
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	
    /**
     * After this, a later resetTransform returns to the committed state instead of the state when
     * the dialog opened.
     */
    protected void resetBaseline() {
        this.originalStore = this.currentStore;
        this.exitCode = 0;
        this.setActionsEnabled(false);
    }
	
	/**
	 * Every input is read fresh from the controls, so text typed since the last commit is used.
	 */
	protected geometry.Matrix4 buildMatrix () {
		boolean fromOrigin = this.relativeButton.isSelected();
		geometry.Vector32 position = this.getPosition();
		geometry.Vector3 origin = this.getOrigin();
		geometry.Vector3 offset = this.getOffset();
		geometry.Vector3 scale = this.getScale();
		Database db = this.database;
		Unit exportFormat = this.getExportFormat();
		Unit importFormat = this.getImportFormat();

		return Converter.buildTransform(fromOrigin, position, origin, offset, scale, db,
				exportFormat, importFormat);
	}
	
	protected geometry.Vector32 getPosition () {
		return this.coordinateEditor.getValue();
	}
	
	/**
	 * Each component is written with Double.toString, so an x of 1.5 shows as "1.5".
	 */
	public void setOrigin (geometry.Vector3 origin) {
		this.originXField.setText(Double.toString(origin.x));
		this.originYField.setText(Double.toString(origin.y));
		this.originZField.setText(Double.toString(origin.z));
	}
	
	/**
	 * A field for which Anchor.parse returns null counts as 0 on that axis.
	 */
	public geometry.Vector3 getOrigin () {
		geometry.Vector3 origin = new geometry.Vector3();
		Double d = Anchor.parse(this.originXField.getText());
		origin.x = (d==null)? 0 : d.doubleValue();
		d = Anchor.parse(this.originYField.getText());
		origin.y = (d==null)? 0 : d.doubleValue();
		d = Anchor.parse(this.originZField.getText());
		origin.z = (d==null)? 0 : d.doubleValue();
		return origin;
	}
	
	
	public void setOffset (geometry.Vector3 offset) {
		this.offsetXField.setText(Double.toString(offset.x));
		this.offsetYField.setText(Double.toString(offset.y));
		this.offsetZField.setText(Double.toString(offset.z));
	}
	
	/**
	 * Parses the offset the same way as getOrigin: an axis whose text Anchor.parse cannot turn
	 * into a value becomes 0.
	 */
	public geometry.Vector3 getOffset () {
		boolean b = DialogMode2.isSecondary();
		geometry.Vector3 offset = new geometry.Vector3();
		boolean flag = b;
		Double d = Anchor.parse(this.offsetXField.getText());
		offset.x = (d==null)? 0 : d.doubleValue();
		d = Anchor.parse(this.offsetYField.getText());
		offset.y = (d==null)? 0 : d.doubleValue();
		d = Anchor.parse(this.offsetZField.getText());
		offset.z = (d==null)? 0 : d.doubleValue();
		if (ArgChecks.getArgs()==null) {
			DialogMode2.setPrimary(!flag);
		}
		return offset;
	}
	
	
	public Unit getImportFormat () {
		return (Unit)this.importFormatCombo.getSelectedItem();
	}
	
	public Unit getExportFormat () {
		return (Unit)this.exportFormatCombo.getSelectedItem();
	}
	
	
	public void setImportFormat (Unit format) {
		this.importFormatCombo.setSelectedItem(format);
	}
	
	public void setExportFormat (Unit format) {
		this.exportFormatCombo.setSelectedItem(format);
	}
	
	
	public Anchor getImportUnit () {
		return (Anchor)this.importUnitCombo.getSelectedItem();
	}
	
	public Anchor getExportUnit () {
		return (Anchor)this.exportUnitCombo.getSelectedItem();
	}
	
	
	public void setImportUnit (Anchor unit) {
		this.importUnitCombo.setSelectedItem(unit);
	}
	
	public void setExportUnit (Anchor unit) {
		this.exportUnitCombo.setSelectedItem(unit);
	}
	
	
	/**
	 * X falls back to 1.0 when parsing fails. Y and Z copy X unless axis mode is on, in which case
	 * they are parsed from their own fields with the same 1.0 fallback. For example, if X parses
	 * to 2.0 outside axis mode, the input is (2,2,2).
	 */
	private geometry.Vector3 getScale () {
		Double scaleX = Anchor.parse(this.scaleField.getText());
		if (scaleX==null) {
			scaleX = 1.0;
		}
		Double scaleY = (this.axisScaleButton.isSelected()) ? Anchor.parse(this.scaleYField.getText()) : scaleX;
		if (scaleY==null) {
			scaleY = 1.0;
		}
		Double scaleZ = (this.axisScaleButton.isSelected()) ? Anchor.parse(this.scaleZField.getText()) : scaleX;
		if (scaleZ==null) {
			scaleZ = 1.0;
		}
		Matrix matrix = App.getInstance().getMatrix();
		// The raw scale passes through Transform.apply with the application's matrix, and the
		// absolute value of each component is then taken, so a result of -0.5 becomes 0.5.
		geometry.Vector3 scale = Transform.apply(new geometry.Vector3(scaleX, scaleY, scaleZ), matrix, this.database);
		scale.x = Math.abs(scale.x);
		scale.y = Math.abs(scale.y);
		scale.z = Math.abs(scale.z);
		return scale;
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		return this.isActive();
	}
	
	//////////////// Event Listeners ////////////////
	
	private void onEscape (ActionEvent ev) {
		this.cancelAndClose();
		return;
	}
	
	private void onOkClicked (ActionEvent ev) {
		this.applyAndClose();
		return;
	}
	
	private void onResetClicked (ActionEvent ev) {
		this.resetTransform();
		return;
	}
	
	private void onApplyClicked (ActionEvent ev) {
		this.applyAndKeep();
		return;
	}
	
	
	/**
	 * In FREE mode with a document, applies the matrix from Arrays2.createMatrix against
	 * currentStore with keep false before closing. A failure is printed to stderr, and the dialog
	 * is still disposed.
	 */
	private void onCloseClicked (ActionEvent ev) {
		try {
			if (this.mode == DialogMode2.FREE && this.document!=null) {
				try {
					this.document.applyTransform(Arrays2.createMatrix(), this.currentStore, true, false, true, false);
				} catch (Exception e) {
					throw passThrough(e);
				}
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		this.dispose();
	}
	
	private void onAbsoluteChanged (ActionEvent ev) {
		this.refreshState();
	}
	
	private void onRelativeChanged (ActionEvent ev) {
		this.refreshState();
	}
	
	private void onDefaultScaleChanged (ActionEvent ev) {
		this.refreshState();
	}
	
	private void onAxisScaleChanged (ActionEvent ev) {
		this.refreshState();
	}
	
	private void onUnitScaleChanged (ActionEvent ev) {
		this.refreshState();
	}
	
	/**
	 * Both unit combos recompute the factor directly instead of going through refreshState.
	 */
	private void onImportUnitChanged (ActionEvent ev) {
		this.updateScale();
	}
	
	private void onExportUnitChanged (ActionEvent ev) {
		this.updateScale();
	}
	/**
	 * Returns its argument, so that `throw passThrough(e)` rethrows the caught exception as-is.
	 */
	private static Exception passThrough(final Exception e) {
		return e;
	}

	/**
	 * The table that labels, localizer keys and layout constraints are read from by index
	 * throughout the class; the static initializer below fills it.
	 */
	private static final String[] strings;
	private static final String firstString;

	static {
		// 92 slots; each decoded chunk fills the next slot in order across both passes.
		final String[] array = new String[92];
		int n = 0;
		String s = "";
		int length = s.length();
		char c = '\u0019';
		int n2 = -1;
		int key = 112;
		boolean secondPart = false;
		while (length > 0) {
			// each chunk is prefixed by its length, chars are XORed with the key and a 7-step mask
			final char[] charArray = s.substring(++n2, n2 + c).toCharArray();
			int n3 = 0;
			do {
				int mask;
				switch (n3 % 7) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 118;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 35;
						break;
					default:
						mask = 112;
						break;
				}
				// The key stays fixed for a whole pass, and the mask changes with the character's
				// position modulo 7.
				charArray[n3] = (char)(charArray[n3] ^ (key ^ mask));
				++n3;
			} while (n3 < charArray.length);
			array[n++] = new String(charArray).intern();
			// The character just after a chunk gives the length of the next chunk; the pass ends
			// when n2 reaches the end of the source.
			if ((n2 += c) < length) {
				c = s.charAt(n2);
				continue;
			}
			// Stops after the second pass; otherwise the loop switches to the second source.
			if (secondPart) {
				break;
			}
			// The second pass restarts the chunk position and uses its own key and first chunk
			// length.
			s = "";
			length = s.length();
			c = '\r';
			n2 = -1;
			key = 123;
			secondPart = true;
		}
		strings = array;
		firstString = ImportExportDialog.strings[1];
	}
}
