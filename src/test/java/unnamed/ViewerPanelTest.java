package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.StackDockStation;

/** The dockable viewer's actions on the application's viewer, docked in a real DockingFrames station. */
class ViewerPanelTest {

	@Test
	void viewerActionsSteerTheViewable() throws Exception {
		DialogsTest.onEdt(() -> {
			JFrame frame = new JFrame();
			AppHost2 host = new AppHost2(new AppContext4(), Settings.current(), frame);
			List<AppCommand> commands = new ArrayList<>();
			host.addCommandListener((command, source) -> commands.add(command));
			ViewerPanel panel = new ViewerPanel(host, 1, "viewer");
			DockController controller = new DockController();
			StackDockStation station = new StackDockStation();
			controller.add(station);
			station.drop(panel);
			Viewable view = panel.getViewable();
			assertSame(host.getViewable(), view);

			Record record = new Record();
			record.getTexture().setImage(TextureSlot.DEFAULT, new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB));
			record.getTexture().setImage(TextureSlot.DEFAULT_ALTERNATE, new BufferedImage(4, 4, 1));
			AppHost.getDocuments().setCurrent(record);
			assertTrue(panel.startViewer(true));
			assertSame(record, view.getDocument());
			assertTrue(view.isActive());
			assertEquals(List.of(AppCommand.SHOW_POV_WINDOW), commands);

			panel.toggleLock();
			assertTrue(view.isDetached());
			panel.lockAction.setSelected(false);
			assertFalse(view.isDetached(), "the lock check locks");

			panel.fitOn.setSelected(false);
			assertFalse(view.isFitToWindow());
			panel.toggleFit();
			assertTrue(view.isFitToWindow());

			panel.setAutoSwitch(true);
			assertEquals(TextureSlot.DEFAULT_ALTERNATE, view.getTextureSlot());
			panel.toggleAutoSwitch();
			assertEquals(TextureSlot.DEFAULT, view.getTextureSlot());

			panel.toggleZoom();
			assertEquals(TextureSlot.PANORAMA, view.getTextureSlot());

			view.addOverlay("contrast");
			view.zoomIn();
			assertTrue(view.isOverlayShown());
			assertEquals("contrast", view.getAppliedOverlays()[0]);
			view.zoomOut();
			assertFalse(view.isOverlayShown());

			panel.stopViewer();
			assertFalse(view.isActive());
			frame.dispose();
			return null;
		});
	}

	@Test
	void aTouchScreenViewerWithoutActionsTakesAnOverlayChange() throws Exception {
		DialogsTest.onEdt(() -> {
			JFrame frame = new JFrame();
			Feature.TOUCH_SCREEN.setEnabled(true);
			try {
				ViewerPanel panel = new ViewerPanel(new AppHost2(new AppContext4(), Settings.current(), frame), 2, "viewer");
				panel.getViewable().addOverlay("contrast");
				assertEquals("contrast", panel.getViewable().getOverlays()[0]);
			} finally {
				Feature.TOUCH_SCREEN.setEnabled(false);
				frame.dispose();
			}
			return null;
		});
	}
}
