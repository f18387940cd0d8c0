/*
 * A property map with one convenience entry, "text", which reads as empty when missing.
 */
package unnamed;

/** Named facts about an element, written with it. */
public class ElementInfo extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public String getText() {
		return getString("text", "");
	}

	public void setText(String text) {
		put("text", text);
	}

	/** Adds to the end of the text. */
	public void append(String text) {
		// Example: with the text "a", append("b") stores "ab"; appending to a missing text starts
		// from empty.
		setText(getText() + text);
	}
}
