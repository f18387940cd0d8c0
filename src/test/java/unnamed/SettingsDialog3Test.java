/*
 * Checks on the event thread that SettingsDialog3.show returns false for AUGMENT, and that
 * building the dialog for DEMO_PATCH throws a NullPointerException whose top program frame is
 * loadSettings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingsDialog3Test {

	@Test
	void onlyTheThreeDemoModesOpenAndLoadingTheirSettingsStopsAtTheHiddenFormat() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(SettingsDialog3.show(null, DemoMode.AUGMENT, false));
			// the fields are filled through hidden format texts
			Stops.assertStopsAt("SettingsDialog3.loadSettings", assertThrows(NullPointerException.class, () -> new SettingsDialog3(null, DemoMode.DEMO_PATCH)));
		});
	}
}
