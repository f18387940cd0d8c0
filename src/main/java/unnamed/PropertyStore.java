package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Named settings values: texts, flags and live lists, created on first use. */
public class PropertyStore extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public String getString(String key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	public boolean contains(String key) {
		return containsKey(key);
	}

	/** The list stored under a key, created empty on first use; changes to it stay in the store. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key, Class<T> type) {
		Object value = get(key);
		if (!(value instanceof List)) {
			value = new ArrayList<T>();
			put(key, value);
		}
		return (List<T>) value;
	}

	public Set<Map.Entry<String, Object>> entries() {
		return entrySet();
	}
}
