/*
 * Checks that InfoPanel rebuilds its label grid for the node it is given, either through the
 * ParentView it listens to or through setModel. The grid is the panel's first component, a JPanel
 * whose children are all JLabels, and the helper reads their texts in order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The grid of the selected node. The node kinds and property keys are hidden texts, so a node shows the
 * grid's five headings and the row for an unknown kind; the value rows stop at the hidden property key.
 */
class InfoPanelTest {

	/**
	 * wordGroups is static. Each test sets an empty map, and this resets it to null afterwards so
	 * other tests see the default.
	 */
	@AfterEach
	void noGroups() {
		AppSettings.wordGroups = null;
	}

	private static List<String> labels(InfoPanel panel) {
		List<String> texts = new ArrayList<>();
		for (Component label : ((JPanel) panel.getComponent(0)).getComponents()) {
			texts.add(((JLabel) label).getText());
		}
		return texts;
	}

	@Test
	void showsTheGridOfTheNodeTheViewportSelects() throws Exception {
		AppSettings.wordGroups = new HashMap<>();
		SwingUtilities.invokeAndWait(() -> {
			ParentView viewport = new ParentView(null, new AppContext3(), true);
			InfoPanel panel = new InfoPanel(null, null, viewport);
			// No current object gives no labels. A node gives seven labels, the second a single
			// space, and clearing the object empties the grid again.
			assertEquals(0, labels(panel).size());
			viewport.setCurrentObject(new FileNode("wall", "W1"));
			assertEquals(7, labels(panel).size());
			assertEquals(" ", labels(panel).get(1));
			viewport.setCurrentObject(null);
			assertEquals(0, labels(panel).size());
		});
	}

	@Test
	void rebuildsOnANameChangeOfTheModel() throws Exception {
		AppSettings.wordGroups = new HashMap<>();
		SwingUtilities.invokeAndWait(() -> {
			ParentView viewport = new ParentView(null, new AppContext3(), true);
			InfoPanel panel = new InfoPanel(null, null, viewport);
			FileNode node = new FileNode("wall", "W1");
			// The grid is then emptied by hand so that a rebuild shows as labels coming back:
			// RECALCULATE_SHAPE leaves it empty, while NAME_MODIFIED refills all seven.
			panel.setModel(node);
			((JPanel) panel.getComponent(0)).removeAll();
			node.notifyChange(ChangeType2.RECALCULATE_SHAPE, false);
			assertEquals(0, labels(panel).size());
			node.notifyChange(ChangeType2.NAME_MODIFIED, false);
			assertEquals(7, labels(panel).size());
		});
	}
}
