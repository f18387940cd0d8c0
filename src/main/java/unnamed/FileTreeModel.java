package unnamed;

import java.util.Arrays;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The model of a tree table: a root node and the column names. */
public class FileTreeModel extends DefaultTreeTableModel {

	public FileTreeModel(TreeTableNode root, String[] columns) {
		super(root, Arrays.asList(columns));
	}
}
