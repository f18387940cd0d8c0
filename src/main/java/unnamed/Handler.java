/*
 * Collects the key=value lines of a settings text into its own property map.
 */
package unnamed;

/** A parser of a text of settings that starts with a version header; {@link Flags2#createHandler} picks one. */
public abstract class Handler {

	private final PropertyMap values = new PropertyMap();

	/** Reads the {@code key=value} lines of the text; other lines (the header among them) are skipped. */
	public void parse(String[] lines) {
		for (String line : lines) {
			int separator = line.indexOf('=');
			// Only the first '=' splits the line, so values may hold '='. A line starting with '='
			// has an empty key and is skipped. Both sides are trimmed.
			if (separator > 0) {
				values.put(line.substring(0, separator).trim(), line.substring(separator + 1).trim());
			}
		}
	}

}
