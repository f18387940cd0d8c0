/*
 * Builds a compact Swing control for stepping the selected shape. A spinner holds the amount,
 * minus and plus buttons apply it, and three exclusive toggles choose which axis of the
 * transformer's matrix the step follows. Each button press runs applyStep, which parses the
 * spinner text as a length or a degree measure according to the application-wide transform mode,
 * then has the transformer prepare, apply and commit the change. The mode field is shared by the
 * toggle listeners, updateLabel and applyStep, and spinner changes or unit-converter notifications
 * refresh the info label and tooltip. Display strings and mode identifiers come from a table
 * filled in the static initializer.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSpinner.NumberEditor;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.EventListenerList;

import geometry.Vector2;
import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel innerPanel;
	/**
	 * Re-entrancy guard for notifyListeners, so a listener that triggers another notification does
	 * not start a nested round.
	 */
	private boolean notifying = false;
	
	/**
	 * Mode identifiers set in the static initializer from the label table; applyStep compares mode
	 * against them with equals, so they act as tags rather than display text.
	 */
	public static final String MODE_FIRST;
	public static final String MODE_SECOND;
	public static final String MODE_THIRD;
	public static final int TRANSLATE_STEP = 1;
	public static final int ROTATE_STEP = 2;
	
	/**
	 * Current axis mode, written by the toggle listeners; the constructor overwrites this initial
	 * value with MODE_FIRST when it preselects the first toggle.
	 */
	private String mode = TransformPanel.labels[20];
	
	private int scale = 1;
	private AppContext3 document = null;
	private final EventListenerList listeners = new EventListenerList();
	private JSpinner spinner;
	private SpinnerNumberModel spinnerModel;
	private JButton incrementButton;
	private JButton decrementButton;
	/**
	 * Left and right inset, in pixels, shared by both step buttons and the spinner's text field.
	 */
	private int margin = 1;
	private double factor = 1.0;
	private JPanel togglePanel;
	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel labelPanel;
	private JLabel infoLabel;
	/**
	 * Taken from Settings once per instance; within this class it is only read back by getConfig
	 * or replaced by setConfig.
	 */
	private TransformPanelConfig config = Settings.getTransformPanelConfig();
	
	
	public JSpinner getSpinner() {
		return this.spinner;
	}
	
	public void addTransformPanelListener(TransformPanelListener listener) {
		listeners.add(TransformPanelListener.class, listener);
	}
	
	public void removeTransformPanelListener(TransformPanelListener listener) {
		listeners.remove(TransformPanelListener.class, listener);
	}
	
	public TransformPanelListener[] getTransformPanelListeners() {
		return listeners.getListeners(TransformPanelListener.class);
	}

	public TransformPanelConfig getConfig() {
		return config;
	}
	public void setConfig(TransformPanelConfig config) {
		this.config = config;
	}
	
	/**
	 * Reads the editor's raw text rather than the spinner model, so typed but uncommitted input is
	 * used. TRANSLATE parses it as a length, ROTATE as degrees, and DEFAULT or a parse that yields
	 * no measure returns null, which makes applyStep stop.
	 */
	public Double parseValue(TransformMode transformMode) {
		
		String textValue = this.findTextField(spinner).getText();
		
		Measure m = null;
		switch(transformMode) {
		
		case TRANSLATE:
		    m = Converter.parse(textValue, UnitType.LENGTH);
			break;
		case ROTATE:
			m = Unit.DEGREE.parse(textValue, true);
			break;
		case DEFAULT:
			// ignore
			break;
		}
		
		if (m != null) {
			return m.doubleValue();
		} else {
			return null;
		}
	}
	
	
	/**
	 * Returns the model's committed number, which may lag the editor text that parseValue reads
	 * while an edit is still uncommitted.
	 */
	public double getSpinnerValue() {
		return spinnerModel.getNumber().doubleValue();
	}
	
	public double getFactor() {
		return factor;
	}
	
	/**
	 * Sets the spinner step size from the caret position in the text field.
	 * 
	 */
	public void updateStepSize() {

		final JFormattedTextField tf = findTextField(spinner);
		
		// Caret index counts characters from the start of the text, so a caret nearer the end
		// yields a smaller step.
		int caret = tf.getCaretPosition();
		String text  = tf.getText();
		int currentLength = text.length();
		int periodIndex = text.indexOf("");
		
		int base = 1;
		int newStep;
		// Without the searched index the step is the number of characters from the caret to the
		// end plus one, e.g. text of length 6 with the caret at 2 gives 5; otherwise it is the
		// distance to that index plus one, clamped to at least 1.
		if(periodIndex == -1) {
			newStep = base * (currentLength - caret + 1);
			
		} else {
			newStep = base * Math.max(1, periodIndex - caret + 1);
			
		}
		// Replaces the model's initial 0.01 step with a whole number, so the spinner arrows then
		// change the value in integer steps.
		spinnerModel.setStepSize(newStep);
		System.out.println(new StringBuilder(TransformPanel.labels[46]).append(((1.0d*factor))).toString());
	}
	
	/**
	 * Creates a Transform panel that can be used with translations and 
	 * rotations. 
	 */
	public TransformPanel(final AppContext3 appCtx, Container p, String layoutConstraints, int columnConstraints, int rowConstraints) {

				
		setBorder(null);
		
		document = appCtx;

		// Any exception here ends construction and is only logged at debug level, leaving whatever
		// components were already built.
		try {
			
			innerPanel = new JPanel();
			this.setLayout(new MigLayout(TransformPanel.labels[19], TransformPanel.labels[55], TransformPanel.labels[29]));

			this.setPreferredSize(new Dimension(120, 86));
			
			
			innerPanel.setLayout(new MigLayout(
					TransformPanel.labels[53],
					TransformPanel.labels[41],
					TransformPanel.labels[43]));
			this.add(innerPanel, TransformPanel.labels[17]);
			

			this.decrementButton = new JButton("");
			this.decrementButton.setIcon(IconLoader.getIcon(
					TransformPanel.labels[35],
					TransformPanel.labels[31],
					16
					));
			decrementButton.setMargin(new Insets(0, margin, 0, margin));
			// The minus button applies the typed amount along the negative direction of the chosen
			// axis.
			decrementButton.addActionListener((ae) -> {
				this.applyStep(-1);
			});
			
			

			this.togglePanel = new JPanel();
			innerPanel.add(togglePanel, TransformPanel.labels[50]);
			togglePanel.setLayout(
					new MigLayout(
					TransformPanel.labels[53],
					TransformPanel.labels[36],
					TransformPanel.labels[49]));

			this.firstToggle = new JToggleButton("");
			// First toggle starts selected and mode is set to match, so applyStep has a valid axis
			// before any toggle is clicked.
			this.firstToggle.setSelected(true);
			this.mode = MODE_FIRST;
			// The ButtonGroup keeps exactly one toggle selected; each toggle's listener then
			// records its mode and refreshes the label.
			modeGroup.add(this.firstToggle);
			String base = TransformPanel.labels[48];
			String on = TransformPanel.labels[28];
			String off = TransformPanel.labels[16];
			
			// The same icon base gets one variant for the unselected state and another for the
			// selected state.
			firstToggle.setIcon(IconLoader.getIcon(base, on, 24));
			this.firstToggle.setSelectedIcon(IconLoader.getIcon(base, off, 24));
			this.firstToggle.setToolTipText(TransformPanel.labels[0]);
			this.firstToggle.setMargin(new Insets(0, 0, 0, 0));
			this.firstToggle.setBorderPainted(false);
			this.firstToggle.setOpaque(true);
			this.firstToggle.setContentAreaFilled(false);
			firstToggle.addActionListener(e -> {
				this.mode = MODE_FIRST;
				updateLabel();
			});
			
			
			this.togglePanel.add(this.firstToggle, TransformPanel.labels[27]);
			
			
			
			
			this.secondToggle = new JToggleButton("");
			this.modeGroup.add(secondToggle);
			this.secondToggle.setIcon(IconLoader.getIcon(
					TransformPanel.labels[48],
					TransformPanel.labels[57],
					24));
			this.secondToggle.setSelectedIcon(IconLoader.getIcon(TransformPanel.labels[48], TransformPanel.labels[56], 24));
			this.secondToggle.setToolTipText(TransformPanel.labels[23]);
			this.secondToggle.setMargin(new Insets(0, 0, 0, 0));
			this.secondToggle.setBorderPainted(false);
			this.secondToggle.setFocusPainted(true);
			this.secondToggle.setOpaque(true);
			this.secondToggle.setContentAreaFilled(false);
			this.secondToggle.addActionListener(e -> {

				this.mode = MODE_SECOND;
				updateLabel();
			});
		
			this.togglePanel.add(this.secondToggle, TransformPanel.labels[25]);
			
			this.thirdToggle = new JToggleButton("");
			this.modeGroup.add(thirdToggle);
			this.thirdToggle.setIcon(IconLoader.getIcon(
					TransformPanel.labels[48],
					TransformPanel.labels[32],
					24));
			this.thirdToggle.setSelectedIcon(IconLoader.getIcon(TransformPanel.labels[48], TransformPanel.labels[21], 24));
			this.thirdToggle.setToolTipText(TransformPanel.labels[54]);
			this.thirdToggle.setMargin(new Insets(0, 0, 0, 0));
			this.thirdToggle.setBorderPainted(false);
			this.thirdToggle.setFocusPainted(true);
			this.thirdToggle.setOpaque(true);
			this.thirdToggle.setContentAreaFilled(false);
			this.thirdToggle.addActionListener(e -> {

				this.mode = TransformPanel.labels[11];
				updateLabel();
			});
			this.togglePanel.add(this.thirdToggle, TransformPanel.labels[42]);
			
			innerPanel.add(this.decrementButton, TransformPanel.labels[34]);
			// Starts at 1.0 within 0 to 1000; updateStepSize later changes the 0.01 step.
			spinnerModel = new SpinnerNumberModel(1.0, 0.0, 1000.0, 0.01);
			// Any model change rewrites the label so it shows the current amount.
			this.spinnerModel.addChangeListener(ce -> {
				updateLabel();
			});
			spinner = new JSpinner(this.spinnerModel);
			NumberEditor numberEditor = (NumberEditor)spinner.getEditor(); 
			final DecimalFormat decimalFormat = numberEditor.getFormat();
			
			innerPanel.add(spinner, TransformPanel.labels[13]);
			// Styling is skipped when the editor has no formatted text field.
			final JFormattedTextField f = findTextField(spinner);
			if (f != null) {
				f.setHorizontalAlignment(JFormattedTextField.CENTER);
				f.setMargin(new Insets(0, margin, 0, margin));
				f.setFont(new Font(TransformPanel.labels[26], Font.BOLD, 10));
			}
			
			// Key releases recompute the step size from the caret position.
			f.addKeyListener(new KeyHandler2(this));
			incrementButton = new JButton("");
			incrementButton.addActionListener(ae -> {
				this.applyStep(1);
			});
			incrementButton.setMargin(new Insets(0, margin, 0, margin));
			
			
			incrementButton.setIcon(IconLoader.getIcon(
					TransformPanel.labels[9],
					TransformPanel.labels[39],
					16));
			
			innerPanel.add(incrementButton, TransformPanel.labels[24]);
			
			labelPanel = new JPanel();
			innerPanel.add(labelPanel, TransformPanel.labels[2]);
			labelPanel.setLayout(new MigLayout(TransformPanel.labels[53], TransformPanel.labels[22], TransformPanel.labels[7]));
			
			infoLabel = new JLabel(TransformPanel.labels[30]);
			labelPanel.add(infoLabel, TransformPanel.labels[52]);
			
			// The label is refreshed when length or angle unit settings change, since both units
			// appear in the label text.
			Converter.addObserver(this::onModelChanged, UnitType.LENGTH.getKey());
			Converter.addObserver(this::onModelChanged, UnitType.ANGLE.getKey());

		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}
	
	/**
	 * Signature matches java.util.Observer so it can be passed as a method reference.
	 */
	public void onModelChanged(Observable observable, Object value) {
		updateLabel();
	}
	
	/**
	 * Reads the application-wide transform mode, not this panel's mode, to choose between the
	 * length and degree layouts; DEFAULT leaves label and tooltip unchanged.
	 */
	public void updateLabel() {

		AppContext3 ctx = this.document;
		Transformer2 trans = ctx.getTransformer();
		TransformMode tm = App2.getInstance().transformMode;
		switch(tm) {
		
		case TRANSLATE:
			String translateTextFormat = 
					TransformPanel.labels[47]
					+ Messages2.getString(TransformPanel.labels[15])
					+ TransformPanel.labels[33];
			// Part of the mode identifier is removed before it is inserted into the label, so the
			// label shows a shorter axis name.
			String bareMode = mode.replace(TransformPanel.labels[4], "");
			String tval= String.format(
					translateTextFormat,
					ValueFormatter.format(Double.valueOf(getSpinnerValue())),
					bareMode );
			infoLabel.setText(tval);
			// Tooltip names the pivot reference used for translation.
			tval = String.format(
					Messages2.getString(TransformPanel.labels[40]),
					Transformer2.Reference.PIVOT.name());
			setToolTipText(tval);
			break;
		case ROTATE:
			String rotateTextFormat = 
					TransformPanel.labels[14]
					+ Messages2.getString(TransformPanel.labels[51])
					+ TransformPanel.labels[45];
			String modeClean = mode.replace(TransformPanel.labels[1], "");
			String val= String.format(
					rotateTextFormat,
					ValueFormatter.formatWithUnit(getSpinnerValue(), Unit.DEGREE),
					modeClean );
			infoLabel.setText(val);

			String tooltipFormat = 
					Messages2.getString(TransformPanel.labels[8]);
			val = String.format(tooltipFormat, Unit.DEGREE.name());
			setToolTipText(val);
			break;
		case DEFAULT:
			break;
		}
		
	}
	
	/**
	 * Finds and returns the nested JFormattedTextField
	 */
	public JFormattedTextField findTextField(JSpinner spinner) {

		// Only the standard DefaultEditor exposes a text field; any other editor is reported on
		// stderr and null is returned.
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			System.err.println(
					new StringBuilder(TransformPanel.labels[3]).append(spinner.getEditor().getClass()).append(TransformPanel.labels[38]).toString());
			return null;
		}
	}
	
	/**
	 * Direction is +1 or -1 from the step buttons. Each guard below returns silently, so nothing
	 * happens without a transformer, a selection, a selected shape or a non-DEFAULT transform
	 * mode.
	 */
	public void applyStep(int direction) {

		final Transformer2 transformer = document.getTransformer();
		
		if (transformer == null) return;
		
		final Selection2 sel = Selection2.getCurrent();
		
		if (sel == null) return;
		App2 app = App2.getInstance();
		
		final Shape shape = App.getSelectedShape();
		
		if (shape == null) return;
		Log.logger.debug(new StringBuilder(TransformPanel.labels[10]).append(shape.getName()).toString());
		Log.logger.debug(new StringBuilder(TransformPanel.labels[6]).append(App.getActiveScene() != null ? App.getActiveScene().getName() : "").toString());
		TransformMode transformMode = app.transformMode;
		
		if (transformMode == TransformMode.DEFAULT) {
			return;
		}
				
		Matrix matrix = transformer.getMatrix();
		
		Vector2 axis = null;
		
		
		// The first mode uses the negated forward axis, so stepping follows the opposite of the
		// matrix's forward direction; an unmatched mode leaves axis null and returns.
		if (this.mode.equals(MODE_FIRST)) {
			// Copies the matrix axis before negating so the matrix itself is not changed.
			axis = new Vector2(matrix.getForwardAxis());
			axis.negate();
		} else if (this.mode.equals(TransformPanel.labels[37])) {
			axis = new Vector2(matrix.getUpAxis());
		} else if (this.mode.equals(MODE_THIRD)) {
			axis = new Vector2(matrix.getRightAxis());
		}
		
		if (axis == null) return;
		
		
		// The shape decides whether it accepts this kind of transform.
		if(!shape.canTransform(transformMode, null)) return;
		
		Double parsed = parseValue(transformMode);		
		
		if (parsed == null) return;
		
		double value = parsed.doubleValue();

		if (transformMode == TransformMode.ROTATE) {
			// Converts degrees to radians (pi/180), e.g. 90 becomes about 1.5708.
			value *= 0.017453292519943295;
		}
		
		// Prepare must run before apply so the transformer knows shape, mode and reference; commit
		// then records the result for the shape and all selected items.
		transformer.prepare(shape, transformMode, app.transformReference);			
		transformer.apply(shape, axis, direction * value, sel);
		Transformer2.commit(shape, sel.getItems(), true);

	}
	
	
	
	/**
	 * Creates the event only when at least one listener exists, and shares one event across all
	 * listeners.
	 */
	private void notifyListeners() {
		try {
			if (!this.notifying) {
				this.notifying = true;
				TransformPanelEvent event = null;
				
				
				// EventListenerList returns a new array, so listeners added or removed during the
				// loop do not affect this round.
				for (TransformPanelListener l: getTransformPanelListeners()) {
					if (event == null) {
						event = new TransformPanelEvent(this);
					}
					l.panelChanged(event);
				}
				this.notifying = false;
			}

		} catch(Exception e) {
			Log.logger.error(new StringBuilder(TransformPanel.labels[5]).append(e.getMessage()).toString()); 
		}
		
		// Cleared again here so an exception thrown by a listener cannot leave the guard stuck on.
		this.notifying = false;
	}
	
	private static final String labels[];

	static {
		// Room for 58 entries; the second section is written starting at the count returned by the
		// first.
		String[] decoded = new String[58];
		int count = decodeSection("", 5, 66, decoded, 0);
		decodeSection("", 11, 23, decoded, count);
		labels = decoded;
		MODE_FIRST = labels[12];
		MODE_SECOND = labels[44];
		MODE_THIRD = labels[18];
	}

	/**
	 * Splits a packed section into length-prefixed chunks and decodes each
	 * into the label table, returning the next free index.
	 */
	private static int decodeSection(String packed, int firstLength, int key, String[] out, int count) {
		// Each chunk after the first is preceded by one character whose char value gives that
		// chunk's length; pos skips that character before the substring is taken.
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (length > 0) {
			pos++;
			out[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			// Stops once a chunk ends at or past the end of the packed text.
			if (pos >= length) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
		return count;
	}

	/**
	 * Each character is XORed with the key combined with a mask chosen by position, cycling
	 * through the seven masks.
	 */
	private static String decode(String chunk, int key) {
		final int[] masks = new int[]{27, 37, 3, 23, 50, 114, 57};
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
			index++;
		} while (index < chars.length);
		// Interned so equal strings share one instance.
		return new String(chars).intern();
	}

	/** Sets the spinner's step from the caret position as the user moves in the value. */
	static class KeyHandler2 extends java.awt.event.KeyAdapter {
		private final TransformPanel panel;

		KeyHandler2(TransformPanel panel) {
			this.panel = panel;
		}

		/**
		 * keyReleased fires after the caret has moved, so the new step uses the caret's final
		 * position.
		 */
		@Override
		public void keyReleased(java.awt.event.KeyEvent e) {
			panel.updateStepSize();
		}
	}
}
