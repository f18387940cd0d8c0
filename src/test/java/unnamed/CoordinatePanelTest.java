/*
 * Starts CoordinatePanel.main the way the application would and waits for a window holding a
 * CoordinatePanel. It then checks, on the event thread, the preset coordinate in the editor and a
 * results table of 5 columns and 4 rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CoordinatePanelTest {

	@Test
	void mainOpensTheFormWithThePresetCoordinateAndTheResultsTable() throws Exception {
		CoordinatePanel.main(new String[0]);
		// main returns before the frame appears, so the test waits for the window instead of
		// looking for it at once.
		Window frame = Swing.waitForWindow(w -> !Swing.all(w, CoordinatePanel.class).isEmpty());
		Swing.onEdt(() -> {
			CoordinateEditor editor = Swing.all(frame, CoordinateEditor.class).get(0);
			assertEquals("500480.123", Swing.all(editor, JTextField.class).get(0).getText());
			assertEquals(7000.678, editor.getValue().z, 1e-9);
			JTable table = Swing.all(frame, JTable.class).get(0);
			assertEquals(5, table.getColumnCount());
			assertEquals(4, table.getRowCount());
			// Disposing the frame closes the window that main opened.
			frame.dispose();
		});
	}
}
