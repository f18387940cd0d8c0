package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The user object of a tree-table node: its values by key and the entry it stands for. */
public class TreeNodeData {

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Object info;

	public TreeNodeData(Object info) {
		this.info = info;
	}

	/** The value under a key; an unknown key throws. */
	public Object getValue(String key) {
		if (!values.containsKey(key)) {
			throw new IllegalArgumentException("unknown key " + key);
		}
		return values.get(key);
	}

	public Object getInfo() {
		return info;
	}
}
