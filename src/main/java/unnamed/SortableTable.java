/*
 * A SwingX JXTable with helpers for replacing its highlighters and for setting a row filter on its
 * sorter.
 */
package unnamed;

import javax.swing.DefaultRowSorter;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;

/** The program's sortable, filterable table (SwingX). */
public class SortableTable extends JXTable {

	private static final long serialVersionUID = 1L;

	public SortableTable(TableModel model) {
		super(model);
	}

	/** A leftover flag accessor: null keeps the callers on their normal path. */
	public static int[] getFlags() {
		return null;
	}

	/** Shows the rows with the highlighter alone (none for null). */
	public void setHighlighter(Highlighter highlighter) {
		// Null clears all highlighters; otherwise the given one replaces any already set.
		if (highlighter == null) {
			setHighlighters();
		} else {
			setHighlighters(highlighter);
		}
	}

	/** Shows only the rows the filter lets through; null shows all. */
	@SuppressWarnings("unchecked")
	public void setFilter(RowFilter<? super TableModel, ? super Integer> filter) {
		// The filter is applied only when the row sorter is a DefaultRowSorter; with any other
		// sorter, or none, the call does nothing.
		if (getRowSorter() instanceof DefaultRowSorter) {
			((DefaultRowSorter<TableModel, Integer>) getRowSorter()).setRowFilter(filter);
		}
	}
}
