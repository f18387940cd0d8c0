/*
 * Enables four optional features, opens the preferences dialog for a host whose active site wraps
 * a dataset, and drives three of its eight tabs. A view slider writes the dataset's height and
 * triggers a refresh, and the lighting tab's restore button resets a static lighting value. On the
 * fitting tab, the radius limit field is disabled when its constraint checkbox is clicked. The
 * features are switched off again at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesDialogTest {

	@TempDir
	Path home;

	@Test
	void editsTheActiveDatasetsViewSettingsTheLightingAndTheFittingSheet() throws Exception {
		System.setProperty("unnamed.home", home.toString());
		// These features add the optional tabs; without them the count of 8 would not hold.
		Feature[] optional = { Feature.view3D, Feature.DEMOL_VIEW, Feature.ObjectConstruction, Feature.POCFeatures };
		for (Feature feature : optional) {
			feature.setEnabled(true);
		}
		ViewSettings view = new ViewSettings();
		// A height of 1.2 shows as slider value 120, and slider value 150 sets the height to 1.5,
		// so the slider uses hundredths.
		view.setHeight(1.2f);
		Dataset dataset = new Dataset(new Metadata(view));
		AppHost2 host = new AppHost2(new AppContext4(), Settings.current(), null);
		host.setActiveSite(new Site(new Processor(dataset)));
		PreferencesDialog[] dialog = new PreferencesDialog[1];
		JCheckBox[] constraint = new JCheckBox[1];
		JTextField[] limit = new JTextField[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new PreferencesDialog(null, host);
			JTabbedPane tabs = Swing.all(dialog[0].getContentPane(), JTabbedPane.class).get(0);
			assertEquals(8, tabs.getTabCount(), "view, display, 3D, project, fitting, lighting, map and terrain");

			JSlider height = Swing.all((java.awt.Container) tabs.getComponentAt(0), JSlider.class).get(0);
			assertEquals(120, height.getValue(), "the sliders show the active dataset's settings");
			height.setValue(150);
			assertEquals(1.5f, view.getHeight(), 1e-6);
			assertTrue(dataset.getRefreshCount() > 0);

			Component lighting = tabs.getComponentAt(5);
			List<ValuePicker> pickers = Swing.all((LightingPanel) lighting, ValuePicker.class);
			// The static field is set to 0 before the edit, so the restore check below has a known
			// value to compare against.
			AppSettings2.rangeMinA = 0;
			pickers.get(0).setValue(10);
			assertEquals(10, AppSettings2.rangeMinA);
			// The restore button is the first button directly inside the lighting panel; buttons
			// inside nested components are skipped by the parent check.
			Swing.all((LightingPanel) lighting, JButton.class).stream().filter(b -> b.getParent() == lighting).findFirst().get().doClick();
			assertEquals(0, AppSettings2.rangeMinA, "restore takes back the values as loaded");

			Component sheet = tabs.getComponentAt(4);
			for (JCheckBox box : Swing.all((java.awt.Container) sheet, JCheckBox.class)) {
				// Components are matched by their name, which equals the FlagKey constant's name.
				if (box.getName().equals(FlagKey.CYL_ENABLE_RADIUS_CONSTRAINT.name())) {
					constraint[0] = box;
				}
			}
			for (JTextField field : Swing.all((java.awt.Container) sheet, JTextField.class)) {
				if (field.getName().equals(FlagKey.CYL_RADIUS_ALLOWED_MAX.name())) {
					limit[0] = field;
				}
			}
			assertTrue(limit[0].isEnabled());
			// The enabled state is checked in the next invokeAndWait, after events queued by this
			// click have run.
			constraint[0].doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(limit[0].isEnabled(), "the radius limits follow their constraint flag");
			// The second click sets the constraint back before the dialog is disposed.
			constraint[0].doClick();
			dialog[0].dispose();
			for (Feature feature : optional) {
				feature.setEnabled(false);
			}
		});
	}
}
