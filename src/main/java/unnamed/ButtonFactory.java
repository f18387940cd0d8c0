package unnamed;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * Builds the tool and help buttons: a text (none for {@link Messages#DEFAULT} or null), four icons (normal,
 * selected, rollover, pressed) from an icon folder, an action and a tooltip, at an icon size.
 */
public class ButtonFactory {

	public static JButton createButton(Messages text, String normal, String selected, String rollover, String pressed,
			String folder, String alternateFolder, Action action, Messages tooltip, int size) {
		return setUp(new JButton(action), text, normal, selected, rollover, pressed, folder, alternateFolder, tooltip, size);
	}

	public static JRadioButton createRadioButton(Messages text, String normal, String selected, String rollover,
			String pressed, String folder, String alternateFolder, Action action, Messages tooltip, int size) {
		return setUp(new JRadioButton(action), text, normal, selected, rollover, pressed, folder, alternateFolder, tooltip, size);
	}

	private static <T extends AbstractButton> T setUp(T button, Messages text, String normal, String selected,
			String rollover, String pressed, String folder, String alternateFolder, Messages tooltip, int size) {
		button.setText(text == null || text == Messages.DEFAULT ? null : text.toString());
		String iconFolder = alternateFolder != null ? alternateFolder : folder;
		if (IconLoader.load(iconFolder, normal, size) != null) {
			button.setIcon(IconLoader.load(iconFolder, normal, size));
			button.setSelectedIcon(IconLoader.load(iconFolder, selected, size));
			button.setRolloverIcon(IconLoader.load(iconFolder, rollover, size));
			button.setPressedIcon(IconLoader.load(iconFolder, pressed, size));
		}
		button.setToolTipText(tooltip == null ? null : tooltip.toString());
		return button;
	}
}
