package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The settings the start reads and writes. */
class SettingsTest {

	@Test
	void theLanguageIsOneValueWhoeverSetsItAndIsSavedAsKeyValueLines() throws Exception {
		Path home = StartFixture.newHome();
		assertEquals("", PathNormalizer.savedLanguage());
		PathNormalizer.setLanguage("fr");
		assertEquals("fr", Settings.getLanguage());
		Settings.current().setFolderName("results");
		Settings.current().save();
		Path file = home.resolve("settings").resolve("settings.properties");
		assertTrue(Files.readAllLines(file).contains("language=fr"));

		Settings.reset();
		assertEquals("fr", PathNormalizer.savedLanguage());
		assertEquals("results", Settings.current().getDefaultFolderName());
		Settings.setLanguage("de");
		assertEquals("de", Settings.getLanguage());
	}
}
