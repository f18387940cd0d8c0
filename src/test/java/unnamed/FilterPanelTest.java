/*
 * Drives the filter panel on the event thread through Swing.onEdt. Clicks and the toggle methods
 * should turn on at most two of the red, green and blue channels, disabling the third button while
 * two are on. A disabled state turns them all off. The unit combo box should write its choice to
 * App and follow App's unit after reloadModel. App2 and App are shared instances, so each test
 * resets the state it changes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class FilterPanelTest {

	@Test
	void atMostTwoChannelsAreOnAndADisabledDocumentTurnsThemAllOff() throws Exception {
		Swing.onEdt(() -> {
			App2 state = App2.getInstance();
			// The shared App2 may be left disabled by another test, so it is enabled before the
			// panel is built.
			state.setDisabled(false);
			FilterPanel panel = new FilterPanel(new AppContext4());
			panel.getRedToggle().doClick();
			panel.getGreenToggle().doClick();
			assertTrue(state.isRedSelected() && state.isGreenSelected());
			// With red and green on, blue is disabled; turning green off at the next click frees a
			// slot and enables blue again.
			assertFalse(panel.getBlueToggle().isEnabled(), "a third channel can't be added");
			panel.getGreenToggle().doClick();
			assertTrue(panel.getBlueToggle().isEnabled());

			// Blue joins red, giving two channels on. Once the state is disabled, a click on red
			// turns every channel off and leaves blue disabled.
			panel.getBlueToggle().doClick();
			state.setDisabled(true);
			panel.getRedToggle().doClick();
			assertFalse(state.isRedSelected() || state.isGreenSelected() || state.isBlueSelected());
			assertFalse(panel.getBlueToggle().isEnabled());
			// Leaves the shared state enabled for the tests that follow.
			state.setDisabled(false);
		});
	}

	@Test
	void theUnitChoiceSetsAndFollowsTheDisplayUnit() throws Exception {
		Swing.onEdt(() -> {
			FilterPanel panel = new FilterPanel(new AppContext4());
			panel.bindModel(new AppContext3());
			JComboBox<Unit> box = panel.choiceBox;
			// The box offers exactly the units App.getUnits(true) returns.
			assertEquals(App.getUnits(true).length, box.getItemCount());
			box.setSelectedItem(Unit.FOOT);
			assertEquals(Unit.FOOT, App.getInstance().getSelectedUnit());
			App.getInstance().setSelectedUnit(Unit.INCH);
			// reloadModel pulls App's current unit into the box, so INCH set above becomes the
			// box's selection.
			panel.reloadModel();
			assertEquals(Unit.INCH, box.getSelectedItem());
			// Sets the shared App's unit to METER at the end.
			App.getInstance().setSelectedUnit(Unit.METER);
		});
	}

	@Test
	void theToggleMethodsActLikeAClickOnTheirChannel() throws Exception {
		Swing.onEdt(() -> {
			App2 state = App2.getInstance();
			state.setDisabled(false);
			FilterPanel panel = new FilterPanel(new AppContext4());
			panel.toggleRed();
			panel.toggleGreen();
			assertTrue(state.isRedSelected() && state.isGreenSelected());
			assertFalse(panel.getBlueToggle().isEnabled(), "a third channel can't be added");
			// Blue's button is disabled while two channels are on, so toggleBlue leaves it
			// unselected.
			panel.toggleBlue();
			assertFalse(panel.getBlueToggle().isSelected());
			// A second toggle of red and green turns both off, just as a second click does.
			panel.toggleRed();
			panel.toggleGreen();
			assertFalse(state.isRedSelected() || state.isGreenSelected());
		});
	}
}
