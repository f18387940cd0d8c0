/*
 * One static method that cuts a text at the first occurrence of a separator.
 */
package unnamed;

/** Splits a text once at a separator. */
public final class SplitHelper {

	private SplitHelper() {
	}

	/** {before, after} of the first separator (with {@code trim} both trimmed); {text, ""} where there is none. */
	public static String[] split(String text, String separator, boolean trim) {
		// A null or empty separator counts as not found, so the whole text comes back as before;
		// e.g. split("a = b", "=", true) finds at 2 and gives {"a", "b"}.
		int at = separator == null || separator.isEmpty() ? -1 : text.indexOf(separator);
		String before = at < 0 ? text : text.substring(0, at);
		String after = at < 0 ? "" : text.substring(at + separator.length());
		return trim ? new String[] { before.trim(), after.trim() } : new String[] { before, after };
	}
}
