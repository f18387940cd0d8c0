/*
 * Reuses the focus behaviour, with the item picker frame as the key handler.
 */
package unnamed;

/** Offers the keys to the item picker while it has the focus. */
public class FocusHandler3 extends FocusHandler2 {

	public FocusHandler3(ItemPickerFrame frame) {
		super(frame);
	}
}
