/*
 * Shows the progress dialog on the event thread and checks that it has no window decorations and
 * that its content pane holds a showing, indeterminate progress bar.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProgressDialog2Test {

	@Test
	void showsABusyBarInAnUndecoratedDialog() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ProgressDialog2 dialog = new ProgressDialog2(null, false);
			dialog.setVisible(true);
			boolean busy = false;
			for (Component component : dialog.getContentPane().getComponents()) {
				// The results are ORed together, so one matching bar among the direct children is
				// enough.
				busy |= component instanceof JProgressBar bar && bar.isIndeterminate() && bar.isShowing();
			}
			assertTrue(dialog.isUndecorated());
			assertTrue(busy);
			dialog.dispose();
		});
	}
}
