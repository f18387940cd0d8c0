/*
 * Runs the session start path against a fresh temporary home: creating a session, running one,
 * reading a project file and building the project report. Where a test reaches a UI class, Stops
 * pins the program method in which the first failure is thrown. A change that moves that failure
 * makes the test fail.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The session: the new-project dialog, the splash, the project report and the list dialog. */
class SessionTest {

	@Test
	void createSessionOpensTheNewProjectDialogWhichStopsAtItsHiddenHeader() throws Exception {
		// newHome must come first: it redirects the program's folders and resets Settings before
		// AppContext4 reads them.
		StartFixture.newHome();
		AppContext4 context = new AppContext4();
		IllegalStateException stop = assertThrows(IllegalStateException.class,
				() -> context.createSession(new HashMap<>(), Settings.current(), new Catalog2("key", "")));
		assertTrue(stop.getCause() instanceof NullPointerException, String.valueOf(stop.getCause()));
		Stops.assertStopsAt("NewProjectDialog.applyLocale", stop);
	}

	@Test
	void runSessionLoadsTheProjectAndOpensTheMainWindowUpToItsHiddenFilters() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		PackageInfo project = PackageInfo.open(home.resolve("new-project"), false);
		Session session = new Session(UUID.randomUUID(), project, "new-project", "en", Map.of());
		Catalog2 catalog = new Catalog2("key", "");

		// create returns the session's own project. The checks after it show that it leaves the
		// project file on disk, the project as the active item and a catalog entry under the
		// settings' name.
		assertSame(project, AppHost.create(session, settings, catalog));
		assertTrue(Files.isRegularFile(home.resolve("new-project").resolve(PackageInfo.FILE_NAME)));
		assertEquals("new-project", AppHost.instance().activeItem().getName());
		assertNotNull(catalog.findEntry(settings.getName(), project));

		// the session loads and becomes the current one; the main window then stops while its class loads, at its
		// hidden file-filter extensions (a hidden-text stop)
		IllegalStateException stop = assertThrows(IllegalStateException.class,
				() -> new AppContext4().runSession(settings, session, Map.of()));
		// Although the main window fails, the session has already loaded and become current, so
		// both steps come before the window is built.
		assertTrue(session.isLoaded());
		assertSame(session, App.getSession());
		Throwable cause = stop.getCause();
		// Which error arrives depends on whether MainFrame2 was already tried in this JVM. The
		// first attempt gives ExceptionInInitializerError and later ones give
		// NoClassDefFoundError.
		assertTrue(cause instanceof ExceptionInInitializerError || cause instanceof NoClassDefFoundError,
				String.valueOf(cause));
		Stops.assertStopsAt("MainFrame2.<clinit>", stop);
	}

	@Test
	void aProjectFileThatCannotBeReadIsNotOverwritten() throws Exception {
		Path folder = Files.createDirectories(StartFixture.newHome().resolve("p2"));
		// In Latin-1 the é becomes the single byte 0xE9, which on its own is not a valid UTF-8
		// sequence.
		byte[] latin1 = "name=p2\ndescription=Caf\u00e9\n".getBytes(StandardCharsets.ISO_8859_1);
		Files.write(folder.resolve(PackageInfo.FILE_NAME), latin1);
		assertFalse(PackageInfo.open(folder, false).prepare());
		assertArrayEquals(latin1, Files.readAllBytes(folder.resolve(PackageInfo.FILE_NAME)));
	}

	@Test
	void theReportListsTheProjectAndTheListDialogStopsAtItsHiddenRows() throws Exception {
		PackageInfo project = StartFixture.project(StartFixture.newHome(), "p1");
		project.set("description", "Bridge survey");
		String report = YellowToolTip.buildReport(project);
		assertTrue(report.contains("p1") && report.contains("Bridge survey") && report.contains("description"), report);

		// The dialog is built on the event thread, and invokeAndWait wraps what it throws in an
		// InvocationTargetException whose cause is checked below.
		InvocationTargetException stop = assertThrows(InvocationTargetException.class, () -> SwingUtilities
				.invokeAndWait(() -> new StringListDialog(null, new AppInfo(Settings.current(), "a=1"), "a")));
		assertTrue(stop.getCause() instanceof IllegalArgumentException, String.valueOf(stop.getCause()));
		Stops.assertStopsAt("StringListDialog.createItemsPane", stop);
	}
}
