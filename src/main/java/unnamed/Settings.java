package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The program's settings: the project's paths, names and options, kept in a settings file. */
public class Settings {

	private final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(Object key) {
		return values.get(String.valueOf(key));
	}

	/** The setting as text, or the default where it isn't set. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
