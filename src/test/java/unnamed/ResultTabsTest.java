/*
 * Tests ResultTabs, which lays result panels into a container, and the PathChooserDialog. Every
 * Swing build runs inside SwingUtilities.invokeAndWait, so an exception raised inside arrives
 * wrapped in an InvocationTargetException, and the tests read its cause.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The result tabs over the content table, and the path chooser that shows that table. */
class ResultTabsTest {

	@Test
	void aResultTabBindsTheTableToItsViewAndStopsAtItsHiddenDefaultColumns() throws Exception {
		AppContext4 context = new AppContext4();
		SortableTable table = context.getTable();
		ViewContext view = new ViewContext(context, null, "files", null, "the loaded folder");
		// buildTablePanel ends in a NullPointerException inside FilterPanel2.parseFields. The
		// assertions after it show that, before that point, it had already attached the table to
		// the view and turned on automatic row sorting.
		InvocationTargetException stop = assertThrows(InvocationTargetException.class, () -> SwingUtilities
				.invokeAndWait(() -> new ResultTabs(new JPanel()).buildTablePanel(view, new PropertyMap(), table)));
		assertSame(table, view.getTable());
		assertTrue(table.getAutoCreateRowSorter());
		assertTrue(stop.getCause() instanceof NullPointerException, String.valueOf(stop.getCause()));
		Stops.assertStopsAt("FilterPanel2.parseFields", stop);
	}

	@Test
	void tabsCollectInATabbedPaneAndASingleTabCollapsesIntoTheContainer() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel container = new JPanel();
			ResultTabs tabs = new ResultTabs(container);
			ViewContext view = new ViewContext(new AppContext4(), null, "files", null, "the loaded folder");
			// The first panel is placed in a tabbed pane inside the container, and the tab takes
			// the view's name, files, as its title.
			JPanel panel = tabs.buildPanel(view);
			JTabbedPane pane = Swing.all(container, JTabbedPane.class).stream().findFirst().orElse(null);
			assertNotNull(pane);
			assertEquals("files", pane.getTitleAt(0));
			assertSame(panel, pane.getComponentAt(0));

			// With a single tab, collapseTabs swaps the tabbed pane for that tab's panel, so the
			// container is left with exactly that one child.
			tabs.collapseTabs();
			assertEquals(1, container.getComponentCount());
			assertSame(panel, container.getComponent(0));
		});
	}

	@Test
	void thePathChooserStopsAtItsHiddenIconName() {
		// Building the dialog with a null parent and a null last argument fails inside initDialog.
		InvocationTargetException stop = assertThrows(InvocationTargetException.class,
				() -> SwingUtilities.invokeAndWait(() -> new PathChooserDialog(null, new AppContext4(),
						new Settings(), new Defaults(), null)));
		assertTrue(stop.getCause() instanceof NullPointerException, String.valueOf(stop.getCause()));
		Stops.assertStopsAt("PathChooserDialog.initDialog", stop);
	}
}
