/*
 * Lists the extra key-bound actions and the message key of their title for the options sheet.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import actionhandler.ActionEntry;

/** The other actions that have keys. */
public final class ExtraOptions {

	/**
	 * Home with no modifier resets the view; List.of makes the list unmodifiable.
	 */
	private static final List<ActionEntry> entries = List.of(
			new ActionEntry("action.view.reset", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)));

	private ExtraOptions() {
	}

	public static List<ActionEntry> getEntries() {
		return entries;
	}

	public static Messages getTitle() {
		return new Messages("options.extra");
	}
}
