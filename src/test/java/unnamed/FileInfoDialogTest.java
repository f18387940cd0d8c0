/*
 * Sets the home to a temporary folder and a current project item, then builds FileInfoDialog on
 * the event thread and expects its constructor to stop with a NullPointerException. The shared
 * KeyManager keeps the half-built dialog, so the test removes it from that list by reflection to
 * keep it from affecting later tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileInfoDialogTest {

	@TempDir
	Path home;

	@Test
	void buildingTheInformationStopsAtTheHiddenColourKey() throws Exception {
		System.setProperty("unnamed.home", home.toString());
		AppHost.getCurrent().setItem(new ProjectItem("project", home));
		SwingUtilities.invokeAndWait(() -> Stops.assertStopsAt("FileInfoDialog.<init>", assertThrows(NullPointerException.class,
				() -> new FileInfoDialog(new AppContext4(), null, Settings.current()))));
		// the half-built dialog registered itself as a key handler that claims every key: take it out again
		java.lang.reflect.Field handlers = KeyManager.class.getDeclaredField("handlers");
		// handlers is a private field, and setAccessible lets the test read the list and edit it
		// in place.
		handlers.setAccessible(true);
		((java.util.List<?>) handlers.get(AppContext3.getKeyManager())).removeIf(FileInfoDialog.class::isInstance);
	}
}
