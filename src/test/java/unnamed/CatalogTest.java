package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.Level;
import org.junit.jupiter.api.Test;
import org.w3c.dom.DOMException;

/** The catalog (job 5) and the per-run system report (job 7). */
class CatalogTest {

	@Test
	void entriesAreLoadedFoundOrCreatedAndTheSaveStopsAtTheHiddenElementName() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		Files.createDirectories(settings.getRoot());
		Files.writeString(settings.getRoot().resolve("c.xml"),
				"<catalog><entry key='Ann' name='ann' path='/data/ann' owner='Survey team'/></catalog>");
		Catalog2 catalog = new Catalog2("key", "");
		catalog.loadFromSource(settings);
		assertEquals("Survey team", catalog.getDisplayName());
		assertEquals(Paths.get("/data/ann"), catalog.findEntry("Ann", null).getPath());

		PackageInfo project = StartFixture.project(home, "p1");
		Entry2 entry = catalog.getOrCreateEntry(settings, project);
		assertEquals(project.getPath(), entry.getPath());
		assertSame(entry, catalog.getOrCreateEntry(settings, project), "found again, whatever the case of the key");
		assertSame(entry, catalog.findEntry(settings.getName(), project));

		Stops.assertStopsAt("Catalog2.save",
				assertThrows(DOMException.class, () -> catalog.save(project, true, settings.getName(), settings.getOutputPath())));
	}

	@Test
	void theReportFindsTheRunsEntryAndStopsAtTheHiddenDatePattern() throws Exception {
		Path home = StartFixture.newHome();
		Settings settings = Settings.current();
		PackageInfo project = StartFixture.project(home, "p1");
		Catalog2 catalog = new Catalog2("key", "");
		catalog.getOrCreateEntry(settings, project);
		assertEquals(AppPaths.logDir, SystemInfoLogger.writeReport(catalog, settings, project, Level.INFO));
	}
}
