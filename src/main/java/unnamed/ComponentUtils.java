package unnamed;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/** Small helpers for Swing texts. */
public final class ComponentUtils {

	private ComponentUtils() {
	}

	/** The text as HTML in the given colour. */
	public static String colorize(Color color, String text) {
		return String.format("<html><font color=\"#%02x%02x%02x\">%s</font></html>", color.getRed(), color.getGreen(),
				color.getBlue(), text == null ? "" : text);
	}

	/** Calls the listener on every change of the field's text. */
	public static void addChangeListener(JTextField field, ChangeListener listener) {
		ChangeBinder.bind(field, listener::stateChanged);
	}
}
