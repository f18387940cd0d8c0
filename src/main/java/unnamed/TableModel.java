/*
 * A controller that builds a JTable over a Model of Row entries, one for each target that
 * context.getCachedTargets() returns. createTable must be called before hideColumn, because table
 * stays null until then. reload clears and refills the rows and tells the table that the data
 * changed, so every selection flag starts again at false. Column count, names, classes and cell
 * values all follow the declaration order of ColumnId.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The cache table: one row for each target the context keeps in its cache, with the columns of {@link ColumnId};
 * only the selection column is editable.
 */
public class TableModel {

	/**
	 * Null until createTable; public, so callers can read or replace it.
	 */
	public JTable table;
	private final AppContext4 context;
	private final Model model = new Model();

	public TableModel(AppContext4 context) {
		this.context = context;
	}

	public JTable createTable() {
		reload();
		table = new JTable(model);
		return table;
	}

	/** Takes the column out of the view; the model keeps it. */
	public void hideColumn(int index) {
		// The index is a model index, converted to its view position in case columns were moved;
		// setting the minimum, maximum and preferred widths to 0 hides the column.
		TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(index));
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	public Model getModel() {
		return model;
	}

	public ColorCapableTarget getTarget(int row) {
		return model.getRow(row).getTarget();
	}

	/** Reads the cached targets again; the selection is cleared. */
	public void reload() {
		// The rows are recreated, so the old Row objects and their selection are dropped.
		model.rows.clear();
		for (ColorCapableTarget target : context.getCachedTargets()) {
			model.rows.add(new Row(target));
		}
		// Tells the listeners that the whole table changed, so the view reloads every row.
		model.fireTableDataChanged();
	}

	/** A cached target and whether it is selected. */
	public static class Row {
		private final ColorCapableTarget target;
		/**
		 * False until the selection cell is set to true.
		 */
		private boolean selected;

		Row(ColorCapableTarget target) {
			this.target = target;
		}

		public ColorCapableTarget getTarget() {
			return target;
		}

		public boolean isSelected() {
			return selected;
		}
	}

	/** The rows as a Swing table model. */
	public static class Model extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final List<Row> rows = new ArrayList<>();

		public Row getRow(int index) {
			return rows.get(index);
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			// One column for each ColumnId constant.
			return ColumnId.values().length;
		}

		@Override
		public String getColumnName(int column) {
			// The header is the localized message whose key is the constant's name.
			return Messages2.get(ColumnId.values()[column].name());
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// JTable's default renderers then draw the Boolean columns as check boxes and give
			// Long and Date their own formats.
			switch (ColumnId.values()[column]) {
			case idColumn:
				return Long.class;
			case originDateColumn:
				return Date.class;
			case etatColumn:
			case selectedColumn:
				return Boolean.class;
			default:
				return String.class;
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the selected column can be edited, matching setValueAt.
			return column == ColumnId.selectedColumn.index();
		}

		@Override
		public Object getValueAt(int row, int column) {
			Row entry = rows.get(row);
			ColorCapableTarget target = entry.target;
			switch (ColumnId.values()[column]) {
			case keyColumn:
				return target.getCategory().getKey();
			case idColumn:
				return target.getId();
			case partageColumn:
				return target.getDescription();
			case projectNameColumn:
				return target.getName();
			case originUserColumn:
				return target.getComment();
			case originDateColumn:
				return target.getCreationDate();
			case etatColumn:
				return target.isActive();
			default:
				// Every column without its own case, selectedColumn included, shows the row's
				// selection flag.
				return entry.selected;
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			if (column == ColumnId.selectedColumn.index()) {
				// Anything but Boolean.TRUE, null included, clears the flag.
				rows.get(row).selected = Boolean.TRUE.equals(value);
				// Tells the listeners that this one cell changed.
				fireTableCellUpdated(row, column);
			}
		}
	}
}
