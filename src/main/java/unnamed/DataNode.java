package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a table's tree: the model node it shows (none at the root) and its children. */
public class DataNode {

	private final FileNode node;
	private final List<DataNode> children = new ArrayList<>();

	public DataNode(FileNode node) {
		this.node = node;
	}

	public FileNode getNode() {
		return node;
	}

	public List<DataNode> getChildren() {
		return children;
	}

	public void add(DataNode child) {
		children.add(child);
	}

	public void clear() {
		children.clear();
	}

	@Override
	public String toString() {
		return node == null ? "" : node.getDisplayName();
	}
}
