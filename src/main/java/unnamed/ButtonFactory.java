package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * Builds the toolbar buttons: a text, four icons (normal, selected, rollover, pressed) from the icon folder
 * {@code style} (else {@code altStyle}), an action, a tooltip and a square size.
 */
public final class ButtonFactory {

	private ButtonFactory() {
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
		String label = text == null ? null : text.toString();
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
