package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A node of a data tree: a name, values by key and child nodes. */
public class DataNode {

	private final String name;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final List<DataNode> children = new ArrayList<>();

	public DataNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public synchronized List<DataNode> getChildren() {
		return new ArrayList<>(children);
	}

	public synchronized DataNode add(DataNode child) {
		children.add(child);
		return child;
	}

	/** The child of a name, made where there is none. */
	public synchronized DataNode child(String childName) {
		for (DataNode child : children) {
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return add(new DataNode(childName));
	}

	@Override
	public String toString() {
		return name;
	}
}
