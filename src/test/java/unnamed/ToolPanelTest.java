/*
 * Tests the transform-mode and transform-tool panels against their hosts: which radio buttons each
 * panel builds, what mode or option a click writes, and how the current selection enables buttons.
 * App's selected shape and the ToolSettings singleton are shared across tests, so the cleanup
 * method resets both after each one. The popup test is split into two event-thread blocks so that
 * the wait for the popup window can run between them, off the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolPanelTest {

	@AfterEach
	void clear() {
		App.setSelectedShape(null);
		ToolSettings.getInstance().transformMode = TransformMode.DEFAULT;
		ToolSettings.getInstance().setOptionSelected(false);
	}

	@Test
	void aReadOnlyHostGetsTheFixedCreationModesAndAClickSetsTheMode() throws Exception {
		AppHost2 host = new AppHost2();
		host.setReadOnly(true);
		// The one-element array lets the handler lambda record that it was called.
		Object[] dispatched = new Object[1];
		host.setHandler(CommandType.SET_ITEM_CREATE_MODE_CLASS, arg -> dispatched[0] = "sent");
		Swing.onEdt(() -> {
			TransformModePanel panel = new TransformModePanel(host, 0);
			// Building a read-only panel already dispatches the create-mode command, before any
			// click.
			assertEquals("sent", dispatched[0]);
			assertTrue(panel.isLocked());
			List<JRadioButton> buttons = Swing.all(panel, JRadioButton.class);
			assertEquals(5, buttons.size(), "default, 3201, 3105, 1005 and 1002");
			assertTrue(buttons.get(0).isSelected());
			// Index 2 is the 3105 mode in the button order listed above.
			buttons.get(2).doClick();
			assertEquals(3105, host.getCreateMode());
			assertFalse(buttons.get(0).isSelected(), "the modes exclude each other");

			// The selected item carries code 1005, so clicking the 1005 button at index 3 leaves
			// the mode at 3105.
			host.setSelectedItem(new Item.Indexed("i", 1005));
			buttons.get(3).doClick();
			assertEquals(3105, host.getCreateMode(), "the selected item's own code is not applied again");
			host.setEditable(false);
			panel.refreshEnabledState();
			// Once the host is no longer editable, a refresh leaves one of the five buttons out.
			assertEquals(4, Swing.all(panel, JRadioButton.class).size());
		});
	}

	@Test
	void toolOptionsAndTheTranslateAndRotatePopups() throws Exception {
		MainWindow host = new MainWindow();
		host.getModel().addItem("a");
		host.getModel().addItem("b");
		Shape both = new Shape("both");
		Shape rotating = new Shape("rotating");
		rotating.setTransformModes(TransformMode.ROTATE);
		// The arrays carry the frame and panel from the first event-thread block into the second.
		JFrame[] frame = new JFrame[1];
		TransformToolPanel[] panel = new TransformToolPanel[1];
		Swing.onEdt(() -> {
			panel[0] = new TransformToolPanel(host, 0);
			frame[0] = new JFrame();
			frame[0].add(panel[0]);
			frame[0].pack();
			frame[0].setVisible(true);
			List<JRadioButton> b = Swing.all(panel[0], JRadioButton.class);
			assertEquals(7, b.size());
			b.get(2).doClick();
			assertTrue(host.isThirdOptionSelected());
			assertTrue(b.get(2).isSelected());
			// Index 4 writes its choice into the shared ToolSettings instead of the host.
			b.get(4).doClick();
			assertTrue(ToolSettings.getInstance().isOptionSelected());

			App.setSelectedShape(both);
			// The refresh makes the panel pick up the new selection, which enables translate at
			// index 5 and rotate at index 6.
			host.refreshPanels(null);
			b.get(5).doClick();
			assertEquals(TransformMode.TRANSLATE, ToolSettings.getInstance().transformMode);
			assertTrue(b.get(5).isSelected() && b.get(6).isEnabled());
		});
		Window popup = Swing.waitForWindow(w -> w instanceof LinkedPanel);
		Swing.onEdt(() -> {
			// the popup is the step panel, which reads the mode the tool panel set: with translate on, a new step
			// size is shown up to the hidden axis names
			TransformPanel step = Swing.all(popup, TransformPanel.class).get(0);
			Stops.assertStopsAt("TransformPanel.updateLabel", assertThrows(NullPointerException.class, () -> step.getSpinner().setValue(2.0)));
			List<JRadioButton> b = Swing.all(panel[0], JRadioButton.class);
			b.get(5).doClick();
			assertFalse(popup.isVisible(), "a second click ends the mode and hides its popup");
			// With translate ended, the same setter now runs without the exception asserted above.
			step.getSpinner().setValue(3.0);
			App.setSelectedShape(rotating);
			// The buttons re-read the selected shape only when this method is called.
			panel[0].updateTransformButtons();
			assertFalse(b.get(5).isEnabled(), "a shape that can only rotate disables translate");
			assertTrue(b.get(6).isEnabled());
			// With no selection, rotate is disabled as well.
			App.setSelectedShape(null);
			panel[0].updateTransformButtons();
			assertFalse(b.get(6).isEnabled());
			assertNull(App.getSelectedShape());
			frame[0].dispose();
		});
	}

	@Test
	void onATouchScreenThePanelWithoutButtonsStillTakesTheSecondOption() throws Exception {
		MainWindow host = new MainWindow();
		Swing.onEdt(() -> {
			// The flag is set inside the try, so the finally block turns it off even if an
			// assertion fails.
			Feature.TOUCH_SCREEN.setEnabled(true);
			try {
				TransformToolPanel panel = new TransformToolPanel(host, 0);
				assertTrue(Swing.all(panel, JRadioButton.class).isEmpty());
				// The option change still reaches the host even though the panel has no buttons.
				panel.applyOptionChange(true);
				assertTrue(host.isSecondOptionSelected());
			} finally {
				Feature.TOUCH_SCREEN.setEnabled(false);
			}
		});
	}
}
