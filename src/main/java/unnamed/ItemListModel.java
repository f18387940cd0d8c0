/*
 * Swing table model over two parallel lists, the row values and one GuardRegistry per row, both
 * kept at the same index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A table of items, one row each, with the work state of each row. */
public class ItemListModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Object[]> rows = new ArrayList<>();
	/**
	 * Has the same length and order as rows, since addRow appends to both together.
	 */
	private final List<GuardRegistry> guards = new ArrayList<>();
	private final int columnCount;

	public ItemListModel(int columnCount) {
		this.columnCount = columnCount;
	}

	public GuardRegistry addRow(Object... values) {
		GuardRegistry guard = new GuardRegistry();
		rows.add(values);
		guards.add(guard);
		// Fires an insert for the new last row only; with two rows already present, the new row is
		// index 2.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		return guard;
	}

	/** The work state of a row (model index). */
	public GuardRegistry getGuard(int row) {
		return guards.get(row);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object[] values = rows.get(row);
		// A row may hold fewer values than columnCount; its missing columns read as null.
		return column < values.length ? values[column] : null;
	}
}
