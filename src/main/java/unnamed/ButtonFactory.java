package unnamed;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/** Makes the toolbar buttons: an action, icons from the "icons" folder, a tool tip message and a square size. */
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

	/** A radio button of a group of modes: its label, icon and tool tip. */
	public static JRadioButton createRadioButton(Messages tip, String name, String label, String selectedLabel,
			String rolloverLabel, String icon, String selectedIcon, Action action, Messages text, int size) {
		JRadioButton button = new JRadioButton(action);
		button.setName(name);
		button.setText(label);
		setUp(button, tip, icon, text, size);
		return button;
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
}
