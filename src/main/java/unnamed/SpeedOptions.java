/*
 * A static holder of the speed actions' key bindings and the view movement settings: smoothing
 * mode, rate and mu. Every caller shares the same static fields, and the setters store values
 * without any range check.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import actionhandler.ActionEntry;

/** The actions that move the view, and how fast and how smoothly it moves. */
public final class SpeedOptions {

	/**
	 * Page Up makes the view faster and Page Down slower, both with no modifier; List.of makes the
	 * list unmodifiable.
	 */
	private static final List<ActionEntry> entries = List.of(
			new ActionEntry("action.speed.faster", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)),
			new ActionEntry("action.speed.slower", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)));
	/**
	 * SMOOTH until setMode changes it.
	 */
	private static SmoothingMode mode = SmoothingMode.SMOOTH;
	private static int rate;
	/**
	 * Zero until setMu is called.
	 */
	private static double mu;

	private SpeedOptions() {
	}

	public static List<ActionEntry> getEntries() {
		return entries;
	}

	public static Messages getTitle() {
		// A new Messages for the options.speed key on each call.
		return new Messages("options.speed");
	}

	public static SmoothingMode getMode() {
		return mode;
	}

	public static void setMode(SmoothingMode value) {
		mode = value;
	}

	/** The signed rate; 0 where none is set. */
	public static int getRate() {
		return rate;
	}

	public static void setRate(int value) {
		rate = value;
	}

	public static double getMu() {
		return mu;
	}

	public static void setMu(double value) {
		mu = value;
	}
}
