/*
 * Each time the frame gains focus, asks AlwaysOnTopFrame to refresh that frame's always-on-top
 * state.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** Brings a frame to the front of the other windows when it gains the focus. */
public class WindowFocusTracker extends WindowAdapter {

	private final JFrame frame;

	public WindowFocusTracker(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * AWT delivers this event only to listeners added with addWindowFocusListener; registering the
	 * tracker as a plain window listener is not enough.
	 */
	@Override
	public void windowGainedFocus(WindowEvent e) {
		AlwaysOnTopFrame.refreshAlwaysOnTop(frame);
	}
}
