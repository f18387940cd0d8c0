/*
 * Opens a new password dialog for each case, types text into it once it is shown, then closes it
 * with OK, Cancel or Escape. The test checks that OK returns at most the first eight characters
 * and that Cancel and Escape both return an empty string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PasswordDialogTest {

	/** Shows a new dialog, types the text once it is up, then lets the answer close it. */
	private static String prompt(String typed, Consumer<PasswordDialog> answer) throws Exception {
		// A one-element array carries the result out of the lambda, which cannot assign a local
		// variable.
		String[] result = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					// The text is set in one later event and the answer runs in another, so the
					// field already holds the text when the button or key acts.
					SwingUtilities.invokeLater(() -> {
						dialog.passwordField.setText(typed);
						SwingUtilities.invokeLater(() -> answer.accept(dialog));
					});
				}
			});
			// promptPassword blocks in the modal loop until the answer closes the dialog.
			result[0] = dialog.promptPassword();
		});
		return result[0];
	}

	@Test
	void okReturnsAtMostEightCharactersAndCancelOrEscapeReturnNothing() throws Exception {
		// Ten characters are typed and OK returns "01234567", the first eight.
		assertEquals("01234567", prompt("0123456789", dialog -> dialog.getRootPane().getDefaultButton().doClick()));

		assertEquals("", prompt("secret", dialog -> {
			JButton ok = dialog.getRootPane().getDefaultButton();
			((JButton) ok.getParent().getComponent(0)).doClick();
		}));

		// Escape is run through the root pane's key binding, not through a typed key event.
		assertEquals("", prompt("secret", dialog -> dialog.getRootPane()
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
				.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, null))));
	}
}
