/*
 * Builds a wall node with a door and a window as children, opens the main window on the event
 * thread and selects the door's row in the node table. It then checks which nodes the detail
 * viewer shows after each click on the window's three radio buttons.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import javax.swing.JRadioButton;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The node table's selection filters the 3-D detail view to the node, its parent and its siblings. */
class MainWindow2Test {

	@Test
	void tableSelectionFiltersTheDetailView() throws Exception {
		AppContext3 context = new AppContext4();
		FileNode wall = new FileNode("wall", "W1");
		FileNode door = new FileNode("door", "D1");
		FileNode window = new FileNode("window", "F1");
		wall.addChild(door);
		wall.addChild(window);
		// Set.of gives no fixed iteration order, so the table's row order is not known in advance.
		context.getNodes().addAll(Set.of(wall, door, window));
		SwingUtilities.invokeAndWait(() -> {
			MainWindow2 frame = new MainWindow2(context, new PropertyMap(), "nodes", new PropertyMap());
			NodeTable table = Swing.all(frame.getContentPane(), NodeTable.class).get(0);
			DetailPanel detail = Swing.all(frame.getContentPane(), DetailPanel.class).get(0);
			assertEquals(3, table.getRowCount());
			for (int row = 0; row < 3; row++) {
				// The loop looks up the door's row instead of assuming an index, because the row
				// order comes from the unordered set above.
				if (table.getNodeAt(row) == door) {
					table.setRowSelectionInterval(row, row);
				}
			}
			assertEquals(door, frame.getSelectedNode());
			// Right after the selection the viewer holds all three nodes: the door, its parent and
			// its one sibling.
			assertEquals(Set.of(door, wall, window), detail.getViewer().getShownObjects());

			List<JRadioButton> modes = Swing.all(frame.getContentPane(), JRadioButton.class);
			assertEquals(3, modes.size());
			modes.get(1).doClick();
			assertEquals(Set.of(door, window), detail.getViewer().getShownObjects());
			modes.get(2).doClick();
			assertEquals(Set.of(door), detail.getViewer().getShownObjects());
			// The same button, clicked again after button 2, gives door and wall instead of door
			// and window, so these checks depend on this exact click order.
			modes.get(1).doClick();
			assertEquals(Set.of(door, wall), detail.getViewer().getShownObjects());

			frame.dispose();
		});
	}
}
