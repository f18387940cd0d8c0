/*
 * Creates title-bar buttons for dockables, sets each one's text, tooltip, icon and listener, and
 * registers it with the action source.
 */
package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Builds the buttons of a dockable's title bar. */
public final class DockActions {

	private DockActions() {
	}

	/** Adds a button with the text (also its tooltip) and the icon of that name and size. */
	public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction button = new SimpleButtonAction();
		button.setText(text);
		button.setTooltip(text);
		// The icon comes from IconLoader with an empty first argument; the size is passed through
		// unchanged.
		button.setIcon(IconLoader.load("", icon, size));
		button.addActionListener(listener);
		// The button is added to the source before it is returned, so callers get an action that
		// is already registered and can still change it.
		source.add(button);
		return button;
	}
}
