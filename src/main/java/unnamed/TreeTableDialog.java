package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog showing a tree table. */
public class TreeTableDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JXTreeTable treeTable;

	public TreeTableDialog(JFrame owner, ContextTreeTableModel model, String title) {
		super(owner, title);
		treeTable = new JXTreeTable(model);
		treeTable.setRootVisible(false);
		treeTable.expandAll();
		getContentPane().add(new JScrollPane(treeTable), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public JXTreeTable getTreeTable() {
		return treeTable;
	}
}
