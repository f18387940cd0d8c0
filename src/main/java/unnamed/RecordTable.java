/*
 * Table over a given model that allows one selected row, stretched to its viewport's height so the
 * empty area below the rows is still table.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a window's sample rows: one row selected at a time. */
public class RecordTable extends JTable {

	private static final long serialVersionUID = 1L;

	public RecordTable(java.awt.Window owner, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}
}
