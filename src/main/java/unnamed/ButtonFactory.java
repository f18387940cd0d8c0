package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * Makes the toolbar buttons: an action, icons from the "icons" folder (or the icon folder {@code style}, else
 * {@code altStyle}: normal, selected, rollover, pressed), a text, a tool tip message and a square size.
 */
public final class ButtonFactory {

	private static final String ICONS = "icons";

	private ButtonFactory() {
	}

	public static String[] iconPair(String first, String second) {
		return new String[] { first, second };
	}

	public static String[] iconArray(String[] names) {
		return names;
	}

	/** The label text of a button made of its parts. */
	public static String createLabel(String[] parts) {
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
		JButton button = new JButton(action);
		setUp(button, tip, first(icons, icon), text, size);
		return button;
	}

	/** A button showing a label where its icon is missing. */
	public static JButton createButton(Messages tip, String label, String icon, String selectedIcon, Action action,
			Messages text, int size) {
		JButton button = new JButton(action);
		setUp(button, tip, icon, text, size);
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
		return icons != null && icons.length > 0 && icons[0] != null ? icons[0] : fallback;
	}

	private static void setUp(AbstractButton button, Messages tip, String icon, Messages text, int size) {
		ImageIcon image = IconLoader.load(ICONS, icon, size);
		if (image != null) {
			button.setIcon(image);
			button.setHideActionText(true);
		}
		Messages toolTip = text != null ? text : tip;
		if (toolTip != null && toolTip.getKey() != null) {
			button.setToolTipText(toolTip.toString());
		}
		button.setFocusable(false);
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
		if (action != null) {
			button.setAction(action);
		}
		String label = text == null || text == Messages.DEFAULT ? null : text.toString();
		button.setText(label == null || label.isEmpty() ? null : label);
		button.setToolTipText(tooltip == null ? null : tooltip.toString());
		String folder = style != null ? style : altStyle;
		button.setIcon(IconLoader.load(folder, icon, size));
		button.setSelectedIcon(IconLoader.load(folder, selectedIcon, size));
		button.setRolloverIcon(IconLoader.load(folder, rolloverIcon, size));
		button.setPressedIcon(IconLoader.load(folder, pressedIcon, size));
		if (button.getIcon() != null) {
			button.setPreferredSize(new Dimension(size + 8, size + 8));
		}
		return button;
	}
}
