/*
 * Walks Swing component trees for the tests. all collects every component of a type depth-first,
 * and buttons and nth filter that list. waitForWindow polls the open windows from the event
 * thread, and onEdt runs a block there and rethrows its exception on the calling thread.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** Test helper: finds components in the windows under the virtual display. */
final class Swing {

	private Swing() {
	}

	/**
	 * The root itself counts when it matches. The order is parent before children, and children in
	 * getComponents order, so the indexes that tests use depend on that order.
	 */
	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	/** The buttons the window shows itself, without the arrow buttons of its combo boxes and scroll bars. */
	static List<javax.swing.JButton> buttons(Component root) {
		List<javax.swing.JButton> found = all(root, javax.swing.JButton.class);
		found.removeIf(b -> b instanceof javax.swing.plaf.basic.BasicArrowButton || b.getParent() instanceof javax.swing.JComboBox);
		return found;
	}

	/** The index-th component of the type, leaving out the parts of combo boxes and scroll bars. */
	static <T extends Component> T nth(Container root, Class<T> type, int index) {
		List<T> found = all(root, type);
		found.removeIf(c -> SwingUtilities.getAncestorOfClass(javax.swing.JComboBox.class, c) != null
				|| SwingUtilities.getAncestorOfClass(javax.swing.JScrollBar.class, c) != null);
		return found.get(index);
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	/** Waits up to five seconds for a showing window that the test accepts. */
	static Window waitForWindow(Predicate<Window> test) throws Exception {
		// 100 tries with a 50 ms sleep between them give the five seconds. Each scan runs on the
		// event thread, where window state is read.
		for (int i = 0; i < 100; i++) {
			Window[] hit = new Window[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Frame.getWindows()) {
					// If several windows match, the last one that getWindows returns wins.
					if (w.isShowing() && test.test(w)) {
						hit[0] = w;
					}
				}
			});
			if (hit[0] != null) {
				return hit[0];
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	static void onEdt(ThrowingRunnable r) throws Exception {
		Exception[] failure = new Exception[1];
		// Only Exceptions are caught and rethrown here. An Error such as AssertionError escapes
		// the block, and invokeAndWait wraps it in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}
}
