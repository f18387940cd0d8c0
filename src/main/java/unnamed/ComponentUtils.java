/*
 * Thin wrappers: colour markup for label texts, and the text-change and deep-enable calls, which
 * are handed on to ChangeBinder.
 */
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
		// Null text becomes empty; any other text goes in unchanged, so markup inside it stays
		// markup.
		return "<html><font color=\"" + CollectionUtil.toHex(color) + "\">" + (text == null ? "" : text) + "</font></html>";
	}

	/** Calls the listener on every change of the field's text. */
	public static void addChangeListener(JTextField field, ChangeListener listener) {
		// Only the listener's stateChanged method is handed on, as a method reference.
		ChangeBinder.bind(field, listener::stateChanged);
	}

	/** Enables or disables a container and everything in it. */
	public static void setEnabled(java.awt.Container container, boolean enabled) {
		ChangeBinder.setEnabledDeep(container, enabled);
	}
}
