/*
 * Tests static settings code: AppConfig2's flag presets for each process type and its version
 * parsing, AppSettings loaded from an empty configuration, and the name index that pairs nodes
 * sharing a lookup key. It also covers the language and folder settings saved under a new home.
 * AppSettings keeps its values in static fields, so each AppSettings test loads or invalidates it
 * before asserting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * AppConfig2's flag presets; AppSettings' configuration, per-table settings, formatters and name index;
 * the settings the start reads and writes.
 */
class SettingsTest {

	@Test
	void buildsTheFlagPresetOfEachProcessType() {
		PropertyMap elements = AppConfig2.buildFlags(ProcessType.DacElements);
		// The DacElements preset has 13 entries keyed by number; key 1 is off, key 2 on, key 8
		// off.
		assertEquals(13, elements.size());
		assertEquals(Boolean.FALSE, elements.get(1));
		assertEquals(Boolean.TRUE, elements.get(2));
		assertEquals(Boolean.FALSE, elements.get(8));
		// Key 1 depends on the process type: on for NULL, off for DacElements.
		assertEquals(Boolean.TRUE, AppConfig2.buildFlags(ProcessType.NULL).get(1));
		assertEquals(Boolean.TRUE, AppConfig2.buildFlags(ProcessType.TagElements).get(9));
		assertEquals(Boolean.FALSE, AppConfig2.buildFlags(ProcessType.Subscriptions).get(9));
		assertEquals("1.3", AppConfig2.getVersion().toString());
		// A version of 0.0 and text that is not a number both give null.
		assertNull(AppConfig2.parseVersion("0.0"));
		assertNull(AppConfig2.parseVersion("none"));
		assertEquals(2, AppConfig2.parseVersion("2.5").major);
	}

	@Test
	void loadsAConfigurationAndGivesPerTableSettingsAndFormats() {
		// An empty map leaves every value to its default.
		AppSettings.loadFromConfig(new PropertyMap());
		assertNotNull(AppSettings.defaultFrustum);
		assertEquals(7, AppSettings.defaultFrustum.getSteps().length);
		assertEquals(18, AppSettings.sizeFor("table"));
		assertTrue(AppSettings.flagFor("table"));
		assertNull(AppSettings.optionsFor("table"));
		assertTrue(AppSettings.formatNumber(0.0125).startsWith("13"));
		// An infinite value formats as the empty string.
		assertEquals("", AppSettings.formatNumber(Double.POSITIVE_INFINITY));
		// An unknown name falls back to a thickness of 0.02.
		assertEquals(0.02, AppSettings.thicknessFor("unknown"));
		assertEquals(0.57, AppSettings.lookupAngle(), 0.01);
	}

	@Test
	void withoutAThresholdTableAValueGetsTheDefaultRange() {
		AppSettings.loadFromConfig(new PropertyMap());
		// With no threshold table, 0.5 gets the default range from -0.02 (x) to 0.02 (y).
		assertEquals(0.02, AppSettings.symmetricRange(0.5).y);
		assertEquals(-0.02, AppSettings.symmetricRange(0.5).x);
	}

	@Test
	void theNameIndexPairsTwoNodesOfOneLookupKey() {
		AppContext3 context = new AppContext3();
		FileNode first = new FileNode("wall", "W1");
		FileNode second = new FileNode("wall", "W2");
		FileNode alone = new FileNode("wall", "W3");
		// first and second share the attribute value pair; alone has none.
		first.setAttribute(null, "pair");
		second.setAttribute(null, "pair");
		context.getNodes().addAll(List.of(first, second, alone));
		TreeController controller = new TreeController(context, null, null);
		// The controller is added for this test only and removed in finally, because the listener
		// list is static and shared with other tests.
		AppSettings.listeners.add(controller);
		try {
			// The index is invalidated so the lookups below see the three new nodes.
			AppSettings.invalidateNameIndex();
			assertEquals(second, AppSettings.findOtherOverload(first));
			assertEquals(first, AppSettings.findOtherOverload(second));
			// A node with no partner under its key has no other overload.
			assertNull(AppSettings.findOtherOverload(alone));
			assertEquals(2, AppSettings.findByName("pair").size());
			assertFalse(AppSettings.matchesGroupFor("group", null));
		} finally {
			AppSettings.listeners.remove(controller);
		}
	}

	@Test
	void theLanguageIsOneValueWhoeverSetsItAndIsSavedAsKeyValueLines() throws Exception {
		Path home = StartFixture.newHome();
		assertEquals("", PathNormalizer.savedLanguage());
		PathNormalizer.setLanguage("fr");
		// A language set through PathNormalizer is read back through Settings, so both use one
		// value.
		assertEquals("fr", Settings.getLanguage());
		Settings.current().setFolderName("results");
		Settings.current().save();
		Path file = home.resolve("settings").resolve("settings.properties");
		// The settings are saved as key=value lines in settings/settings.properties under the
		// home.
		assertTrue(Files.readAllLines(file).contains("language=fr"));

		// reset drops the in-memory settings, so the reads that follow come from the saved file.
		Settings.reset();
		assertEquals("fr", PathNormalizer.savedLanguage());
		assertEquals("results", Settings.current().getDefaultFolderName());
		Settings.setLanguage("de");
		assertEquals("de", Settings.getLanguage());
	}
}
