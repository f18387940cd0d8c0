/*
 * A mutable tree node that keeps its parent links consistent through addChild and holds its name,
 * properties and data as plain fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a loaded page tree: its name, properties, data, parent and children; ready once its load is done. */
public class XmlNode {

	private String name;
	private PropertyMap properties;
	private Object data;
	private XmlNode parent;
	private final List<XmlNode> children = new ArrayList<>();
	private boolean ready;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public Object getData() {
		return data;
	}

	public XmlNode getParent() {
		return parent;
	}

	public List<XmlNode> getChildren() {
		// Returns the live list, so a child added through it does not get the parent link that
		// addChild sets.
		return children;
	}

	public void addChild(XmlNode child) {
		// A child added to a second parent stays in the first parent's list; only its parent link
		// moves.
		child.parent = this;
		children.add(child);
	}

	public XmlNode getChild(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** A branch has children. */
	public boolean isBranch() {
		return hasChildren();
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}
}
