/*
 * Keeps one process-wide AppContext2, made lazily by getInstance, and hands window and frame
 * questions on to the running AppContext3 and its shared window registry. current() and
 * getComponent() never create a context, so before the first getInstance call they give null or
 * the caller's default.
 */
package unnamed;

import java.awt.Component;
import java.util.function.Function;

import javax.swing.JFrame;

/** A context whose debug flag makes the table models print their edits. */
public class AppContext2 {

	public boolean debug;

	private static AppContext2 current;

	/** The context whose frame the dialogs open on, or null. */
	public static AppContext2 current() {
		return current;
	}

	/** A component of the current context, or the default where there is no context. */
	public static <T extends Component> T getComponent(Function<AppContext2, T> getter, T defaultValue) {
		return current == null ? defaultValue : getter.apply(current);
	}

	/** The frame the dialogs open on: the running context's main frame, or null while none shows. */
	public JFrame getFrame() {
		return AppContext3.getInstance().getMainFrame();
	}

	/** The current context; one is made where there is none. */
	public static synchronized AppContext2 getInstance() {
		// Synchronized so that two first callers get the same context. current() reads the field
		// without the lock and may see null until this has run.
		if (current == null) {
			current = new AppContext2();
		}
		return current;
	}

	public void register(java.awt.Window window) {
		AppContext3.getWindowRegistry().register(window);
	}

	public void unregister(java.awt.Window window) {
		AppContext3.getWindowRegistry().unregister(window);
	}

	public java.awt.Window getMainWindow() {
		return AppContext3.getInstance().getMainWindow();
	}
}
