/*
 * Collects metadata lines in one StringBuilder across calls; null metadata adds nothing.
 */
package unnamed;

import java.util.Map;

/** Builds the text form of metadata: one "name=value" line for each value. */
public class TextBuilder {

	private final StringBuilder text = new StringBuilder();

	public TextBuilder append(Metadata metadata) {
		if (metadata != null) {
			for (Map.Entry<String, String> entry : metadata.getValues().entrySet()) {
				// Each line ends with a newline; key a with value b gives "a=b\n".
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
			}
		}
		return this;
	}

	public String toText() {
		return text.toString();
	}
}
