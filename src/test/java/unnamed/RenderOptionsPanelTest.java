/*
 * Checks that RenderOptionsPanel reads and writes its values through the PointViewer of the window
 * AppContext3 holds as active. openViewer attaches a viewer to an AudioDevice node, adds the node
 * to a ViewWindow's 3D list and makes that window active. clear() resets the active window after
 * each test, so the next test starts with no viewer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RenderOptionsPanelTest {

	@AfterEach
	void clear() {
		AppContext3.setActiveWindow(null);
	}

	private static PointViewer openViewer() {
		PointViewer viewer = new PointViewer();
		AudioDevice node = new AudioDevice("3d", "");
		node.getNodeData().getHolder().setViewer(viewer);
		ViewWindow window = new ViewWindow();
		window.getNodes(ViewType.VIEW3D).add(node);
		AppContext3.setActiveWindow(window);
		return viewer;
	}

	@Test
	void readsAndSetsTheOptionsOfTheActiveWindowsViewer() {
		RenderOptionsPanel options = new RenderOptionsPanel();
		// No window is active yet, so the value read here is the panel's own default of 15.
		assertEquals(15, options.getValue(RenderOption.RANGE_END), "defaults without a viewer");
		PointViewer viewer = openViewer();
		assertEquals(FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM, options.getValue(RenderOption.METHOD));

		assertTrue(options.setValue(RenderOption.RANGE_END, 9, true));
		assertEquals(9, viewer.getRangeEnd());
		// Setting a value with the true flag refreshed the viewer exactly once.
		assertEquals(1, viewer.getRefreshes());
		assertTrue(options.setValue(RenderOption.SHOW_BB, false, true));
		assertEquals(false, options.getValue(RenderOption.SHOW_BB), "the bounding boxes can be switched off");
		assertTrue(options.setValue(RenderOption.MAX_POINTS, 5_000_000L, true));
		assertEquals(5_000_000L, options.getValue(RenderOption.MAX_POINTS), "the budget read is the budget set");
		// 2.5 reads back as 1.0, while the OVERLAP value of 0.5 comes back unchanged, so the spike
		// value is capped at 1.0.
		options.setValue(RenderOption.HISTO_SPIKES, 2.5, true);
		assertEquals(1.0, options.getValue(RenderOption.HISTO_SPIKES));
		options.setValue(RenderOption.OVERLAP, 0.5, true);
		assertEquals(0.5, options.getValue(RenderOption.OVERLAP));
		// A value of the wrong type (a string for PERF) and a key that is not a render option
		// (ExpressionNode.NONE) are both refused with false.
		assertFalse(options.setValue(RenderOption.PERF, "x", true));
		assertFalse(options.setValue(ExpressionNode.NONE, 1, true));
		assertEquals(11, options.getOptions().length);
		assertEquals(18, options.getKeys().count());
	}

	@Test
	void theMethodRowSetsTheViewersFrustumModeAndThePreviewIsDrawnWhileActive() throws Exception {
		RenderOptionsPanel options = new RenderOptionsPanel();
		PointViewer viewer = openViewer();
		// Swing components are built and changed on the event thread. The first option row holds
		// the method combo box, and selecting an item writes the frustum mode to the viewer at
		// once.
		Swing.onEdt(() -> {
			JComboBox<?> box = Swing.all(options.getOptions()[0].createComponent(), JComboBox.class).get(0);
			box.setSelectedItem(FrustumMode.CENTER_IN_FRUSTUM);
			assertEquals(FrustumMode.CENTER_IN_FRUSTUM, viewer.getFrustumMode());
		});
		// Switching the panel on and then off leaves a drawn preview icon on its label.
		options.setActive(true);
		options.setActive(false);
		assertNotNull(options.label.getIcon());
	}
}
