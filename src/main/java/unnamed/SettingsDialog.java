/*
 * A modal Swing dialog that edits one CacheSettings object through check boxes, spinners, a text
 * field and four rotation radio buttons laid out in two MigLayout panels above an OK/Cancel row.
 * Values flow from settings to the controls in loadSettings, which runs at the end of construction
 * and again each time the dialog is shown through ComponentWatcher. Values flow back only in
 * saveSettings, reached from OK or Enter, while Cancel and Escape just hide the dialog. Every
 * label, tooltip and layout constraint is looked up in the STRINGS table, which the static
 * initializer fills once through decodeChunk. A disable-all box turns a group of option boxes off
 * in the form and forces their saved values to false.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog  {
	private static final long serialVersionUID = 1L;

	// 암호화된 문자열 표입니다. 정적 초기화 블록에서 복원됩니다.
	private static final String[] STRINGS;

	static {
		// The table has 138 slots, and the loop below fills them in order through count. The
		// packed text is read as two blocks, one after the other, and each block is decoded with
		// its own key.
		final String[] strings = new String[138];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk of a block has its length given in code, here 6; every later chunk is
		// preceded by a single character that holds its length.
		int chunkLength = 6;
		// Position starts at -1 so that the increment at the top of the loop lands on index 0. For
		// each later chunk, the same increment steps past its length character.
		int position = -1;
		int key = 113;
		boolean lastBlock = false;
		// Trace for the first block: position becomes 0, and the chunk is characters 0 to 5.
		// Position then moves to 6, and the character at 6 gives the next length. The next pass
		// starts reading at 7.
		while (packedLength > 0) {
			position++;
			final String chunk = packed.substring(position, position + chunkLength);
			strings[count++] = decodeChunk(chunk, key);
			position += chunkLength;
			if (position < packedLength) {
				// 다음 조각의 길이는 문자 하나로 저장되어 있습니다.
				chunkLength = packed.charAt(position);
				continue;
			}
			// The second time the end of a block is reached, lastBlock is already true, so the
			// loop stops instead of switching again.
			if (lastBlock) {
				break;
			}
			// 두 번째 블록으로 넘어갑니다.
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0088';
			position = -1;
			key = 6;
		}
		STRINGS = strings;
	}

	/**
	 * Each character is XORed with key ^ mask, where the mask cycles through seven fixed values by
	 * character index. For example, with key 113 the character at index 8 uses mask 104 (8 % 7 =
	 * 1), so it is XORed with 113 ^ 104 = 25. Applying the same XOR twice gives back the input.
	 */
	private static String decodeChunk(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 19;
				break;
			case 3:
				mask = 88;
				break;
			case 4:
				mask = 99;
				break;
			case 5:
				mask = 84;
				break;
			default:
				mask = 97;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		// Interning makes equal table entries share one String instance.
		return new String(chars).intern();
	}
	
	/* (non-Java-doc)
	 * ESCAPE 키를 통해 창을 닫기 위해 생성하고 관련 설정해줍니다.
	 */
	ActionListener escapeListener = (actionEvent) -> {
		// Escape hides the dialog the same way Cancel does, so nothing in the form is copied into
		// settings.
		closeDialog();
	};
	
	/**
	 * Returns the dialog's own settings object, the same one saveSettings writes into, so a caller
	 * holding it sees every later save.
	 */
	public CacheSettings getSettings() {
		return settings;
	}

	/* (non-Java-doc)
	 * 현재 다이얼로그에서 관리하는 설정 정보를 가지고 있는 변수입니다.
	 */
	private CacheSettings settings = new CacheSettings();
	
	public SettingsDialog(Window parent) {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// visible, and a call to setVisible(true) does not return until the dialog is hidden.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
	
		// The watcher calls loadSettings on every show, so edits left behind by Cancel or Escape
		// are replaced with the saved values the next time the dialog opens.
		addComponentListener(new ComponentWatcher(this));
		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); 
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever control inside the dialog has focus.
		this.getRootPane().registerKeyboardAction(escapeListener, stroke, 
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		
		// 창 생성
		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		// contentPanel and settings are usable here because field initializers run after super()
		// and before the rest of this constructor body.
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[57]);
		// MigLayout takes layout, column and row constraints in that order, and all three are
		// taken from the table here.
		contentPanel.setLayout(new MigLayout(STRINGS[121], STRINGS[108], STRINGS[2]));
		


		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[21]), STRINGS[137], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(settingsPanel, STRINGS[72]);
		settingsPanel.setLayout(new MigLayout("", STRINGS[43], STRINGS[98]));

		
		disableAllBox = new JCheckBox(STRINGS[27]);
		disableAllBox.setToolTipText(STRINGS[110]);
		// This listener enables or disables the option boxes listed below, depending on whether
		// disable-all is ticked. loadSettings triggers it with doClick, so the enabled states
		// follow settings.disableAll as well as user clicks.
		disableAllBox.addActionListener((actionEvent) -> {
			// a scratch copy: the dialog's settings change only when OK saves the form
			final CacheSettings settings = new CacheSettings();
			settings.disableAll = disableAllBox.isSelected();

			// 비활성화/활성화 설정
			optionBox.setEnabled(!settings.disableAll);
			secondOptionBox.setEnabled(!settings.disableAll);
			fourthOptionBox.setEnabled(!settings.disableAll);
			trimBox.setEnabled(!settings.disableAll);
			enabledOptionBox.setEnabled(!settings.disableAll);
			hintedOptionBox.setEnabled(!settings.disableAll);
			pagingBox.setEnabled(!settings.disableAll);
			primaryBox.setEnabled(!settings.disableAll);
			plainOptionBox.setEnabled(!settings.disableAll);
			pathBox.setEnabled(!settings.disableAll);

			if (settings.disableAll) {
				settings.optionOn = false;
				settings.secondOptionOn = false;
				settings.pathOn = false;
				settings.fourthOptionOn = false;
				settings.trimOn = false;
				settings.enabledOptionOn = false;
				settings.darkOptionOn = false;
				settings.hintedOptionOn = false;
				settings.primaryOn = false;
				settings.plainOptionOn = false;
				return;
			}

			settings.optionOn = optionBox.isSelected();
			settings.secondOptionOn = secondOptionBox.isSelected();
			settings.pathOn = pathBox.isSelected();
			settings.fourthOptionOn = fourthOptionBox.isSelected();
			settings.plainOptionOn = plainOptionBox.isSelected();
			settings.trimOn = trimBox.isSelected();
			settings.enabledOptionOn = enabledOptionBox.isSelected();
			settings.darkOptionOn = darkOptionBox.isSelected();
			settings.hintedOptionOn = hintedOptionBox.isSelected();
			settings.primaryOn = primaryBox.isSelected();
			settings.blueOptionOn = blueOptionBox.isSelected();
			settings.basicOptionOn = basicOptionBox.isSelected();

			settings.advancedOptionOn = advancedOptionBox.isSelected();
			settings.specialOptionOn = specialOptionBox.isSelected();
		});
		settingsPanel.add(disableAllBox, STRINGS[85]);

		
		basicOptionBox = new JCheckBox(STRINGS[37]);
		basicOptionBox.setToolTipText(STRINGS[12]);
		settingsPanel.add(basicOptionBox, STRINGS[23]);
		
		trimBox = new JCheckBox(STRINGS[61]);
		settingsPanel.add(trimBox, STRINGS[126]);
		
		optionBox = new JCheckBox(STRINGS[17]);
		optionBox.setForeground(new Color(25, 25, 112));
		optionBox.setToolTipText(STRINGS[53]);
		settingsPanel.add(optionBox, STRINGS[3]);

		

		secondOptionBox = new JCheckBox(STRINGS[77]);
		settingsPanel.add(secondOptionBox, STRINGS[47]);
		// Defaults set on controls in this constructor only last until loadSettings runs at its
		// end and copies the values held in settings.
		secondOptionBox.setSelected(true);



		advancedOptionBox = new JCheckBox(STRINGS[16]);

		// Four table entries are joined into the text that buildTooltip places inside its fixed
		// frame.
		final StringBuilder constructedTip = new StringBuilder(STRINGS[89]);
		constructedTip.append(STRINGS[102]);
		constructedTip.append(STRINGS[132]);
		constructedTip.append(STRINGS[78]);

		advancedOptionBox.setToolTipText(buildTooltip(constructedTip.toString()));
		advancedOptionBox.setSelected(false);
		settingsPanel.add(advancedOptionBox, STRINGS[95]);

		
		specialOptionBox = new JCheckBox(STRINGS[96]);
		specialOptionBox.setToolTipText(STRINGS[135]);
		specialOptionBox.setSelected(false);
		settingsPanel.add(specialOptionBox, STRINGS[13]);
		
		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		settingsPanel.add(radioPanel, STRINGS[90]);
		// The radio panel holds the path box, the path field, a label and the four rotation
		// buttons.
		radioPanel.setLayout(new MigLayout("", STRINGS[34], STRINGS[111]));
		
		pathBox = new JCheckBox(STRINGS[93]);
		radioPanel.add(pathBox, STRINGS[63]);
		pathBox.setSelected(true);
		
		pathField = new JTextField();
		radioPanel.add(pathField, STRINGS[122]);
		pathField.setHorizontalAlignment(SwingConstants.CENTER);
		pathField.setText(STRINGS[124]);

		pathField.setColumns(10);
		
		textLabel = new JLabel(STRINGS[112]);
		radioPanel.add(textLabel, STRINGS[35]);
		
		radioLeft = new JRadioButton(STRINGS[9]);
		// Adding the four radios to one ButtonGroup keeps at most one of them selected. Selecting
		// one deselects the others.
		rotationGroup.add(radioLeft);
		radioPanel.add(radioLeft, STRINGS[66]);
		
		radioNoRotation = new JRadioButton(STRINGS[71]);
		rotationGroup.add(radioNoRotation);
		radioNoRotation.setSelected(true);
		radioPanel.add(radioNoRotation, STRINGS[6]);
		
		radioRight = new JRadioButton(STRINGS[118]);
		rotationGroup.add(radioRight);
		radioPanel.add(radioRight, STRINGS[123]);
		
		radioFlip = new JRadioButton(STRINGS[130]);
		rotationGroup.add(radioFlip);
		radioPanel.add(radioFlip, STRINGS[70]);
		
		fourthOptionBox = new JCheckBox(STRINGS[56]);
		fourthOptionBox.setSelected(true);
		settingsPanel.add(fourthOptionBox, STRINGS[28]);
		
		plainOptionBox = new JCheckBox(STRINGS[67]);
		plainOptionBox.setForeground(Color.BLACK);
		settingsPanel.add(plainOptionBox, STRINGS[82]);
		
		enabledOptionBox = new JCheckBox(STRINGS[39]);
		
		enabledOptionBox.setToolTipText(STRINGS[19]);
		enabledOptionBox.setSelected(true);
		settingsPanel.add(enabledOptionBox, STRINGS[117]);
		
		darkOptionBox = new JCheckBox(STRINGS[4]);
		darkOptionBox.setForeground(Color.BLACK);
		darkOptionBox.setToolTipText(STRINGS[107]);
		settingsPanel.add(darkOptionBox, STRINGS[10]);
		
		hintedOptionBox = new JCheckBox(STRINGS[24]);
		hintedOptionBox.setToolTipText(STRINGS[113]);
		settingsPanel.add(hintedOptionBox, STRINGS[75]);
		
		sizeLimitBox = new JCheckBox(STRINGS[31]);
		sizeLimitBox.setEnabled(false);
		sizeLimitBox.setToolTipText(STRINGS[64]);
		settingsPanel.add(sizeLimitBox, STRINGS[1]);
		
		lockedPagingBox = new JCheckBox(STRINGS[103]);
		lockedPagingBox.setToolTipText(STRINGS[25]);
		lockedPagingBox.setEnabled(false);
		settingsPanel.add(lockedPagingBox, STRINGS[83]);
		
		pagingBox = new JCheckBox(STRINGS[54]);
		pagingBox.setToolTipText(STRINGS[25]);
		settingsPanel.add(pagingBox, STRINGS[133]);
		
		pageSizeSpinner = new JSpinner();
		// The arguments are initial 512, minimum 512, maximum 4096 and step 512, so the arrows
		// move through 512, 1024, and so on up to 4096.
		pageSizeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(512), Integer.valueOf(512), Integer.valueOf(4096), Integer.valueOf(512)));
		pageSizeSpinner.setToolTipText(STRINGS[11]);
		settingsPanel.add(pageSizeSpinner, STRINGS[33]);
		
		primaryBox = new JCheckBox(STRINGS[7]);
		primaryBox.setForeground(new Color(25, 25, 112));
		// Action events come from user clicks or doClick, not from setSelected, so dependentBox
		// follows primaryBox only when primaryBox is toggled one of those ways.
		primaryBox.addActionListener((event) -> {
			dependentBox.setEnabled(primaryBox.isSelected());
		});
		primaryBox.setToolTipText(STRINGS[49]);
		primaryBox.setSelected(true);
		settingsPanel.add(primaryBox, STRINGS[84]);
		
		dependentBox = new JCheckBox(STRINGS[79]);
		dependentBox.setEnabled(false);
		dependentBox.setSelected(false);
		settingsPanel.add(dependentBox, STRINGS[8]);		
		
		blueOptionBox = new JCheckBox(STRINGS[29]);
		blueOptionBox.setForeground(new Color(25, 25, 112));
		settingsPanel.add(blueOptionBox, STRINGS[87]);
		
		pathLabel = new JLabel(STRINGS[74]);
		pathLabel.setForeground(new Color(25, 25, 112));
		settingsPanel.add(pathLabel, STRINGS[18]);
		
		limitBox = new JCheckBox(STRINGS[55]);
		limitBox.setToolTipText(STRINGS[44]);
		settingsPanel.add(limitBox, STRINGS[14]);
		
		limitSpinner = new JSpinner();
		// A null maximum leaves the spinner unbounded upward. It starts at 74, cannot go below 0
		// and moves in steps of 1.
		limitSpinner.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0), null, new Integer(1)));
		limitSpinner.setToolTipText(STRINGS[50]);
		settingsPanel.add(limitSpinner, STRINGS[45]);
		
		sizeLimitSpinner = new JSpinner();
		sizeLimitSpinner.setEnabled(false);
		// The value starts at 8192 with a floor of 2048 and no ceiling, and each arrow press moves
		// it by 1024, for example from 8192 to 9216.
		sizeLimitSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(8192), Integer.valueOf(2048), null, Integer.valueOf(1024)));
		sizeLimitSpinner.setToolTipText(STRINGS[50]);
		settingsPanel.add(sizeLimitSpinner, STRINGS[20]);
		
		levelLabel = new JLabel(STRINGS[5]);
		settingsPanel.add(levelLabel, STRINGS[46]);
		
		levelSpinner = new JSpinner();
		// The level is limited to 0 through 255 and starts at the top of that range.
		levelSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(255), Integer.valueOf(0), Integer.valueOf(255), Integer.valueOf(1)));
		levelSpinner.setToolTipText(STRINGS[50]);
		settingsPanel.add(levelSpinner, STRINGS[86]);
		
		spareSpinner = new JSpinner();
		spareSpinner.setToolTipText(STRINGS[50]);
		settingsPanel.add(spareSpinner, STRINGS[116]);
		
		sizePanel = new JPanel();
		sizePanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[104]), STRINGS[81], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPanel.add(sizePanel, STRINGS[88]);
		sizePanel.setLayout(new MigLayout("", STRINGS[129], STRINGS[30]));
		
		cacheBox = new JCheckBox(STRINGS[58]);
		cacheBox.setSelected(true);
		sizePanel.add(cacheBox, STRINGS[100]);
		
		preloadBox = new JCheckBox(STRINGS[97]);
		preloadBox.setSelected(true);
		sizePanel.add(preloadBox, STRINGS[32]);
		
		initialSizeSpinner = new JSpinner();
		initialSizeSpinner.setToolTipText(STRINGS[26]);
		// The value starts at 4096 within 1024 to 20480 in steps of 1024, so one arrow up gives
		// 5120 and the top is reached after 16 steps.
		initialSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		sizePanel.add(initialSizeSpinner, STRINGS[125]);
		
		minSizeBox = new JCheckBox(STRINGS[94]);
		minSizeBox.setEnabled(false);
		minSizeBox.setSelected(true);
		sizePanel.add(minSizeBox, STRINGS[127]);
		
		minSizeSpinner = new JSpinner();
		minSizeSpinner.setEnabled(false);
		minSizeSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		minSizeSpinner.setToolTipText(STRINGS[50]);
		sizePanel.add(minSizeSpinner, STRINGS[80]);
		
		maxSizeLabel = new JLabel(STRINGS[38]);
		sizePanel.add(maxSizeLabel, STRINGS[91]);
		
		maxSizeSpinner = new JSpinner();
		// The maximum size starts at 8192 within 4096 to 16384 in steps of 512.
		maxSizeSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		maxSizeSpinner.setToolTipText(STRINGS[15]);
		sizePanel.add(maxSizeSpinner, STRINGS[42]);
		
		

		final JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, STRINGS[128]);

		final JButton okButton = new JButton(STRINGS[131]);
		// OK is the only way the form's values reach settings. Cancel and Escape only hide the
		// dialog.
		okButton.addActionListener((event) -> saveSettings());
		okButton.setActionCommand(STRINGS[68]);
		buttonPane.add(okButton);
		// As the default button, OK is also triggered by Enter, which saves the form and hides the
		// dialog.
		getRootPane().setDefaultButton(okButton);
		
		final JButton cancelButton = new JButton(STRINGS[92]);
		cancelButton.addActionListener((event) -> closeDialog());

		cancelButton.setActionCommand(STRINGS[48]);
		buttonPane.add(cancelButton);
		
		// This must run last, because it touches nearly every control, and a field not yet
		// assigned would throw a NullPointerException.
		loadSettings();

		
	}

	
	/**
	 * The field is assigned before the constructor body runs, which is why the constructor can use
	 * it without creating it first.
	 */
	final private JPanel contentPanel = new JPanel();
	
	private JCheckBox optionBox;
	
	private JCheckBox secondOptionBox;
	private JCheckBox fourthOptionBox;
	private JPanel settingsPanel;
	private JPanel sizePanel;
	private JSpinner initialSizeSpinner;
	private JCheckBox preloadBox;
	private JCheckBox trimBox;
	private JCheckBox enabledOptionBox;
	private JCheckBox hintedOptionBox;

	private JCheckBox pagingBox;
	private JSpinner pageSizeSpinner;
	private JCheckBox minSizeBox;

	private JSpinner minSizeSpinner;
	private JCheckBox cacheBox;
	private JCheckBox disableAllBox;

	private JCheckBox primaryBox;
	private JCheckBox darkOptionBox;

	private JCheckBox blueOptionBox;
	private JCheckBox plainOptionBox;
	private JCheckBox pathBox;
	private JTextField pathField;
	private JLabel pathLabel;
	private JCheckBox dependentBox;
	private JCheckBox basicOptionBox;
	private JPanel radioPanel;
	private JRadioButton radioLeft;
	private JRadioButton radioNoRotation;
	private JLabel textLabel;
	private JRadioButton radioRight;
	private JRadioButton radioFlip;
	/**
	 * Like contentPanel, the group exists before the constructor adds the radios to it.
	 */
	private final ButtonGroup rotationGroup = new ButtonGroup();
	private JCheckBox limitBox;
	private JSpinner limitSpinner;
	private JCheckBox sizeLimitBox;
	private JSpinner sizeLimitSpinner;
	private JLabel levelLabel;
	private JSpinner levelSpinner;
	private JCheckBox advancedOptionBox;
	private JLabel maxSizeLabel;
	private JSpinner maxSizeSpinner;
	private JCheckBox specialOptionBox;
	private JCheckBox lockedPagingBox;
	private JSpinner spareSpinner;
	
	
	/**
	 * (non-Java-doc)
	 * #settings 변수의 정보를 콘트롤(폼)에 맞춰 출력합니다.
	 */
	final void loadSettings() {
		// 설정에 맞춰 불러옵니다.
		if (disableAllBox.isSelected() != settings.disableAll) disableAllBox.doClick(0);
		// By this point the doClick above has run the disable-all listener, so the option boxes'
		// enabled states already match settings.disableAll. The lines that follow only set their
		// values.
		optionBox.setSelected(settings.optionOn);

		secondOptionBox.setSelected(settings.secondOptionOn);
		pathBox.setSelected(settings.pathOn);

		// The path is restored even when pathBox is off, so the field keeps the saved text.
		pathField.setText(settings.path);
		fourthOptionBox.setSelected(settings.fourthOptionOn);
		plainOptionBox.setSelected(settings.plainOptionOn);

		trimBox.setSelected(settings.trimOn);
		enabledOptionBox.setSelected(settings.enabledOptionOn);
		darkOptionBox.setSelected(settings.darkOptionOn);
		hintedOptionBox.setSelected(settings.hintedOptionOn);
		
		pagingBox.setSelected(settings.pagingOn);
		pageSizeSpinner.setValue(settings.pageSize);
		maxSizeSpinner.setValue(settings.maxSize);
		
		advancedOptionBox.setSelected(settings.advancedOptionOn);
		specialOptionBox.setSelected(settings.specialOptionOn);

		primaryBox.setSelected(settings.primaryOn);
		dependentBox.setSelected(settings.dependentOn);
		limitBox.setSelected(settings.limitOn);
		limitSpinner.setValue(settings.limitValue);
		levelSpinner.setValue(settings.level);
		blueOptionBox.setSelected(settings.blueOptionOn);
		cacheBox.setSelected(settings.cacheOn);
		preloadBox.setSelected(settings.preloadOn);
		initialSizeSpinner.setValue(settings.initialSize);
		basicOptionBox.setSelected(settings.basicOptionOn);
		// In a ButtonGroup, setSelected(false) does not clear the group's selection, so only the
		// call whose comparison is true takes effect. For example, a rotation of +Math.PI/2
		// selects radioRight and deselects radioNoRotation. A value that matches none of the four
		// leaves the previous selection in place.
		radioNoRotation.setSelected(settings.rotation == 0);
		radioLeft.setSelected(settings.rotation == -Math.PI/2);
		radioRight.setSelected(settings.rotation == +Math.PI/2);
		radioFlip.setSelected(settings.rotation == +Math.PI);
	}
	
	/**
	 * 설정폼에 입력된 정보를 settings 변수에 저장합니다.
	 */
	private void saveSettings() {

		// Each option governed by disable-all is stored as false whenever disable-all is ticked,
		// whatever its box shows. The remaining controls are copied as they are.
		settings.disableAll = disableAllBox.isSelected();
		settings.optionOn = !settings.disableAll && optionBox.isSelected();
		settings.secondOptionOn = !settings.disableAll && secondOptionBox.isSelected();
		settings.pathOn = !settings.disableAll && pathBox.isSelected();
		settings.path = pathField.getText();
		settings.fourthOptionOn = !settings.disableAll && fourthOptionBox.isSelected();
		settings.plainOptionOn = !settings.disableAll && plainOptionBox.isSelected();
		
		settings.trimOn = !settings.disableAll && trimBox.isSelected();
		settings.enabledOptionOn = !settings.disableAll && enabledOptionBox.isSelected();
		settings.darkOptionOn = !settings.disableAll && darkOptionBox.isSelected();
		settings.hintedOptionOn = !settings.disableAll && hintedOptionBox.isSelected();
		
		
		settings.advancedOptionOn = advancedOptionBox.isSelected();
		settings.specialOptionOn = specialOptionBox.isSelected();
		settings.pagingOn = pagingBox.isSelected();
		// The casts depend on each spinner holding an Integer. Its model was built with Integer or
		// int arguments, and its steps produce Integer values.
		settings.pageSize = (Integer) pageSizeSpinner.getValue();
		settings.maxSize = (Integer) maxSizeSpinner.getValue();
				
		settings.primaryOn = !settings.disableAll && primaryBox.isSelected();
		settings.dependentOn = dependentBox.isSelected();
		
		settings.limitOn = limitBox.isSelected();
		settings.limitValue = (Integer) limitSpinner.getValue();
		settings.level = (Integer) levelSpinner.getValue();
		settings.blueOptionOn = blueOptionBox.isSelected();
		
		settings.cacheOn = cacheBox.isSelected();
		settings.preloadOn = preloadBox.isSelected();
		settings.initialSize = (Integer) initialSizeSpinner.getValue();

		settings.basicOptionOn = basicOptionBox.isSelected();
		// Rotation starts at 0 and is overwritten only by the selected radio. Since the group
		// allows one selection, radioLeft gives -Math.PI/2 and radioFlip gives Math.PI.
		settings.rotation = 0;
		if (radioLeft.isSelected()) settings.rotation = -Math.PI/2;
		if (radioRight.isSelected()) settings.rotation = +Math.PI/2;
		if (radioFlip.isSelected()) settings.rotation = +Math.PI;

		// Hiding comes after all fields are written, so code waiting on the modal setVisible(true)
		// sees a complete set of values.
		this.setVisible(false);
	}
	
	/**
	 * Only hides the dialog. Values typed into the form are not kept, because the next show
	 * reloads them from settings.
	 */
	private void closeDialog() {
		this.setVisible(false);
	}
	
	
	/**
	 * Joins a fixed sequence of table entries and inserts the given text between entries 60 and
	 * 51. The only use shown is the tooltip of advancedOptionBox.
	 */
	private static String buildTooltip(String
			expanded) {
		final StringBuilder tooltipHTML = new StringBuilder("");
		tooltipHTML.append(STRINGS[0]);
		tooltipHTML.append(STRINGS[52]);
		tooltipHTML.append(STRINGS[134]);
		tooltipHTML.append(STRINGS[40]);
		tooltipHTML.append(STRINGS[76]);
		tooltipHTML.append(STRINGS[114]);
		tooltipHTML.append(STRINGS[136]);
		tooltipHTML.append(STRINGS[73]);
		tooltipHTML.append(STRINGS[41]);				
		tooltipHTML.append(STRINGS[62]);
		tooltipHTML.append(STRINGS[109]);
		tooltipHTML.append(STRINGS[106]);

		tooltipHTML.append(STRINGS[119]);
		tooltipHTML.append(STRINGS[59]);
		tooltipHTML.append(STRINGS[69]);

		tooltipHTML.append(STRINGS[22]);
		tooltipHTML.append(STRINGS[65]);
		tooltipHTML.append(STRINGS[115]);
		tooltipHTML.append(STRINGS[99]);
		tooltipHTML.append(STRINGS[36]);
		tooltipHTML.append(STRINGS[101]);

		tooltipHTML.append(STRINGS[60]).append(expanded).append(STRINGS[51]);
		tooltipHTML.append(STRINGS[120]);
		tooltipHTML.append(STRINGS[105]);
		return tooltipHTML.toString();
	}

	/** Shows the dialog's current settings each time the dialog is shown. */
	static class ComponentWatcher extends java.awt.event.ComponentAdapter {
		/**
		 * The watcher holds a reference to the dialog it was registered on, so it reloads that
		 * same dialog's form on each show.
		 */
		private final SettingsDialog dialog;

		ComponentWatcher(SettingsDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void componentShown(java.awt.event.ComponentEvent e) {
			// componentShown fires each time the dialog becomes visible, and this reload puts the
			// form back in step with settings.
			dialog.loadSettings();
		}
	}
}
