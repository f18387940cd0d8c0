package unnamed;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/** A row of a tab's tree table: a schedule node, shown by its name. */
public class DataNode extends DefaultMutableTreeTableNode {

	public DataNode(Object userObject) {
		super(userObject);
	}

	@Override
	public Object getValueAt(int column) {
		return column == 0 ? getUserObject() : null;
	}

	@Override
	public boolean isEditable(int column) {
		return false;
	}
}
