/*
 * Holds a process-wide set of flags and opens the main window; getFlags and flags return the same
 * stored array.
 */
package unnamed;

/** Leftover flag accessors: the flags stay unset unless set; also starts the program's main window on the event queue. */
public final class Bootstrap {

	private static String[] flags;

	private Bootstrap() {
	}

	public static String[] getFlags() {
		return flags;
	}

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}

	public static void launch(String[] args) {
		// invokeLater builds and shows the frame on the Swing event thread.
		java.awt.EventQueue.invokeLater(() -> new MainFrame2(new AppContext4(), new PropertyMap()).setVisible(true));
	}
}
