package unnamed;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/** Swing helpers. */
public class ComponentUtils {

	/** Calls the listener on every change of the field's text. */
	public static void addChangeListener(JTextField field, ChangeListener listener) {
		ChangeBinder.bind(field, listener::stateChanged);
	}
}
