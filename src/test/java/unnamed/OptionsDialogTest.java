/*
 * Shows the same options dialog twice on the event thread and records each result. A queue holds
 * one scripted answer per showing: the first clicks the default button and the second sends a
 * window-closing event. The test checks that the second showing returns CANCEL even though the
 * first returned OK.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

	@Test
	void returnsOkForOkAndCancelWhenClosedAfterAnEarlierOk() throws Exception {
		int[] results = new int[2];
		SwingUtilities.invokeAndWait(() -> {
			OptionsDialog dialog = new OptionsDialog(null);
			Deque<Runnable> answers = new ArrayDeque<>();
			answers.add(() -> dialog.getRootPane().getDefaultButton().doClick());
			answers.add(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					// The answer is posted with invokeLater so it runs from the modal dialog's own
					// event loop after the dialog is up, while showRelativeTo is still blocked.
					SwingUtilities.invokeLater(answers.poll());
				}
			});
			assertTrue(dialog.isFirstRadioSelected());
			results[0] = dialog.showRelativeTo(null);
			// The dialog object is reused, so this result shows the second showing does not keep
			// the OK from the first.
			results[1] = dialog.showRelativeTo(null);
			dialog.dispose();
		});
		assertEquals(JOptionPane.OK_OPTION, results[0]);
		assertEquals(JOptionPane.CANCEL_OPTION, results[1]);
	}
}
