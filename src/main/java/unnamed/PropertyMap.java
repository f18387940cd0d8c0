/*
 * An insertion-ordered map of named values, with typed readers that fall back to a default.
 * Numbers and booleans may be stored as such or as text, and text is parsed on read. get and the
 * Integer put turn non-string keys into their toString text, while putValue and getValue keep the
 * key object itself. putPair also records a second value in a side map kept beside the entries.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named values in the order they were put; a value may itself be a PropertyMap or a list of them. */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** Puts under a numbered key, named by its number. */
	public Object put(Integer key, Object value) {
		// Stores under the number's text, so put(3, x) and put("3", x) fill the same entry.
		return super.put(key == null ? null : key.toString(), value);
	}

	@Override
	public Object get(Object key) {
		// Non-string keys are read by their text, so get(3) finds the entry that was put under
		// "3".
		return super.get(key instanceof String || key == null ? key : key.toString());
	}

	public boolean getBoolean(String key, boolean fallback) {
		Object value = get(key);
		// Text is parsed by Boolean.parseBoolean, which gives true only for "true" in any case;
		// other types give the fallback.
		return value instanceof Boolean ? (Boolean) value : value instanceof String ? Boolean.parseBoolean((String) value) : fallback;
	}

	public double getDouble(String key, double fallback) {
		Object value = get(key);
		// Text that cannot be parsed throws NumberFormatException rather than giving the fallback.
		return value instanceof Number ? ((Number) value).doubleValue() : value instanceof String ? Double.parseDouble((String) value) : fallback;
	}

	/** The value as the given type, or the fallback where it is missing or of another type. */
	public <T> T getAs(String key, Class<T> type, T fallback) {
		Object value = get(key);
		return type.isInstance(value) ? type.cast(value) : fallback;
	}

	/** Adds the "key=value" pairs of a text, separated by ';' or line ends. */
	public void load(String text) {
		if (text == null) {
			return;
		}
		// Pairs with no '=', or with '=' as their first character, are skipped, and later
		// duplicates overwrite earlier ones. Example: "a=1;b = 2" stores a as "1" and b as "2",
		// both as text.
		for (String pair : text.split("[;\\n]")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				super.put(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
			}
		}
	}

	public void set(String key, Object value) {
		put(key, value);
	}

	/** The key at a position, in the order the keys were put. */
	public String keyAt(int index) {
		// Walks the keys in insertion order; an index outside them throws
		// IndexOutOfBoundsException.
		int i = 0;
		for (String key : keySet()) {
			if (i++ == index) {
				return key;
			}
		}
		throw new IndexOutOfBoundsException(index);
	}

	/** Second values stored beside the first ones by {@link #putPair}. */
	private transient Map<Object, Object> secondValues;

	/** The value of any key object (a number, a node): stored under that very object, else under its name. */
	public Object getValue(Object key) {
		// The raw key object wins when it is present; otherwise the key is looked up by its text.
		return containsKey(key) ? super.get(key) : get(key);
	}

	/** Puts under the key object itself (not its name). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object putValue(Object key, Object value) {
		return ((Map) this).put(key, value);
	}

	public int getInt(Object key, int fallback) {
		Object value = getValue(key);
		return value instanceof Number ? ((Number) value).intValue() : value instanceof String ? Integer.parseInt((String) value) : fallback;
	}

	/** The value as the given type, or null. */
	public <T> T get(String key, Class<T> type) {
		return getAs(key, type, null);
	}

	/** Puts two values under one key: the first one as {@link #getValue}, the second as {@link #getSecondValue}. */
	public void putPair(Object key, Object first, Object second) {
		putValue(key, first);
		// The side map is made on first use and is transient, so second values do not survive
		// serialization.
		if (secondValues == null) {
			secondValues = new HashMap<>();
		}
		secondValues.put(key, second);
	}

	public Object getSecondValue(Object key) {
		return secondValues == null ? null : secondValues.get(key);
	}

	public Set<Map.Entry<String, Object>> entries() {
		return entrySet();
	}


	/** The value of a key as the type of the default: texts read from a file are parsed into it. */
	@SuppressWarnings("unchecked")
	public <T> T getOrDefault(String key, T defaultValue) {
		Object value = get(key);
		if (value == null) {
			return defaultValue;
		}
		// A value of the default's class is returned as it is, and so is any value when the
		// default is null; otherwise Values.as converts it.
		if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
			return (T) value;
		}
		return (T) Values.as(value, defaultValue.getClass(), false);
	}

	/** The keys in their order. */
	public Object[] keys() {
		return keySet().toArray();
	}

	/** The value as text, or the default where there is none. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		// Returns the toString of whatever is stored; only a missing or null value gives the
		// default.
		return value == null ? defaultValue : value.toString();
	}

	public boolean has(String key) {
		return containsKey(key);
	}

	public boolean hasKey(String key) {
		return containsKey(key);
	}

	/** Puts a value under a value key. */
	public void putKey(String key, Double value) {
		put(key, value);
	}
}
