/*
 * Listens for show events and, each time one arrives, reapplies the frame's always-on-top setting
 * through AlwaysOnTopFrame.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/** Brings a host's frame to the front each time it is shown. */
public class ComponentTracker extends ComponentAdapter {

	private final JFrame frame;
	private final AppHost2 host;

	public ComponentTracker(JFrame frame, AppHost2 host) {
		this.frame = frame;
		this.host = host;
	}

	/**
	 * Runs on every show event, not only on the first.
	 */
	@Override
	public void componentShown(ComponentEvent e) {
		AlwaysOnTopFrame.refreshAlwaysOnTop(frame);
	}
}
