/*
 * Opens SettingsDialog2 on the event thread against a temporary home and a project item. It then
 * checks that pressing the first button restores the host's mode from the saved settings, even
 * though the dialog's reload afterwards throws.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsDialog2Test {

	@TempDir
	Path home;

	/**
	 * The general tab stops at its hidden border key (line 475), so the dialog holds its button bar only; cancel takes
	 * back the icon size, then its reload stops at the path fields that were never built.
	 */
	@Test
	void cancelWithoutChangesTakesBackTheIconSize() throws Exception {
		// The home property must be set before Settings.reset so that the reloaded settings come
		// from the temporary folder.
		System.setProperty("unnamed.home", home.toString());
		Settings.reset();
		AppHost.getContext().setItem(new ProjectItem("p", Files.createDirectories(home.resolve("project"))));
		AppHost2 host = new AppHost2(new AppContext4(), Settings.current(), null);
		SwingUtilities.invokeAndWait(() -> {
			SettingsDialog2 dialog = new SettingsDialog2(null, host);
			assertEquals(0, Swing.all(dialog, JTabbedPane.class).get(0).getTabCount());
			// 48 is set so that the assertion below can see the first button put back the value
			// Settings holds.
			host.setMode(48);
			List<JButton> buttons = Swing.buttons(dialog);
			Stops.assertStopsAt("SettingsDialog2.populateFields", assertThrows(NullPointerException.class, buttons.get(0)::doClick));
			assertEquals(Settings.getMode(), host.getMode());
			dialog.dispose();
		});
	}
}
