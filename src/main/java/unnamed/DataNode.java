package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a data tree: the model node it shows (tables of the object model; none at the root) or a name, values by
 * key (a shown model node's properties stand behind them) and child nodes.
 */
public class DataNode {

	private final FileNode node;
	private final String name;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final List<DataNode> children = new ArrayList<>();

	public DataNode(FileNode node) {
		this.node = node;
		this.name = null;
	}

	public DataNode(String name) {
		this.node = null;
		this.name = name;
	}

	public FileNode getNode() {
		return node;
	}

	/** The node's name: the shown model node's display name, else the name it was made with. */
	public String getName() {
		return node != null ? node.getDisplayName() : name;
	}

	/** A value set on this node, else the shown model node's property of that key. */
	public Object getValue(String key) {
		Object value = values.get(key);
		return value == null && node != null ? node.getProperty(key) : value;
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

	public synchronized void clear() {
		children.clear();
	}

	/** The child of a name, made where there is none. */
	public synchronized DataNode child(String childName) {
		for (DataNode child : children) {
			if (childName.equals(child.getName())) {
				return child;
			}
		}
		return add(new DataNode(childName));
	}

	@Override
	public String toString() {
		String text = getName();
		return text == null ? "" : text;
	}
}
