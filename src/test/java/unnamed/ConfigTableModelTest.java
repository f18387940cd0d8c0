/*
 * Tests ConfigTableModel's shape, editability and change events. The model has 5 columns and 5
 * rows. Column 1 is read-only while column 2 is editable. One setValueAt stores the value and
 * fires exactly one event that names the edited cell.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class ConfigTableModelTest {

	@Test
	void editsOnlyTheValueColumnsAndReportsTheEditedCell() {
		ConfigTableModel model = new ConfigTableModel(new AppContext2());
		List<TableModelEvent> events = new ArrayList<>();
		// The listener collects every event, so the count after the single edit can be checked.
		model.addTableModelListener(events::add);

		assertEquals(5, model.getColumnCount());
		assertEquals(5, model.getRowCount());
		assertFalse(model.isCellEditable(0, 1));
		assertTrue(model.isCellEditable(0, 2));
		assertEquals(Integer.class, model.getColumnClass(3));
		// row 0's texts are hidden, so the first columns have no class: a table over the model stops there when it paints
		Stops.assertStopsAt("ConfigTableModel.getColumnClass", assertThrows(NullPointerException.class, () -> model.getColumnClass(0)));

		// Writes 42 into row 1 of column 3, the Integer column. The same cell is read back and the
		// event is checked.
		model.setValueAt(42, 1, 3);

		assertEquals(42, model.getValueAt(1, 3));
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).getFirstRow());
		assertEquals(3, events.get(0).getColumn());
	}
}
