package unnamed;

import java.util.LinkedHashMap;

/** Named values in the order they were put; a value may itself be a PropertyMap or a list of them. */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The value of a key as the type of the default: texts read from a file are parsed into it. */
	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(String key, T defaultValue) {
		Object value = get(key);
		if (value == null) {
			return defaultValue;
		}
		if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
			return (T) value;
		}
		return (T) Values.as(value, defaultValue.getClass(), false);
	}

	public double getDouble(String key, double defaultValue) {
		return getOrDefault(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return getOrDefault(key, defaultValue);
	}

	/** The keys in their order. */
	public Object[] keys() {
		return keySet().toArray();
	}

	public Object getValue(Object key) {
		return get(key);
	}

	/** The value as text, or the default where there is none. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}
}
