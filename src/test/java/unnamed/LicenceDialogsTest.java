/*
 * Checks how LicenseManager and AppInfo look for a project licence file, the key entry dialog, and
 * the constructors of three more licence dialogs. Dialogs are built inside invokeAndWait, so an
 * exception thrown in a constructor arrives as an InvocationTargetException, and its cause is
 * checked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The project licence check and the licence dialogs. */
class LicenceDialogsTest {

	@Test
	void aProjectsLicenceCheckStopsWhereItLooksForTheLicenceFileByItsHiddenExtension() throws Exception {
		Path home = StartFixture.newHome();
		PackageInfo project = StartFixture.project(home, "protected");
		// A licence file of two key-value lines in the project folder. The search must end in
		// FileTypeBase.accepts, and each name in the chain given to assertStopsAt is called by the
		// one after it.
		Files.writeString(home.resolve("protected").resolve("project.lic"), "PROJECTID=P1\nKEYSTRING=K");
		NullPointerException stop = assertThrows(NullPointerException.class,
				() -> new LicenseManager(null, new PathNormalizer(), project));
		Stops.assertStopsAt("FileTypeBase.accepts < AppPaths.list < AppPaths.listFiles < LicenseManager.findLicenseFile",
				stop);
		// re-activation deletes the licence file it finds the same way
		AppInfo info = new AppInfo(Settings.current(), "KEYSTRING=K-1");
		Files.writeString(Settings.current().getProjectPath().resolve("project.lic"), "PROJECTID=P1");
		Stops.assertStopsAt("FileTypeBase.accepts < AppPaths.list < AppPaths.listFiles < LicenseManager.findLicenseFile < AppInfo.getLicenseFile",
				assertThrows(NullPointerException.class, () -> info.getLicenseFile(false)));
	}

	@Test
	void keyEntryReturnsTheTypedKeyOnceConfirmIsEnabled() throws Exception {
		KeyEntryDialog[] dialog = new KeyEntryDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new KeyEntryDialog(null));
		SwingUtilities.invokeAndWait(() -> {
			// Confirm is enabled only for a non-blank key: an empty field and two spaces keep it
			// off, while ABCD-1234 turns it on.
			assertFalse(dialog[0].confirmButton.isEnabled(), "no key, no confirm");
			dialog[0].keyField.setText("  ");
			assertFalse(dialog[0].confirmButton.isEnabled());
			dialog[0].keyField.setText("ABCD-1234");
			assertTrue(dialog[0].confirmButton.isEnabled());
			dialog[0].confirmButton.doClick();
		});
		// Confirming sets OK_OPTION, and the key comes back exactly as it was typed.
		assertEquals(JOptionPane.OK_OPTION, dialog[0].getResult());
		assertEquals("ABCD-1234", dialog[0].getEnteredKey());
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
	}

	@Test
	void theOtherLicenceDialogsStopAtTheirHiddenTexts() throws Exception {
		StartFixture.newHome();
		AppInfo info = new AppInfo(Settings.current(), "KEYSTRING=K-1");
		// a hidden look-and-feel key, a hidden icon name and a hidden button text
		assertStops("LicenseDialog.initProductPanel", () -> new LicenseDialog(null, new A0Host(info, "P1")));
		assertStops("ModeSelectionDialog.<init>", () -> new ModeSelectionDialog(null, EdfMode.EDFAVANCEE));
		assertStops("SupportDialog.addMainOptions", () -> new SupportDialog(null, true, "P1", "HW", info));
	}

	/**
	 * Runs the construction on the event thread and requires a NullPointerException, unwrapped
	 * from the InvocationTargetException, at the named frame. The cause's text serves as the
	 * failure message.
	 */
	private static void assertStops(String where, Runnable construction) {
		InvocationTargetException stop = assertThrows(InvocationTargetException.class,
				() -> SwingUtilities.invokeAndWait(construction));
		assertTrue(stop.getCause() instanceof NullPointerException, String.valueOf(stop.getCause()));
		Stops.assertStopsAt(where, stop);
	}
}
