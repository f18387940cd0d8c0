package unnamed;

import java.util.LinkedHashMap;

/** Named values in the order they were put; a value may itself be a PropertyMap or a list of them. */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public boolean has(String key) {
		return containsKey(key);
	}

	public boolean hasKey(String key) {
		return containsKey(key);
	}

	public Object getValue(Object key) {
		return get(key);
	}
}
