/*
 * Builds Swing buttons in several forms, and each form ends in one of three helpers. A small setUp
 * loads icons from the icons folder; a ten-argument setUp fills four icon slots from a style
 * folder; build maps an icon list to slots by position. The static helpers only configure the
 * button they make and share no state. An instance instead is the spec of a row of buttons,
 * holding its options, label, tooltip, state and button class, from which newButton makes each
 * button by reflection.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Makes the tool buttons. A button's icons come as a list: the normal, selected, rollover and disabled icon, each
 * an {@link Icon} or the name of an icon in the button's folder; its text and tooltip are message objects
 * ({@link Messages}, {@link Localizer}) shown as their text.
 * <p>
 * The toolbar buttons of the ten-argument form: an action, icons from the "icons" folder (or the icon folder
 * {@code style}, else {@code altStyle}: normal, selected, rollover, pressed), a text, a tool tip message and a square
 * size.
 */
public class ButtonFactory {

	/**
	 * Folder that the seven-argument forms load their normal and selected icons from.
	 */
	private static final String ICONS = "icons";

	public static String[] iconPair(String first, String second) {
		// Ordered normal then selected, the order createToggleButton reads.
		return new String[] { first, second };
	}

	public static String[] iconArray(String[] names) {
		return names;
	}

	/** The label text of a button made of its parts. */
	public static String createLabel(String[] parts) {
		// Null parts are skipped; e.g. {"Save", null, " as"} gives "Save as", and an empty array
		// gives an empty label.
		StringBuilder label = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				label.append(part);
			}
		}
		return label.toString();
	}

	/** A toggle button (selected or not) with an icon for each state. */
	public static JRadioButton createToggleButton(Messages tip, String[] icons, String icon, String selectedIcon,
			Action action, Messages text, int size) {
		// The first entry of icons wins over icon and the second over selectedIcon; the selected
		// icon is set only where one loads.
		JRadioButton button = new JRadioButton(action);
		setUp(button, tip, first(icons, icon), text, size);
		ImageIcon selected = IconLoader.load(ICONS, icons != null && icons.length > 1 ? icons[1] : selectedIcon, size);
		if (selected != null) {
			button.setSelectedIcon(selected);
		}
		return button;
	}

	public static JButton createButton(Messages tip, String[] icons, String icon, String selectedIcon, Action action,
			Messages text, int size) {
		// Only the normal icon is set, from icons[0] or else icon.
		JButton button = new JButton(action);
		setUp(button, tip, first(icons, icon), text, size);
		return button;
	}

	/** A button showing a label where its icon is missing. */
	public static JButton createButton(Messages tip, String label, String icon, String selectedIcon, Action action,
			Messages text, int size) {
		JButton button = new JButton(action);
		setUp(button, tip, icon, text, size);
		// setUp has already tried the icon, so the label shows only where none loaded.
		if (button.getIcon() == null) {
			button.setText(label);
		}
		return button;
	}

	/**
	 * A radio button of a group of modes, in the shape of {@link #createButton(Messages, String, String, String, String,
	 * String, String, Action, Messages, int)}: a text, four icons (normal, selected, rollover, pressed) from the icon
	 * folder {@code style}, else {@code altStyle}, an action, a tool tip and a size.
	 */
	public static JRadioButton createRadioButton(Messages text, String icon, String selectedIcon, String rolloverIcon,
			String pressedIcon, String style, String altStyle, Action action, Messages tooltip, int size) {
		return setUp(new JRadioButton(), text, icon, selectedIcon, rolloverIcon, pressedIcon, style, altStyle, action, tooltip, size);
	}

	private static String first(String[] icons, String fallback) {
		// Example: {null, "b"} gives the fallback, as does null or an empty array.
		return icons != null && icons.length > 0 && icons[0] != null ? icons[0] : fallback;
	}

	private static void setUp(AbstractButton button, Messages tip, String icon, Messages text, int size) {
		ImageIcon image = IconLoader.load(ICONS, icon, size);
		// With an icon, the action's text is hidden so the icon stands alone.
		if (image != null) {
			button.setIcon(image);
			button.setHideActionText(true);
		}
		// The text message wins over tip as the tooltip, and a message without a key sets none.
		Messages toolTip = text != null ? text : tip;
		if (toolTip != null && toolTip.getKey() != null) {
			button.setToolTipText(toolTip.toString());
		}
		// Not focusable, so clicking leaves keyboard focus where it was.
		button.setFocusable(false);
		// Width is at least size and height is size plus 4; e.g. size 24 with a natural width of
		// 30 gives 30 by 28, and with 20 gives 24 by 28.
		button.setPreferredSize(new Dimension(Math.max(size, button.getPreferredSize().width), size + 4));
	}

	public static JButton createButton(Messages text, String icon, String selectedIcon, String rolloverIcon,
			String pressedIcon, String style, String altStyle, Action action, Messages tooltip, int size) {
		return setUp(new JButton(), text, icon, selectedIcon, rolloverIcon, pressedIcon, style, altStyle, action, tooltip, size);
	}

	public static JRadioButton createToggleButton(Messages text, String icon, String selectedIcon, String rolloverIcon,
			String pressedIcon, String style, String altStyle, Action action, Messages tooltip, int size) {
		return setUp(new JRadioButton(), text, icon, selectedIcon, rolloverIcon, pressedIcon, style, altStyle, action, tooltip, size);
	}

	/** An action that runs a task. */
	public static Action createAction(Runnable task) {
		// Each action event runs the task; the event itself is not passed on.
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event) {
				task.run();
			}
		};
	}

	private static <B extends AbstractButton> B setUp(B button, Messages text, String icon, String selectedIcon,
			String rolloverIcon, String pressedIcon, String style, String altStyle, Action action, Messages tooltip,
			int size) {
		// setAction copies the action's properties onto the button, so it runs first and the
		// values below override them.
		if (action != null) {
			button.setAction(action);
		}
		// Messages.DEFAULT, null or an empty text leaves the button without text.
		String label = text == null || text == Messages.DEFAULT ? null : text.toString();
		button.setText(label == null || label.isEmpty() ? null : label);
		button.setToolTipText(tooltip == null ? null : tooltip.toString());
		// style wins over altStyle; all four icons are set even when they load as null, which
		// clears any icon the action gave.
		String folder = style != null ? style : altStyle;
		button.setIcon(IconLoader.load(folder, icon, size));
		button.setSelectedIcon(IconLoader.load(folder, selectedIcon, size));
		button.setRolloverIcon(IconLoader.load(folder, rolloverIcon, size));
		button.setPressedIcon(IconLoader.load(folder, pressedIcon, size));
		if (button.getIcon() != null) {
			// A square of size plus 8 where there is an icon, e.g. 32 by 32 for size 24.
			button.setPreferredSize(new Dimension(size + 8, size + 8));
		}
		return button;
	}
	public static List<String> listOf(String... names) {
		// A new ArrayList, so callers may add to or remove from it; the aliases below all return
		// the same kind of list.
		return new ArrayList<>(Arrays.asList(names));
	}

	public static List<String> createItems(String... names) {
		return listOf(names);
	}

	public static List<String> buildLabels(String... names) {
		return listOf(names);
	}

	public static List<String> iconPaths(String... names) {
		return listOf(names);
	}

	public static List<String> createIcons(String... names) {
		return listOf(names);
	}

	public static List<String> toList(String[] names) {
		return listOf(names);
	}

	public static List<Icon> iconList(Icon... icons) {
		return new ArrayList<>(Arrays.asList(icons));
	}

	public static JToggleButton createToggleButton(Object text, List<?> icons, String folder, Object tooltip, int size, boolean focusable) {
		JToggleButton button = build(new JToggleButton(), text, icons, folder, null, tooltip, size);
		// The caller's choice replaces the not-focusable default that build sets.
		button.setFocusable(focusable);
		return button;
	}

	public static JToggleButton createToggleButton(Object text, List<?> icons, int size, String folder, String command, Object tooltip,
			Insets insets) {
		// Insets are applied only when given; otherwise the look and feel's margin stays.
		return margin(build(new JToggleButton(), text, icons, folder, command, tooltip, size), insets);
	}

	public static JButton createButton(Object text, List<?> icons, int size, String folder, String command, Object tooltip, Insets insets) {
		return margin(build(new JButton(), text, icons, folder, command, tooltip, size), insets);
	}

	public static JButton createButton(Object text, List<?> icons, String folder, String command, Object group, Object tooltip, int size) {
		return build(new JButton(), text, icons, folder, command, tooltip, size);
	}

	/** A radio button of a context's mode group; the icons are in the context's default folder. */
	public static JRadioButton createButton(Object text, List<?> icons, AppContext3 context, String command, Object group, Object tooltip,
			int size) {
		return build(new JRadioButton(), text, icons, null, command, tooltip, size);
	}

	public static JRadioButton createRadioButton(Object text, List<?> icons, String folder, String command, Object group, Object tooltip,
			int size) {
		return build(new JRadioButton(), text, icons, folder, command, tooltip, size);
	}

	public static JRadioButton createRadioButton(Object text, List<?> icons, ButtonGroup group, String folder, String command, Object tooltip,
			int size) {
		JRadioButton button = build(new JRadioButton(), text, icons, folder, command, tooltip, size);
		// Joining the group makes its buttons select one at a time.
		if (group != null) {
			group.add(button);
		}
		return button;
	}

	public static JRadioButton createActionRadioButton(Object text, String icon, String selectedIcon, String rolloverIcon, String disabledIcon,
			String folder, String command, Action action, Object tooltip, int size) {
		// Icons go in build's slot order: normal, selected, rollover, disabled.
		return withAction(build(new JRadioButton(), text, listOf(icon, selectedIcon, rolloverIcon, disabledIcon), folder, command, tooltip, size),
				action);
	}

	public static JButton createActionButton(Object text, String icon, String selectedIcon, String rolloverIcon, String disabledIcon,
			String folder, String command, Action action, Object tooltip, int size) {
		return withAction(build(new JButton(), text, listOf(icon, selectedIcon, rolloverIcon, disabledIcon), folder, command, tooltip, size),
				action);
	}

	private static <B extends AbstractButton> B withAction(B button, Action action) {
		if (action != null) {
			// setAction overwrites the text, icon and tooltip from the action, so they are saved
			// first and put back after.
			String text = button.getText();
			Icon icon = button.getIcon();
			String tooltip = button.getToolTipText();
			button.setAction(action);
			button.setText(text);
			button.setIcon(icon);
			button.setToolTipText(tooltip);
		}
		return button;
	}

	private static <B extends AbstractButton> B margin(B button, Insets insets) {
		if (insets != null) {
			button.setMargin(insets);
		}
		return button;
	}

	private static <B extends AbstractButton> B build(B button, Object text, List<?> icons, String folder, String command, Object tooltip,
			int size) {
		String shown = text == null ? null : text.toString();
		// Null or empty text and tooltip leave the button's current values.
		if (shown != null && !shown.isEmpty()) {
			button.setText(shown);
		}
		String tip = tooltip == null ? null : tooltip.toString();
		if (tip != null && !tip.isEmpty()) {
			button.setToolTipText(tip);
		}
		if (command != null) {
			button.setActionCommand(command);
		}
		if (icons != null) {
			// Slots go by position: 0 normal, 1 selected, 2 rollover, 3 disabled. Entries past
			// four are ignored, and entries that give no icon leave their slot unset; e.g. ("a",
			// null, anIcon) loads the normal icon from "a" and sets the rollover to anIcon.
			for (int i = 0; i < icons.size() && i < 4; i++) {
				Icon icon = icon(icons.get(i), folder, size);
				if (icon == null) {
					continue;
				}
				switch (i) {
				case 0:
					button.setIcon(icon);
					break;
				case 1:
					button.setSelectedIcon(icon);
					break;
				case 2:
					button.setRolloverIcon(icon);
					break;
				default:
					button.setDisabledIcon(icon);
					break;
				}
			}
		}
		button.setFocusable(false);
		return button;
	}

	private static Icon icon(Object entry, String folder, int size) {
		// An Icon is used as it is, a String is loaded from the folder, and anything else gives
		// null.
		if (entry instanceof Icon) {
			return (Icon) entry;
		}
		return entry instanceof String ? IconLoader.load(folder, (String) entry, size) : null;
	}

	/**
	 * The spec's fields: an instance describes one row, and newButton reads them for each button.
	 */
	private Object label;
	private Object tooltip;
	private List<String> options = new ArrayList<>();
	private ControlState state;
	private Class<? extends AbstractButton> type;
	private java.awt.event.ActionListener handler;

	/** The spec of a row's buttons: one button for each option (a text or a list of texts), of the class given. */
	@SuppressWarnings("unchecked")
	public ButtonFactory(Messages label, Messages tooltip, Object options, Integer width, ControlState state, Boolean fill,
			Class<? extends AbstractButton> type) {
		this.label = label;
		this.tooltip = tooltip;
		// A List is copied unchecked, so its entries must be Strings; any other non-null value
		// becomes one option by its text, and null leaves no options.
		if (options instanceof List) {
			this.options = new ArrayList<>((List<String>) options);
		} else if (options != null) {
			this.options = listOf(options.toString());
		}
		this.state = state;
		this.type = type;
	}

	public ButtonFactory(Messages label, Messages tooltip, String option, Integer width, ControlState state, Boolean fill,
			Class<? extends AbstractButton> type, Object group, Object icons, java.awt.event.ActionListener handler) {
		// The one option reaches the main constructor as an Object and becomes a single-entry
		// list; the handler is kept for getHandler.
		this(label, tooltip, option, width, state, fill, type);
		this.handler = handler;
	}

	public ButtonFactory(Messages label, Messages tooltip, String option, List<String> options, Integer width, ControlState state,
			Boolean fill, Class<? extends AbstractButton> type, Object group, Object icons, java.awt.event.ActionListener handler) {
		// The options list, not option, fills the options; the handler is kept for getHandler.
		this(label, tooltip, options, width, state, fill, type);
		this.handler = handler;
	}

	public List<String> getOptions() {
		// The spec's own list, not a copy.
		return options;
	}

	public Class<? extends AbstractButton> getType() {
		return type;
	}

	public java.awt.event.ActionListener getHandler() {
		return handler;
	}

	/** A button of the spec: the option's text, or the spec's label, its tooltip and its state. */
	public AbstractButton newButton(String option) {
		AbstractButton button;
		try {
			// The class needs a public no-argument constructor, and type must not be null; where
			// reflection fails, a JButton is used.
			button = type.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			button = new JButton();
		}
		// An option's text comes from Messages2, else the label's text is used; e.g.
		// newButton(null) shows the label.
		String text = option != null ? Messages2.get(option) : label == null ? null : label.toString();
		button.setText(text);
		String tip = tooltip == null ? null : tooltip.toString();
		// Empty tooltip text sets no tooltip.
		button.setToolTipText(tip == null || tip.isEmpty() ? null : tip);
		// HIDDEN hides the button, and DISABLED or READ_ONLY disables it; a null state leaves it
		// shown and enabled.
		button.setVisible(state != ControlState.HIDDEN);
		button.setEnabled(state != ControlState.DISABLED && state != ControlState.READ_ONLY);
		return button;
	}
}
