/*
 * Each constant builds one NumberFormatter with its count of decimals, six or four, and shares it
 * through getFormatter.
 */
package unnamed;

/** The kinds of sized values an option sheet shows, each with its formatter. */
public enum PipeSizes {
	SCALAR_GENERIC(6), LENGTH(4);

	private final NumberFormatter formatter;

	PipeSizes(int decimals) {
		formatter = new NumberFormatter(decimals);
	}

	public NumberFormatter getFormatter() {
		return formatter;
	}
}
