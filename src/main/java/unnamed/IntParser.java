/*
 * Parses an int leniently: null, blank, non-numeric or out-of-range text all give 0, so callers
 * can't tell a real 0 from a failure.
 */
package unnamed;

/** Reads whole numbers from texts. */
public final class IntParser {

	private IntParser() {
	}

	/** The number in the text (spaces around it ignored), or 0 where it holds none. */
	public static int parse(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
