/*
 * Checks ThemeManager's lookup of themes by name and by index, and that applying a theme leaves
 * the look and feel as it was. It then checks that a project's getSecurity fails while
 * ProjectSecurity initialises.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** The themes and the project security file. */
class ThemeAndSecurityTest {

	@Test
	void themesAreFoundByNameAndIndexAndTheApplyStopsAtTheHiddenThemeProperties() {
		// themeNames and byIndex agree at index 8.
		assertEquals(LookAndFeelType.NIMBUS.getDisplayName(), ThemeManager.themeNames[8]);
		assertEquals(LookAndFeelType.NIMBUS, LookAndFeelType.byIndex(8));
		String before = UIManager.getLookAndFeel().getName();
		// applyThemeByIndex reports false for Nimbus. Neither it nor the by-name call for Aero
		// changes the current theme name or the UIManager's look and feel.
		assertFalse(ThemeManager.applyThemeByIndex(LookAndFeelType.NIMBUS.getIndex()));
		ThemeManager.applyThemeByName(LookAndFeelType.AERO.getDisplayName());
		assertEquals(LookAndFeelType.ALUMINIUM.getDisplayName(), ThemeManager.getThemeName(), "nothing was applied");
		assertEquals(before, UIManager.getLookAndFeel().getName());
	}

	@Test
	void theSecurityClassStopsAtItsHiddenPatternsWhileLoading() throws Exception {
		PackageInfo project = StartFixture.project(StartFixture.newHome(), "p1");
		ExceptionInInitializerError stop = assertThrows(ExceptionInInitializerError.class, project::getSecurity);
		assertTrue(stop.getCause() instanceof NullPointerException);
		Stops.assertStopsAt("ProjectSecurity.<clinit>", stop);
	}
}
