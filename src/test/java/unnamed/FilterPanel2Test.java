/*
 * Drives FilterPanel2 on the event thread. The first test feeds a key release to the input field's
 * listeners and Escape through the panel's key binding, and records the filter listener calls. The
 * second passes criterion chains straight to applyFilter and counts the rows the table's sorter
 * keeps visible.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/**
 * Typing filters the bound table; Escape clears. The field specifications are hidden texts, so the panel
 * has no fields and a typed text gives no criteria: the table keeps all rows. The binding is tested with a chain.
 */
class FilterPanel2Test {

	private static JTable table() {
		// The three type values differ in case (wall, door, Wall), so case-insensitive and
		// case-sensitive matches give different counts.
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "W1", "wall" }, { "D1", "door" }, { "W2", "Wall" } },
				new Object[] { "name", "type" }));
		// applyFilter works through this auto-created sorter, and getRowCount then returns the
		// number of visible rows.
		table.setAutoCreateRowSorter(true);
		return table;
	}

	@Test
	void typingNotifiesTheBoundTableAndEscapeClears() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FilterPanel2 panel = new FilterPanel2(new AppContext3(), new String[0]);
			JTable table = table();
			panel.attachTable(table);
			List<String> events = new ArrayList<>();
			panel.addListener(new FilterListener() {
				@Override
				public void onFilterChanged(FilterEvent event) {
					events.add("changed " + event.getChain());
				}

				@Override
				public void onFilterReset(FilterEvent event) {
					events.add("reset");
				}
			});
			panel.input.setText("wall");
			KeyEvent typed = new KeyEvent(panel.input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_L, 'l');
			// The listeners are called directly, so the test does not depend on focus or real key
			// input.
			for (KeyListener listener : panel.input.getKeyListeners()) {
				listener.keyReleased(typed);
			}
			// One change event arrives with a null chain, because the text produced no criteria.
			assertEquals(List.of("changed null"), events);
			assertEquals(3, table.getRowCount());
			// While the field holds text, Escape is bound to an action. After that action runs,
			// the binding is gone.
			assertTrue(panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)) != null);

			panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
					.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null));
			assertEquals("reset", events.get(events.size() - 1));
			assertEquals("", panel.input.getText());
			assertEquals(null, panel.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)));
		});
	}

	@Test
	void theBoundTableShowsTheRowsTheChainMatches() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTable table = table();
			// A case-insensitive equals on type matches wall and Wall, which leaves 2 rows.
			CriterionChain chain = new CriterionChain(new Criterion("type", Criterion.parseValue("equals"), "wall", MatchMode.IGNORE_CASE));
			FilterPanel2.applyFilter(table, chain);
			assertEquals(2, table.getRowCount());

			CriterionChain exact = new CriterionChain(new Criterion("type", Operator.EQUALS, "wall", Criterion.parseMatch("case_sensitive")));
			// A case-sensitive equals on type matches W1 only. The OR with a name starting with D
			// adds D1, giving 2 rows with D1 second in view order.
			exact.add(new CriterionChain(new Criterion("name", Operator.STARTS_WITH, "D", MatchMode.CASE_SENSITIVE)), Connective.L_OR);
			FilterPanel2.applyFilter(table, exact);
			assertEquals(2, table.getRowCount());
			assertEquals("D1", table.getValueAt(1, 0));

			CriterionChain both = new CriterionChain(new Criterion("type", Operator.CONTAINS, "all", null));
			// Type containing all matches wall and Wall, and the AND with a name ending in 2
			// leaves only W2.
			both.add(new CriterionChain(new Criterion("name", Operator.ENDS_WITH, "2", null)), Connective.L_AND);
			FilterPanel2.applyFilter(table, both);
			assertEquals(1, table.getRowCount());

			// A criterion on a column that does not exist matches no row.
			FilterPanel2.applyFilter(table, new CriterionChain(new Criterion("no column", null, "x", null)));
			assertEquals(0, table.getRowCount());
			// A null chain removes the filter and shows all three rows again, and the sorter stays
			// in place.
			FilterPanel2.applyFilter(table, null);
			assertEquals(3, table.getRowCount());
			assertFalse(table.getRowSorter() == null);
		});
	}
}
