/*
 * A settings map whose lists are handed out as the stored objects, so edits to them need no put
 * back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Named settings values: texts, flags and live lists, created on first use. */
public class PropertyStore extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public boolean contains(String key) {
		return containsKey(key);
	}

	/** The list stored under a key, created empty on first use; changes to it stay in the store. */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key, Class<T> type) {
		Object value = get(key);
		// A non-list value under the key is replaced by an empty list, and an existing list's
		// element type goes unchecked.
		if (!(value instanceof List)) {
			value = new ArrayList<T>();
			put(key, value);
		}
		return (List<T>) value;
	}
}
