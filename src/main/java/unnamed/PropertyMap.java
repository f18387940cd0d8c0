package unnamed;

import java.util.LinkedHashMap;

/** Named values in the order they were put; a value may itself be a PropertyMap or a list of them. */
public class PropertyMap extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void set(String key, Object value) {
		put(key, value);
	}

	/** The key at a position, in the order the keys were put. */
	public String keyAt(int index) {
		int i = 0;
		for (String key : keySet()) {
			if (i++ == index) {
				return key;
			}
		}
		throw new IndexOutOfBoundsException(index);
	}
}
