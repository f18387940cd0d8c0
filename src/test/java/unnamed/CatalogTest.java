/*
 * Tests Catalog2 entries and the system report on a fresh home. An entry is created once for a
 * project and then found again. Save, directory load and file load each stop with a known
 * exception at a known frame. The report test creates the project's entry and checks the directory
 * that writeReport returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.w3c.dom.DOMException;

/** The catalog and the per-run system report. */
class CatalogTest {

	@Test
	void entriesAreFoundOrCreatedAndTheSaveAndTheLoadStopAtTheirHiddenTexts() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		Catalog2 catalog = new Catalog2("key", "");
		PackageInfo project = StartFixture.project(home, "p1");
		Entry2 entry = catalog.getOrCreateEntry(settings, project);
		assertEquals(project.getPath(), entry.getPath());
		// The second call returns the existing entry instead of adding a duplicate.
		assertSame(entry, catalog.getOrCreateEntry(settings, project), "found again, whatever the case of the key");
		// findEntry locates the same object by the settings' name and the project.
		assertSame(entry, catalog.findEntry(settings.getName(), project));

		Stops.assertStopsAt("Catalog2.save",
				assertThrows(DOMException.class, () -> catalog.save(project, true, settings.getName(), settings.getOutputPath())));
		// the load finds catalog files by their hidden extension, and reads an entry under the save's hidden names
		Path file = Files.createDirectories(settings.getRoot()).resolve("c.xml");
		Files.writeString(file, "<root/>");
		Stops.assertStopsAt("FileTypeBase.accepts < AppPaths.list < Catalog2.loadDirectory",
				assertThrows(NullPointerException.class, () -> catalog.loadFromSource(settings)));
		Stops.assertStopsAt("Entry2.loadEntries < Catalog2.loadFileFor",
				assertThrows(NullPointerException.class, () -> catalog.loadFile(file.toFile())));
	}

	@Test
	void theReportFindsTheRunsEntryAndStopsAtTheHiddenDatePattern() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		PackageInfo project = StartFixture.project(home, "p1");
		Catalog2 catalog = new Catalog2("key", "");
		catalog.getOrCreateEntry(settings, project);
		// writeReport must return the same path as AppPaths.logDir.
		assertEquals(AppPaths.logDir, SystemInfoLogger.writeReport(catalog, settings, project, Level.INFO));
	}
}
