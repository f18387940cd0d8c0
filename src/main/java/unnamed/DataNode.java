package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a data tree: the model node it shows (tables of the object model; none at the root), a name, or another
 * object (a schedule node of the main window's tabs), values by key (a shown model node's properties stand behind
 * them) and child nodes.
 */
public class DataNode {

	private final FileNode node;
	private final String name;
	private final Object userObject;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final List<DataNode> children = new ArrayList<>();

	public DataNode(FileNode node) {
		this.node = node;
		this.name = null;
		this.userObject = node;
	}

	public DataNode(String name) {
		this.node = null;
		this.name = name;
		this.userObject = name;
	}

	/** A node that shows an object, named by its text. */
	public DataNode(Object userObject) {
		this.node = null;
		this.name = null;
		this.userObject = userObject;
	}

	/** The object the node was made with. */
	public Object getUserObject() {
		return userObject;
	}

	public FileNode getNode() {
		return node;
	}

	/** The node's name: the shown model node's display name, else the name it was made with, else its object's text. */
	public String getName() {
		if (node != null) {
			return node.getDisplayName();
		}
		return name != null || userObject == null ? name : userObject.toString();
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

	public synchronized int getChildCount() {
		return children.size();
	}

	public synchronized void remove(int index) {
		children.remove(index);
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
