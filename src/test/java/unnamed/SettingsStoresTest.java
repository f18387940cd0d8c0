/*
 * Covers the settings stores: loading AppSettings2 and Flags2, NumberParser reading key=value
 * files into a PropertyMap, AppSettings2's zoom steps, and Flags2's validation, access states and
 * observers. The first test sets the home property and the current items, which stay set for the
 * rest of the JVM.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsStoresTest {

	@TempDir
	Path home;

	@Test
	void loadingStopsAtTheHiddenFileNamesAndTheFileFormatReadsLaterFilesOverEarlierOnes() throws Exception {
		System.setProperty("unnamed.home", home.toString());
		AppHost.getCurrent().setItem(new ProjectItem("project", home));
		AppHost.getCurrent().setProfile(new ProjectItem("profile", home));
		AppContext4 context = new AppContext4();
		// the settings files are named by hidden texts: both loaders stop there
		Stops.assertStopsAt("AppSettings2.loadSettings", assertThrows(NullPointerException.class, () -> new AppSettings2(context).loadSettings(context)));
		Stops.assertStopsAt("Flags2.loadFromFile", assertThrows(NullPointerException.class, () -> new Flags2(context).loadFromFile(context)));

		// The data-directory file is loaded first and the settings-directory file second, so a key
		// found in both, here limit, ends with the later value.
		Path first = Files.writeString(AppPaths.get().getDataDirectory().resolve("a"), "# c\nlimit = 40\nzoom=12\n");
		Path last = Files.writeString(AppPaths.get().getSettingsDirectory().resolve("a"), "limit=70\non=true\n");
		PropertyMap map = new PropertyMap();
		// Loading into the same map twice merges the files: limit 40 is replaced by 70, zoom 12
		// survives from the first file, and on is added.
		NumberParser.load(first.toFile(), map);
		NumberParser.load(last.toFile(), map);
		assertEquals(70, map.getOrDefault("limit", 50));
		assertEquals(12.0, map.getDouble("zoom", 0));
		assertTrue(map.getBoolean("on", false));
		// The three keys are limit, zoom and on; the # line adds none.
		assertEquals(3, map.keys().length);
		Path bad = Files.writeString(home.resolve("b"), "no separator\n");
		assertThrows(IllegalArgumentException.class, () -> NumberParser.load(bad.toFile(), map));
		// 101 falls outside 0 to 100, and the range check reports it as a NumberFormatException.
		assertThrows(NumberFormatException.class, () -> NumberParser.parseInRange("101", 0.0, 100.0));
	}

	@Test
	void zoomStepsStayWithinTheirRange() {
		AppSettings2.ratio = 2f;
		AppSettings2.adjustZoom(true);
		assertEquals(2.12f, AppSettings2.ratio, 1e-4);
		AppSettings2.ratio = AppSettings2.maxZoom;
		AppSettings2.adjustZoom(true);
		assertEquals(AppSettings2.maxZoom, AppSettings2.ratio);
		// zoomToIndex and indexToZoom bring 2 back to 2 within 1e-4, so 2 maps to an index that
		// maps back to it.
		assertEquals(2f, AppSettings2.indexToZoom(AppSettings2.zoomToIndex(2f)), 1e-4);
	}

	@Test
	void fittingParametersAreValidatedAndTheirLimitsFollowTheConstraintFlag() {
		Flags2 flags = new Flags2(new AppContext4());
		List<Object> told = new ArrayList<>();
		flags.addObserver(FlagKey.CYL_RADIUS_ALLOWED_MAX, (o, value) -> told.add(value));
		// The minimum is set directly on the static field so that the maximum of 0.01 below falls
		// under it and is refused.
		Flags2.cylRadiusAllowedMin = 0.02;
		assertTrue(flags.setValue(FlagKey.CYL_RADIUS_ALLOWED_MAX, "1.5", true));
		assertEquals(1.5, Flags2.cylRadiusAllowedMax);
		assertEquals(1.5, ((Number) flags.getValue(FlagKey.CYL_RADIUS_ALLOWED_MAX)).doubleValue());
		flags.setValue(FlagKey.CYL_RADIUS_ALLOWED_MAX, 0.01, true);
		assertEquals(1.5, Flags2.cylRadiusAllowedMax, "a maximum below the minimum is refused");
		flags.setValue(FlagKey.CYL_ENABLE_RADIUS_CONSTRAINT, false, true);
		assertEquals(ControlState.DISABLED, flags.getAccessState(FlagKey.CYL_RADIUS_ALLOWED_MIN, null));
		assertEquals(ControlState.READ_ONLY, flags.getAccessState(PropertyKey.NAME, null));
		// The observer was told only once, for the accepted 1.5; the refused 0.01 never reached
		// it.
		assertEquals(List.of(1.5), told);
		flags.setValue(FlagKey.CYL_ENABLE_RADIUS_CONSTRAINT, true, true);
		assertFalse(flags.keys().count() == 0);
	}
}
