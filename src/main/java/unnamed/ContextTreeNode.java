/*
 * Implements the SwingX tree-table node contract by hand, over a list of children and a parent
 * link. Column 0 shows the user object and column 1 a Boolean mark, for entries only. Neither
 * column can be edited through the table, so marks change through setMarked. Children come in
 * through insert, or through the add method of the list that getChildren returns; both of these
 * set the child's parent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** A row of the entry membership tree: a group or an entry, and whether the callback belongs to it. */
public class ContextTreeNode implements MutableTreeTableNode {

	private final Object userObject;
	/**
	 * Changed only through setMarked, and shown as column 1.
	 */
	private boolean marked;
	/**
	 * Fixed at construction: an entry refuses children and shows a mark in column 1.
	 */
	private final boolean entry;
	private final List<ContextTreeNode> children = new ArrayList<>();
	private ContextTreeNode parent;

	public ContextTreeNode(Object userObject, boolean marked, boolean entry) {
		this.userObject = userObject;
		this.marked = marked;
		this.entry = entry;
	}

	/** The children, which take this node as parent when they are added. */
	public List<ContextTreeNode> getChildren() {
		// Returns a copy. Its add puts the child in the node's own list, but not into the copy
		// itself; removals and other edits of the returned list stay in the copy.
		return new ArrayList<ContextTreeNode>(children) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean add(ContextTreeNode child) {
				child.parent = ContextTreeNode.this;
				return children.add(child);
			}
		};
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public boolean isEntry() {
		return entry;
	}

	@Override
	public Object getUserObject() {
		return userObject;
	}

	@Override
	public Object getValueAt(int column) {
		// Example: an entry marked true gives its user object at column 0 and TRUE at column 1; a
		// group gives null at column 1.
		return column == 0 ? userObject : entry ? Boolean.valueOf(marked) : null;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public boolean isEditable(int column) {
		return false;
	}

	@Override
	public void setValueAt(Object value, int column) {
	}

	@Override
	public TreeTableNode getChildAt(int index) {
		return children.get(index);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public TreeTableNode getParent() {
		return parent;
	}

	@Override
	public int getIndex(javax.swing.tree.TreeNode node) {
		return children.indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		// Entries refuse children; groups accept them.
		return !entry;
	}

	@Override
	public boolean isLeaf() {
		// Decided by the number of children, so a group that has none also counts as a leaf.
		return children.isEmpty();
	}

	@Override
	public Enumeration<? extends MutableTreeTableNode> children() {
		return Collections.enumeration(children);
	}

	@Override
	public void insert(MutableTreeTableNode child, int index) {
		((ContextTreeNode) child).parent = this;
		// The parent link is set first; the child then goes in at index, and later children move
		// up by one.
		children.add(index, (ContextTreeNode) child);
	}

	@Override
	public void remove(int index) {
		children.remove(index);
	}

	@Override
	public void remove(MutableTreeTableNode node) {
		children.remove(node);
	}

	@Override
	public void removeFromParent() {
		if (parent != null) {
			// Removes this node from the parent's list by equals, which is identity here because
			// equals isn't overridden.
			parent.remove(this);
		}
	}

	@Override
	public void setParent(MutableTreeTableNode newParent) {
		// Sets only the link; the new parent's list isn't touched, so pair this call with insert
		// or add.
		parent = (ContextTreeNode) newParent;
	}

	@Override
	public void setUserObject(Object object) {
	}

	@Override
	public String toString() {
		return String.valueOf(userObject);
	}
}
