/*
 * Reuses the focus behaviour, with the entry window as the key handler.
 */
package unnamed;

/** Offers the keys to an entry window while it has the focus. */
public class FocusHandler4 extends FocusHandler2 {

	public FocusHandler4(MainWindow3 frame, Checks3 repository) {
		super(frame);
	}
}
