package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class TransformModePanel extends BasePanel {
	private static final long serialVersionUID = 1L;

	private static final String[] STRINGS;

	// The string table is stored encoded in two parts and decoded once on class load.
	static {
		String[] table = new String[62];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '\u0019';
		int pos = -1;
		while (length > 0) {
			pos++;
			table[count++] = decode(data.substring(pos, pos + partLength), 14);
			pos += partLength;
			if (pos >= length) {
				break;
			}
			partLength = data.charAt(pos);
		}
		data = "";
		length = data.length();
		partLength = '\u0006';
		pos = -1;
		while (length > 0) {
			pos++;
			table[count++] = decode(data.substring(pos, pos + partLength), 89);
			pos += partLength;
			if (pos >= length) {
				break;
			}
			partLength = data.charAt(pos);
		}
		STRINGS = table;
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 61;
				break;
			case 1:
				mask = 112;
				break;
			case 2:
				mask = 53;
				break;
			case 3:
				mask = 92;
				break;
			case 4:
				mask = 26;
				break;
			case 5:
				mask = 93;
				break;
			default:
				mask = 84;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	protected boolean locked = false;
	
	public boolean isLocked() {
		return this.locked;
	}

	@Nullable
	private ButtonGroup buttonGroup = null;
	private JRadioButton defaultButton;
	@Deprecated
	private List<JRadioButton> buttons = new ArrayList<>();
	@Deprecated
	private List<String> commands = new ArrayList<>();
	@Deprecated
	private List<Integer> codes = new ArrayList<>();
	@Deprecated
	private List<String> values = new ArrayList<>();

	public String currentValue = STRINGS[37];

	TransformModePanel(AppHost2 app, int f) {
		super(app, f);
		this.locked = getApp().isReadOnly();
		initialize();
		setLayout(new ButtonLayout(0));
	}

	@Override
	public final boolean initialize() {
		if (locked) {
			buttonGroup = new ButtonGroup();
		}
		getApp().dispatch(CommandType.SET_ITEM_CREATE_MODE_CLASS,
				null);
		try {
			if (isLocked()) {
				Log.logger.info(STRINGS[39]);
				createControls();
				return true;
			}
			buildButtons();
		} catch (Exception ex) {
			Log.logger.error(STRINGS[36]);
			Log.logger.error(ex.getLocalizedMessage());
		}
		return true;
	}
	
	@Deprecated
	private void buildButtons() {
		List<String> list = (List<String>) listener.getConfig()
				.get(STRINGS[34]);
		for (String config : list) {
			final String[] texts = config.split("");
			if (texts == null || texts.length < 4) {
				continue;
			}
			String cmd = texts[0].trim();
			String val = texts[1].trim();
			String tag = texts[2].trim();
			final Messages help = new Messages(null, texts[3].trim());
			int code = -1;
			if (texts.length >= 5) {
				try {
				code = Integer.parseInt(texts[4].trim());
				} catch(Exception ex) {
					continue;
				}
			}
			String flag = "";
			if (texts.length >= 6) {
				flag = texts[5].trim();
				
			}

			final List<String> labels = ButtonFactory.buildLabels(tag, tag
					+ STRINGS[2], tag + STRINGS[54]);
			JRadioButton button = ButtonFactory.createButton(Messages.GROUP,
					labels, getContext(), val, null, help,
					getFlags());
			button.addActionListener(listener);
			button.setSelected(val.equals(STRINGS[22]));
			buttons.add(button);
			commands.add(cmd);
			codes.add(code);
			values.add(flag);
			if (code == 3425) {
				if(!Feature.RFTAG.isEnabled()) continue;
				this.add(button);
				continue;
			}
			this.add(button);
		}
	}

	@Override
	public void removeAll() {
		buttonGroup = new ButtonGroup();
		super.removeAll();
	}

	private void createControls() {
		addDefaultButton();
		selectDefault();
		addFirstOption();
		addSecondOption();
		addThirdOption();
		addFourthOption();
		addFifthOption();
		addSixthOption();
		addSeventhOption();
		addEighthOption();
		addNinthOption();
		addTenthOption();
		addEleventhOption();
		addTwelfthOption();
		addThirteenthOption();
		addFourteenthOption();
		addFifteenthOption();
		addSixteenthOption();
		addSeventeenthOption();
		addEighteenthOption();
	}

	/**
	 * Adds the radio button that is selected by default.
	 */
	public void addDefaultButton() {
		defaultButton = addRadioButton(STRINGS[6], STRINGS[22], 0);
	}

	public void addFirstOption() {
		if (!locked)
			addRadioButton(STRINGS[51], STRINGS[43], 3202);
	}

	public void addSecondOption() {
		if (!locked)
			addRadioButton(STRINGS[53], STRINGS[15], 3204);
	}

	public void addThirdOption() {
		if (!locked)
			addRadioButton(STRINGS[18], STRINGS[40], 3203);
	}

	public void addFourthOption() {
		addRadioButton(STRINGS[46], STRINGS[1], 3201);
	}

	public void addFifthOption() {
		addRadioButton(STRINGS[47], STRINGS[3], 3105,
				STRINGS[42]);
	}

	public void addSixthOption() {
		if (!locked)
			addRadioButton(STRINGS[27], STRINGS[30], 3105);
	}

	public void addSeventhOption() {
		if (!locked)
			addRadioButton(STRINGS[31], STRINGS[0], 3105, STRINGS[55]);
	}

	public void addEighthOption() {
		if (!locked)
			addRadioButton(STRINGS[52], STRINGS[32], 3105, STRINGS[4]);
	}

	public void addNinthOption() {
		if (!locked)
			addRadioButton(STRINGS[60], STRINGS[21], 3306);
	}

	public void addTenthOption() {
		if (!locked && Feature.VolumeObjectCreation.isEnabled())
			addRadioButton(STRINGS[48], STRINGS[17], 3430, STRINGS[11]);
	}

	public void addEleventhOption() {
		if (!locked)
			addRadioButton(STRINGS[26], STRINGS[20], 3430, STRINGS[49]);
	}

	public void addTwelfthOption() {
		if (!locked)
			addRadioButton(STRINGS[56], STRINGS[9], 3430, STRINGS[59]);
	}

	public void addThirteenthOption() {
		if (!locked && Feature.VolumeObjectCreation.isEnabled())
			addRadioButton(STRINGS[58], STRINGS[29], 3408);
	}

	public void addFourteenthOption() {
		if (!locked)
			addRadioButton(STRINGS[13], STRINGS[57], 3424, STRINGS[7]);
	}

	public void addFifteenthOption() {
		if (!locked && Feature.RFTAG.isEnabled())
			addRadioButton(STRINGS[44], STRINGS[19], 3425, STRINGS[24]);
	}

	public void addSixteenthOption() {
		addRadioButton(STRINGS[10], STRINGS[50], 1005);
	}

	public void addSeventeenthOption() {
		if (!locked && getApp().isEditable())
			addRadioButton(STRINGS[16], STRINGS[14], 3408, STRINGS[38]);
	}

	public void addEighteenthOption() {
		if (getApp().isEditable())
			addRadioButton(STRINGS[61], STRINGS[35], 1002);
	}

	public void selectDefault() {
		defaultButton.setSelected(true);
	}

	@NotNull
	public JRadioButton addRadioButton(@NotNull String text,
			@NotNull String cmd, int key) {
		return addRadioButton(text, cmd, key, null);
	}

	@NotNull
	public JRadioButton addRadioButton(@NotNull String text,
			@NotNull String cmd, int key, @Nullable String flag) {
		final Messages help = new Messages(STRINGS[28] + cmd);
		final List<String> labels = ButtonFactory.buildLabels(text, text
				+ STRINGS[5], text + STRINGS[33]);
		JRadioButton radiobutton = ButtonFactory.createButton(Messages.GROUP,
				labels, getContext(), cmd, null, help,
				getFlags());
		
		radiobutton.addActionListener(e -> {
			Item selectedItem = getApp().getSelectedItem();
			int id = selectedItem != null ? selectedItem.getIndex() : -1;
			applyValue(id, key, flag);
		});
		buttonGroup.add(radiobutton);
		this.add(radiobutton);
		return radiobutton;
	}

	@Override
	public boolean refreshEnabledState() {
		if (locked) {
			reset();
			return true;
		}
		for (JRadioButton button : buttons) {
			String cmd = button.getActionCommand();
			boolean visible = true;
			if (cmd.startsWith(STRINGS[12])) {
				visible = Feature.CloudSegmentation.isEnabled();
			}
			if (cmd.startsWith(STRINGS[41])) {
				visible = Feature.VolumeObjectCreation.isEnabled();
			}
			if (cmd.startsWith(STRINGS[23])) {
				visible = Feature.VolumeObjectCreation.isEnabled();
			}
			if (cmd.startsWith(STRINGS[45])) {
				visible = Feature.VolumeObjectCreation.isEnabled();
			}
			if (cmd.startsWith(STRINGS[25])) {
				visible = getApp().isEditable();
			}
			if (cmd.startsWith(STRINGS[8])) {
				visible = getApp().isEditable();
			}
			button.setVisible(visible);
			button.setEnabled(visible);
		}
		return true;
	}

	/**
	 * Applies the value of the button with the given action command and
	 * updates the selection of the buttons.
	 */
	@Deprecated
	public void setSelectedValue(String cmd) {
		Item item = getApp().getSelectedItem();
		int key = item != null ? item.getIndex() : -1;
		for (int i = 0; i < buttons.size(); i++) {
			JRadioButton button = buttons.get(i);
			if (cmd.equals(button.getActionCommand())) {
				if (!applyButtonValue(key, i, button))
					cmd = STRINGS[22];
			}
		}
		updateSelection(cmd);
		if (cmd != null && !cmd.equals(STRINGS[22]))
			currentValue = cmd;
	}

	@Deprecated
	public boolean applyButtonValue(int id, int i, JRadioButton button) {
		button.setSelected(true);
		return applyValue(id, codes.get(i), values.get(i));
	}

	public boolean applyValue(int id, int key, String val) {
		if (key <= 0 || key != id) {
			return getApp().setValue(key, val);
		}
		return false;
	}

	/**
	 * @param cmd Action command
	 */
	public void updateSelection(String cmd) {
		if (locked) {
			if (STRINGS[22].equals(cmd))
				selectDefault();
			return;
		}
		App2 app = App2.current();
		boolean hasSelection = App.getSelection() != null;
		boolean translatingSelection = false;
		boolean rotatingSelection = false;
		if (app != null) {
			switch (app.transformMode) {
			case TRANSLATE:
				translatingSelection = hasSelection;
				break;
			case ROTATE:
				rotatingSelection = hasSelection;
				break;
			default:
				break;
			}
		}
		if (cmd == null) {
			return;
		}
		boolean single = !getApp().isSelectionEmpty() && !rotatingSelection && !translatingSelection
				&& cmd.equals(STRINGS[22]);
		for (JRadioButton button : buttons) {
			button.setSelected(button.getActionCommand().equals(cmd));
			if (button.getActionCommand().equals(STRINGS[22])) {
				button.setEnabled(true);
				continue;
			}
			button.setEnabled(single || button.getActionCommand().equals(cmd));
		}
	
	}

	@Deprecated
	public void resetSelection() {
		for (JRadioButton button : buttons) {
			if (button.getActionCommand().equals(STRINGS[22])) {
				button.setSelected(true);
				continue;
			}
			button.setSelected(false);
			button.setEnabled(true);
		}
	}
}
