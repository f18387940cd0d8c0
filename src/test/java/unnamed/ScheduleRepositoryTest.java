/*
 * Tests Checks3 as a repository of Callbacks that each hold Item3 entries, and the views built on
 * it: the callback table, duplication, conflicts, the overview and the membership tree. Each test
 * gets a new repository from the field initializer. callback() builds a Callback on it with one
 * Item3 per given name, using the name for both arguments. Tests that create Swing tables or
 * dialogs run on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScheduleRepositoryTest {

	private final Checks3 repository = new Checks3(new AppContext4());

	private Callback callback(String name, String... items) {
		Callback callback = new Callback(repository, name);
		for (String item : items) {
			callback.addItem(new Item3(item, item));
		}
		return callback;
	}

	@Test
	void callbacksTabShowsEachCallbackWithItsItemsAndSelectsTheirNodes() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CallTableSource source = repository.getCallTableSource();
			String[] columns = AppConfig.rowColumns();
			RowTable table = new RowTable(source, new FileTreeModel(source.getRoot(), columns), columns, AppConfig.source,
					AppConfig.rowShowAll(), AppConfig.rowSelectionMode(), ColumnFactory.createTouchMap(columns),
					ColumnFactory.createDataMap(columns), AppConfig.rowGapList(), AppConfig.defaultGapMap());
			// The table is registered before the callback is added, so the add shows up in it.
			// Once expanded, it lists the callback and its two items, 3 rows in all.
			repository.registerRowTable(table);
			Callback north = callback("north", "crane", "lift");
			repository.add(north, true);
			table.expandAll();
			assertEquals(3, table.getRowCount());
			// Selecting row 2 gives the callback's second item and also makes north the active
			// entry.
			table.setRowSelectionInterval(2, 2);
			assertSame(north.getItems().get(1), table.getSelectedNode());
			assertSame(north, repository.getActiveEntry());
			// Removing the first item leaves the callback and one item: 2 rows.
			repository.removeItem(north.getItems().get(0));
			table.expandAll();
			assertEquals(2, table.getRowCount());
		});
	}

	@Test
	void duplicateAddsAndSelectsACopyWithCopiesOfTheItems() {
		Callback original = callback("south", "crane");
		repository.add(original, false);
		// duplicate adds the copy after the original and makes it active. Its items are new
		// objects whose parent is the copy.
		TreeActions.duplicate(repository, original);
		List<Callback> callbacks = repository.getLocations();
		assertEquals(2, callbacks.size());
		Callback copy = callbacks.get(1);
		assertSame(copy, repository.getActiveEntry());
		assertEquals("crane", copy.getItems().get(0).getName());
		assertNotSame(original.getItems().get(0), copy.getItems().get(0));
		assertSame(copy, copy.getItems().get(0).getParent());
	}

	@Test
	void conflictsAreItemsWhoseSelectionAnotherActiveCallbackUses() {
		Item shared = new Item("shared", null);
		Callback active = callback("a", "x");
		Callback other = callback("b", "y", "z");
		active.getItems().get(0).setSelection(shared);
		other.getItems().get(0).setSelection(shared);
		other.getItems().get(1).setSelection(new Item("own", null));
		repository.add(active, false);
		repository.add(other, false);
		// No callback is active yet, so other has no conflicts. Once a is active, only other's
		// item that shares a's selection conflicts; z, with its own selection, does not.
		assertTrue(repository.getConflicts(other).isEmpty());
		active.setActive(true);
		assertEquals(List.of(other.getItems().get(0)), repository.getConflicts(other));
	}

	@Test
	void toggledOverviewKeepsOnlyTheActiveCallbacksRows() {
		Callback active = callback("a", "x");
		active.setActive(true);
		repository.add(active, false);
		repository.add(callback("b", "y"), false);
		// Two callbacks with one item each give 4 overview rows. For these arguments the fourth
		// row's top is 65, which equals 3 × 20 + 5.
		repository.refreshOverview(Calendar.getInstance(), Calendar.getInstance(), 1, 20, 100, 5);
		assertEquals(4, repository.getOverviewRows().size());
		assertEquals(65, repository.getOverviewRows().get(3).getTop());
		// When toggled, the overview keeps only the active callback and its item.
		repository.setToggled(true);
		repository.refreshOverview(Calendar.getInstance(), Calendar.getInstance(), 1, 20, 100, 5);
		assertEquals(List.of(active, active.getItems().get(0)), repository.getOverviewRows());
	}

	@Test
	void membershipTreeMovesTheCallbackFromItsEntryToTheClickedOne() throws Exception {
		Callback callback = callback("north");
		GroupEntry first = new GroupEntry("first");
		GroupEntry second = new GroupEntry("second");
		first.getCallbacks().add(callback);
		SwingUtilities.invokeAndWait(() -> {
			ContextTreeTableModel model = new ContextTreeTableModel(new ContextTreeNode(new RootEntry(), false, false));
			ContextTreeNode group = new ContextTreeNode(new ItemGroup("group"), false, false);
			// The second flag starts first as checked and second as unchecked. toggle moves the
			// callback to the clicked entry and flips the value in column 1. Toggling the same
			// node again takes the callback back out of second.
			ContextTreeNode firstNode = new ContextTreeNode(first, true, true);
			ContextTreeNode secondNode = new ContextTreeNode(second, false, true);
			group.getChildren().add(firstNode);
			group.getChildren().add(secondNode);
			model.getRoot().getChildren().add(group);
			TreeTableDialog dialog = new TreeTableDialog(null, model, "");
			TreeTableClickListener listener = new TreeTableClickListener(dialog.getTreeTable(), callback, repository, first, dialog);
			listener.toggle(secondNode);
			assertEquals(List.of(callback), second.getCallbacks());
			assertTrue(first.getCallbacks().isEmpty());
			assertTrue(Boolean.TRUE.equals(secondNode.getValueAt(1)) && Boolean.FALSE.equals(firstNode.getValueAt(1)));
			listener.toggle(secondNode);
			assertTrue(second.getCallbacks().isEmpty());
			dialog.dispose();
		});
	}
}
