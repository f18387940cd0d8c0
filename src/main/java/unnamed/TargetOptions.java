/*
 * A static holder of the target-selection actions and one shared int setting. Tab picks the next
 * target and Shift+Tab the previous one.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import actionhandler.ActionEntry;

/** The actions that pick a target, and the target step. */
public final class TargetOptions {

	private static final List<ActionEntry> entries = List.of(
			new ActionEntry("action.target.next", KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)),
			new ActionEntry("action.target.previous", KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)));
	/**
	 * Zero until setTarget is called; any caller can read or change it.
	 */
	private static int target;

	private TargetOptions() {
	}

	public static List<ActionEntry> getEntries() {
		return entries;
	}

	public static Messages getTitle() {
		// A new Messages for the options.target key on each call.
		return new Messages("options.target");
	}

	public static int getTarget() {
		return target;
	}

	public static void setTarget(int value) {
		target = value;
	}
}
