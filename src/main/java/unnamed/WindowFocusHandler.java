/*
 * Adds nothing to FocusHandler2; it only passes the key handler to its constructor.
 */
package unnamed;

/** Offers the keys to a main window's key handler while its window has the focus. */
public class WindowFocusHandler extends FocusHandler2 {

	public WindowFocusHandler(KeyHandler owner) {
		super(owner);
	}
}
