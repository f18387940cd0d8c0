/*
 * resolve must run before getValue, and it returns this so the two calls can be chained.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A configuration text of a given type: {@code ${key}} in it are replaced by the store's values, and a path is
 * taken relative to the source's data folder.
 */
public class Text {

	private final String raw;
	private final Class<?> type;
	private Object value;

	public Text(String raw, Class<?> type) {
		this.raw = raw;
		this.type = type;
	}

	public Text resolve(PropertyStore store, Transform source) {
		// Null raw text counts as empty, and only String values in the store are substituted; with
		// dir=/data, "${dir}/a" becomes "/data/a".
		String text = raw == null ? "" : raw;
		for (java.util.Map.Entry<String, Object> entry : store.entrySet()) {
			if (entry.getValue() instanceof String) {
				text = text.replace("${" + entry.getKey() + "}", (String) entry.getValue());
			}
		}
		if (type == Path.class) {
			Path path = Paths.get(text);
			// A relative path is resolved against the source's data path only when both exist;
			// otherwise it stays as parsed.
			value = path.isAbsolute() || source == null || source.getDataPath() == null ? path
					: source.getDataPath().resolve(path);
		} else {
			value = text;
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		return (T) value;
	}
}
