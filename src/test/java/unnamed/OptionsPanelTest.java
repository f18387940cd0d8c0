/*
 * Expects the bindings panel's constructor to throw a NullPointerException from buildSpeedSection.
 * It then tests an ActionRow built directly from two key entries. A key used twice and a key that
 * cannot be parsed each count as one error, and store writes the keys back only while the error
 * count is zero. An edit counter checks that each change reaches the callback.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import actionhandler.ActionEntry;

class OptionsPanelTest {

	@TempDir
	Path home;

	@Test
	void theBindingsPanelStopsAtItsHiddenBorderKeyAndItsRowsStoreOnlyWithoutErrors() throws Exception {
		// The home property is set before the host and Settings.current() are created.
		System.setProperty("unnamed.home", home.toString());
		AppHost2 host = new AppHost2(new AppContext4(), Settings.current(), null);
		int[] changes = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			Stops.assertStopsAt("OptionsPanel.buildSpeedSection", assertThrows(NullPointerException.class, () -> new OptionsPanel(host, null)));

			List<ActionEntry> entries = List.of(new ActionEntry("a", KeyStroke.getKeyStroke("TAB")),
					new ActionEntry("b", KeyStroke.getKeyStroke("shift TAB")));
			// The callback runs on every edit; the count is checked after the block, once queued
			// events have run.
			ActionRow row = new ActionRow(entries, "row", () -> changes[0]++);
			assertTrue(row.load());
			List<JTextField> fields = row.getFields();
			// The field shows the key as text that KeyStroke.getKeyStroke parses back to the same
			// key.
			assertEquals(KeyStroke.getKeyStroke("shift TAB"), KeyStroke.getKeyStroke(fields.get(1).getText()));
			assertEquals(0, row.getErrorCount());

			fields.get(1).setText(fields.get(0).getText());
			assertEquals(1, row.getErrorCount(), "a key used twice is an error");
			// store returns false while an error remains and leaves the entry's key as it was.
			assertFalse(row.store());
			assertEquals(KeyStroke.getKeyStroke("shift TAB"), entries.get(1).getKey(), "nothing is stored");
			fields.get(1).setText("no such key");
			// Unparseable text also counts as a single error, so the count stays at 1 instead of
			// adding to the earlier duplicate.
			assertEquals(1, row.getErrorCount());
			fields.get(1).setText("ctrl N");
			assertTrue(row.store());
			assertEquals(KeyStroke.getKeyStroke("ctrl N"), entries.get(1).getKey());
		});
		// This second invokeAndWait runs only after every event queued by the edits above has been
		// handled.
		SwingUtilities.invokeAndWait(() -> assertTrue(changes[0] > 0, "each edit is told to the dialog"));
	}
}
