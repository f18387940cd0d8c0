/*
 * Tests a split-pane toolbar built over an AppHost2 host: they check which toggle buttons it
 * creates and that clicking them changes the host's dock, mode and layout state. Each test turns
 * the view3D feature on, gives the host a JSplitPane, then builds the toolbar on the event thread
 * and reads its toggles in order. The first test also registers a ClKernel named "3d" with a
 * docking controller and frame, and the cleanup method kills and disposes these after each test
 * while turning the feature back off.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.SplitDockStation;

class SplitPaneToolbarTest {

	private DockController controller;
	private JFrame frame;

	@AfterEach
	void clear() throws Exception {
		// The feature flag is global, so it is switched off here so that later tests start with it
		// off.
		Feature.view3D.setEnabled(false);
		// Teardown runs on the event thread, and the null checks are needed because the second
		// test never creates a controller or a frame.
		Swing.onEdt(() -> {
			if (controller != null) {
				controller.kill();
			}
			if (frame != null) {
				frame.dispose();
			}
		});
	}

	@Test
	void dockModeAndLayoutTogglesDriveTheHostWhileTheOptionToggleStaysGated() throws Exception {
		Feature.view3D.setEnabled(true);
		AppHost2 host = new AppHost2();
		JLabel left = new JLabel("tree");
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, new JLabel("view"));
		host.setSplitPane(split);
		Swing.onEdt(() -> {
			controller = new DockController();
			SplitDockStation station = new SplitDockStation();
			controller.add(station);
			frame = new JFrame();
			frame.add(station.getComponent());
			frame.setSize(400, 300);
			frame.setVisible(true);
			// Registering a kernel under "3d" is what makes the toolbar include a dock toggle,
			// giving three toggles here against two in the test without it.
			ClKernel kernel = new ClKernel(controller, frame, station, "3d", new JLabel("3d"));
			host.addKernel("3d", kernel);

			SplitPaneToolbar bar = new SplitPaneToolbar(host, 0);
			List<JToggleButton> toggles = Swing.all(bar, JToggleButton.class);
			assertEquals(3, toggles.size(), "mode, dock and layout; the option toggle stays behind the edition check");
			// The toggles come back in the order mode, dock, layout, so these indices depend on
			// that order.
			JToggleButton mode = toggles.get(0);
			JToggleButton dock = toggles.get(1);
			JToggleButton layout = toggles.get(2);

			assertTrue(dock.isSelected() && host.getViewState(), "the view starts docked");
			dock.doClick();
			assertNull(kernel.getDockParent(), "unselecting the dock toggle undocks the view");
			assertFalse(host.getViewState());
			dock.doClick();
			assertNotNull(kernel.getDockParent());

			mode.doClick();
			assertTrue(host.isSingleMode());
			assertFalse(left.isVisible(), "single mode hides the split pane's left side");
			// Single mode is ended through the toolbar's own method rather than a click, and this
			// path also restores the left side.
			bar.toggleModeButton();
			assertFalse(host.isSingleMode());
			assertTrue(left.isVisible());

			// Each click of the layout toggle flips the orientation, from horizontal to vertical
			// and back.
			layout.doClick();
			assertEquals(JSplitPane.VERTICAL_SPLIT, split.getOrientation());
			layout.doClick();
			assertEquals(JSplitPane.HORIZONTAL_SPLIT, split.getOrientation());
		});
	}

	@Test
	void withoutANamedViewTheDockToggleIsLeftOutAndTheLayoutToggleStillComes() throws Exception {
		Feature.view3D.setEnabled(true);
		AppHost2 host = new AppHost2();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("tree"), new JLabel("view"));
		host.setSplitPane(split);
		Swing.onEdt(() -> {
			SplitPaneToolbar bar = new SplitPaneToolbar(host, 0);
			List<JToggleButton> toggles = Swing.all(bar, JToggleButton.class);
			assertEquals(2, toggles.size(), "mode and layout");
			// With no dock toggle, index 1 is the layout toggle.
			toggles.get(1).doClick();
			assertEquals(JSplitPane.VERTICAL_SPLIT, split.getOrientation());
		});
	}
}
