/*
 * Drives ScenePanel and EntryTableFrame on the event thread through the Swing helpers. Fields,
 * combos, buttons and tables are found by their order in the window, so the indexes are tied to
 * each window's layout. Each test builds a Checks3 project holding shapes, items or scene tracks.
 * It then checks what the panel records, shows or saves back into the project. Angles are given in
 * radians and appear in degrees in the tables and the identify window, as the 90 and 180 checks
 * trace.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;

class ScenePanelTest {

	@Test
	void recordsAPoseTrackAndSavesItToTheProjectThenRestoresTheObject() throws Exception {
		Checks3 project = new Checks3();
		Shape cube = new Shape("cube");
		project.getObjects().add(cube);
		Swing.onEdt(() -> {
			ScenePanel panel = new ScenePanel(project, null);
			List<JComboBox> combos = Swing.all(panel, JComboBox.class);
			List<JTextField> fields = Swing.all(panel, JTextField.class);
			List<JButton> buttons = Swing.buttons(panel);
			combos.get(0).setSelectedIndex(0);
			combos.get(0).setSelectedItem("cube");

			Matrix4 step = new Matrix4();
			step.rotZ(Math.PI / 2);
			step.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
			// A quarter turn about Z plus the translation (1, 2, 3) is applied to the cube, so the
			// recorded sample has x 1 and z 3.
			cube.apply(step, cube.getStore(), true, true, false, false);
			fields.get(1).setText("2");
			// An interval of 2 in seconds becomes 2000 ms, which column 6 shows through Formatter.
			combos.get(2).setSelectedItem(IntervalUnit.SECONDS);
			fields.get(2).setText("n");
			// The third button records one sample from the cube's current pose.
			buttons.get(2).doClick();

			JTable table = Swing.all(panel, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			// Columns 1 and 3 hold the sample's x and z translation.
			assertEquals(1.0, (Double) table.getValueAt(0, 1), 1e-6);
			assertEquals(3.0, (Double) table.getValueAt(0, 3), 1e-6);
			assertEquals(Formatter.format(2000L), table.getValueAt(0, 6));

			fields.get(0).setText("walk");
			// The fourth button saves the track under the name in field 0 and hides the panel.
			buttons.get(3).doClick();
			assertFalse(panel.isVisible());
			assertEquals(1, project.getTracks().size());
			Scene track = project.getTracks().get(0);
			assertEquals("walk", track.getTitle());
			assertTrue(track.isFinished());
			assertEquals(1, track.getRecords().size());
			assertEquals("n", track.getRecords().get(0).getNote());
			// m03 is the x translation, which was 1 when the sample was taken.
			assertEquals(0f, cube.getMatrix().m03, 1e-6, "the object is back where it was");
			panel.dispose();
		});
	}

	@Test
	void aReopenedTrackShowsItsAnglesInDegreesAndANewTrackIsNumberedAfterTheOthers() throws Exception {
		Checks3 project = new Checks3();
		Scene old = new Scene(project, 1, "t");
		// One sample whose angle is π/2 radians, in a track numbered 1.
		old.addRecord(new SampleRecord(0, old, 0, 0, 0, (float) (Math.PI / 2), "", 10, ""));
		project.addTrack(old);
		Swing.onEdt(() -> {
			ScenePanel panel = new ScenePanel(project, old);
			// Column 4 shows that angle converted to 90 degrees.
			assertEquals(90.0, (Double) Swing.all(panel, JTable.class).get(0).getValueAt(0, 4), 1e-4);
			panel.dispose();
			ScenePanel fresh = new ScenePanel(project, null);
			// A new track's default name ends in 2, one past the existing track's number 1.
			assertTrue(Swing.all(fresh, JTextField.class).get(0).getText().endsWith("2"));
			fresh.dispose();
		});
	}

	@Test
	void identifyShowsThePositionAndAnglesInDegrees() throws Exception {
		Checks3 project = new Checks3();
		Shape cube = new Shape("cube");
		Matrix4 step = new Matrix4();
		step.rotX(Math.PI / 2);
		step.setTranslation(new org.jogamp.vecmath.Vector3d(4, 5, 6));
		// The cube gets a quarter turn about X and the translation (4, 5, 6) before the panel
		// opens.
		cube.apply(step, cube.getStore(), true, true, false, false);
		project.getObjects().add(cube);
		Swing.onEdt(() -> {
			ScenePanel panel = new ScenePanel(project, null);
			// The second button opens a separate info frame, found below by polling for a JFrame
			// that is not the panel and has text fields.
			Swing.buttons(panel).get(1).doClick();
			panel.dispose();
		});
		Window info = Swing.waitForWindow(w -> w instanceof JFrame && !(w instanceof ScenePanel) && !Swing.all(w, JTextField.class).isEmpty());
		Swing.onEdt(() -> {
			List<JTextField> f = Swing.all(info, JTextField.class);
			// Fields 0 and 2 hold x and z, and field 3 holds the quarter turn as 90 whole degrees.
			assertEquals("4", f.get(0).getText());
			assertEquals("6", f.get(2).getText());
			assertEquals("90", f.get(3).getText());
			info.dispose();
		});
	}

	@Test
	void addingAnItemWithNothingSelectedLeavesItWhereItWas() throws Exception {
		Checks3 project = new Checks3();
		Item arm = new Item("arm", null);
		BaseItem node = new BaseItem("node");
		project.getObjects().add(arm);
		// The arm starts attached under node.
		project.getEditor().attach(arm, node, null);
		Swing.onEdt(() -> {
			ScenePanel panel = new ScenePanel(project, null);
			// With no object selected, the first button leaves arm under the same node.
			Swing.buttons(panel).get(0).doClick();
			assertSame(node, project.getEditor().getNode(arm));
			panel.dispose();
		});
	}

	@Test
	void entryTableListsTheSamplesOfATrack() throws Exception {
		Checks3 project = new Checks3();
		Scene track = new Scene(project, 1, "t");
		// Sample id 7 at (1, 2, 3) with an angle of π and a timing of 1500.
		track.addRecord(new SampleRecord(7, track, 1, 2, 3, (float) Math.PI, "", 1500, "note"));
		Swing.onEdt(() -> {
			EntryTableFrame frame = new EntryTableFrame(project, track);
			JTable table = Swing.all(frame, JTable.class).get(0);
			assertEquals(1, table.getRowCount());
			assertEquals(7, table.getValueAt(0, 0));
			assertEquals(2.0, (Double) table.getValueAt(0, 2), 1e-6);
			// π radians shows as 180 degrees.
			assertEquals(180.0, (Double) table.getValueAt(0, 4), 1e-4);
			assertEquals("note", table.getValueAt(0, 7));
			// Column 1 cells cannot be edited.
			assertFalse(table.isCellEditable(0, 1));
			frame.dispose();
		});
	}

	@Test
	void bothWindowsStartFromTheirMain() throws Exception {
		ScenePanel.main(new String[0]);
		EntryTableFrame.main(new String[0]);
		// Both windows are found by polling for their classes rather than returned by main.
		Window scene = Swing.waitForWindow(w -> w instanceof ScenePanel);
		Window entries = Swing.waitForWindow(w -> w instanceof EntryTableFrame);
		Swing.onEdt(() -> {
			// Started from main, the entry table has no rows.
			assertEquals(0, Swing.all(entries, JTable.class).get(0).getRowCount());
			scene.dispose();
			entries.dispose();
		});
	}
}
