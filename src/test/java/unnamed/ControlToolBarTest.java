/*
 * Tests ControlToolBar inside a shown frame. Clicking its ten radio buttons changes the choices
 * applied on the AppContext, and its plain buttons run the actions registered by index. With an
 * item state set, a mode switch stops with a NullPointerException in updateState. A right press on
 * the status label opens a popup with one item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import geometry.Vector3;

class ControlToolBarTest {

	@Test
	void switchesViewModesRunsItsActionsAndOffersToCopyTheStatus() throws Exception {
		AppContext context = new AppContext();
		List<String> ran = new ArrayList<>();
		// Actions are registered by index. Action 1 records the selected flag it receives, so the
		// log shows both which action ran and its argument.
		context.setAction(1, selected -> ran.add("1:" + selected));
		context.setAction(7, selected -> ran.add("7"));
		Swing.onEdt(() -> {
			ControlToolBar bar = new ControlToolBar(context);
			JFrame frame = new JFrame();
			frame.add(bar.getToolBar());
			frame.pack();
			frame.setVisible(true);
			List<JRadioButton> radios = Swing.all(bar.getToolBar(), JRadioButton.class);
			assertEquals(10, radios.size());
			radios.get(1).doClick();
			assertArrayEquals(new int[] { 1, 2, 1 }, context.getAppliedChoices());
			radios.get(2).doClick();
			assertArrayEquals(new int[] { 2, 2, 2 }, context.getAppliedChoices());
			radios.get(4).doClick();
			Swing.buttons(bar.getToolBar()).get(0).doClick();
			// After clicks on radios 1, 2 and 4 and on the first plain button, only actions 1 and
			// 7 have run, in that order.
			assertEquals(List.of("1:false", "7"), ran);

			// with the shown item's state handed in, a mode switch checks its type and shows it, up to the hidden
			// file-name prefix of the status text
			context.setItemState(new ItemState(new Vector3(0, 1, 0), "mesh", "part.stl", (byte) 2, "3 faces"));
			Stops.assertStopsAt("ControlToolBar.updateState", assertThrows(NullPointerException.class, () -> radios.get(0).doClick()));
			// Although the click stops with an exception, the choices are already applied and
			// radio 0 is selected. The mode switch therefore happens before the status update.
			assertArrayEquals(new int[] { 1, 1, 2 }, context.getAppliedChoices());
			assertTrue(radios.get(0).isSelected() && !radios.get(1).isSelected() && radios.get(1).isEnabled());

			JLabel status = Swing.all(bar.getToolBar(), JLabel.class).get(0);
			// A right-button press flagged as a popup trigger asks the label for its context menu.
			status.dispatchEvent(new MouseEvent(status, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true,
					MouseEvent.BUTTON3));
			// The popup is looked up inside the frame's layered pane.
			JPopupMenu popup = (JPopupMenu) Swing.all(status.getRootPane().getLayeredPane(), JPopupMenu.class).stream().findFirst()
					.orElse(null);
			assertTrue(popup != null && popup.isVisible() && popup.getComponentCount() == 1);
			// The popup is hidden and the frame disposed, so no window stays open for later tests.
			popup.setVisible(false);
			frame.dispose();
		});
	}
}
