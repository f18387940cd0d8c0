/*
 * Default table model filled from the given rows and column names; every cell is refused for
 * editing, so tables never start a cell editor on it.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/** The read-only table model of a window's sample rows. */
public class RecordTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;
	private final java.awt.Window owner;

	public RecordTableModel(java.awt.Window owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
