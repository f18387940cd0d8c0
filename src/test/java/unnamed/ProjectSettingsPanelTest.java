/*
 * Needs a working OpenCL device. Loads a session, which starts the collision simulation, and adds
 * a 0.8 m by 0.5 m quad to the scene. It then drives the project settings panel: the device combo
 * changes the device manager's current device, Apply writes the boundary values, and two buttons
 * fit the boundary to the scene and to the device's reach. The patch-demo button is expected to
 * throw from SettingsDialog3.loadSettings. The singleton and the two export formats are reset
 * afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.benchmark.DeviceManager;

class ProjectSettingsPanelTest {

	@Test
	void listsTheOpenClDevicesSelectsOneAndAppliesTheCollisionBoundaries() throws Exception {
		DeviceManager devices = DeviceManager.getInstance();
		// The test fails here, not later, when no OpenCL platform is installed.
		assertTrue(devices.isAvailable(), "the CPU OpenCL driver (pocl) is installed");
		AppContext4 context = new AppContext4();
		Session session = new Session();
		session.load(null);
		// the program starts the collision simulation as the session loads; its scene holds a 0.8 m by 0.5 m quad
		Simulation simulation = Simulation.getInstance();
		FileNode quad = FileNode.create(3501, context, session);
		quad.baseFrame = new Matrix();
		quad.width = 0.8;
		quad.height = 0.5;
		// onLoaded runs after the frame and size fields are set, so the node is loaded with these
		// values.
		quad.onLoaded(null);
		context.getNodes().add(quad);
		// the collision settings and the demo exports are paid outputs: this test switches them on itself
		ExportFormat.COLLISION.setEnabled(true);
		ExportFormat.DEMOL_EDIT.setEnabled(true);
		SwingUtilities.invokeAndWait(() -> {
			ProjectSettingsPanel panel = new ProjectSettingsPanel();
			@SuppressWarnings("unchecked")
			JComboBox<String> combo = Swing.all(panel, JComboBox.class).get(0);
			assertEquals(devices.getDevices().size(), combo.getItemCount());
			assertEquals(devices.getCurrentDevice().getName(), combo.getSelectedItem());
			combo.setSelectedIndex(combo.getItemCount() - 1);
			// Choosing the last combo entry makes the device at the same index current.
			assertSame(devices.getDevices().get(combo.getItemCount() - 1), devices.getCurrentDevice());

			List<ValuePicker> fields = Swing.all(panel, ValuePicker.class);
			// The checks below show 40 becoming an extent of 0.4 and 50 becoming a margin of 0.05.
			fields.get(0).setValue(40);
			fields.get(1).setValue(50);
			List<JButton> buttons = Swing.all(panel, JButton.class);
			JButton apply = buttons.get(buttons.size() - 1);
			assertTrue(apply.isEnabled(), "an edit enables Apply");
			apply.doClick();
			assertEquals(0.4f, simulation.getBoundaryExtent(), 1e-6);
			assertEquals(0.05f, simulation.getBoundaryMargin(), 1e-6);
			assertFalse(apply.isEnabled());
			buttons.get(buttons.size() - 2).doClick();
			// 0.8 is the quad's longer side, the width.
			assertEquals(0.8f, simulation.getBoundaryExtent(), 1e-6, "auto-fit fits the scene");
			buttons.get(5).doClick();
			assertEquals(Simulation.DEVICE_REACH, simulation.getBoundaryExtent(), "fit to the device's reach");
			// Button indices count the combo's arrow button as 0, so the panel's own buttons start
			// at 1.
			assertFalse(buttons.get(4).isEnabled(), "augmented reality is not offered (button 0 is the combo's arrow)");
			// the patch demo opens its settings dialog, which stops at its hidden format texts
			NullPointerException stop = assertThrows(NullPointerException.class, () -> buttons.get(1).doClick());
			Stops.assertStopsAt("SettingsDialog3.loadSettings", stop);
		});
		// These run after the event-thread block, so later tests start with no simulation instance
		// and both formats off.
		Simulation.setInstance(null);
		ExportFormat.COLLISION.setEnabled(false);
		ExportFormat.DEMOL_EDIT.setEnabled(false);
	}
}
