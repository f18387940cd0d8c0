/*
 * Reads the main frame's size from AppContext3 on every call, so the values follow resizing; with
 * no main frame, both sizes come back as 0.
 */
package unnamed;

import java.awt.Frame;

/** The size of the program's main window. */
public final class WindowState {

	private WindowState() {
	}

	private static Frame mainFrame() {
		return AppContext3.getInstance().getMainFrame();
	}

	public static double getWidth() {
		Frame frame = mainFrame();
		return frame == null ? 0 : frame.getWidth();
	}

	public static double getHeight() {
		Frame frame = mainFrame();
		return frame == null ? 0 : frame.getHeight();
	}
}
