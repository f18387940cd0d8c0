/*
 * Two entry points for activation: a plain information message, or the licence dialog built on the
 * settings' app info. Both do nothing in a headless environment, where Swing dialogs cannot be
 * shown.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JOptionPane;

/** Asks the user to activate the program. */
public final class ActivationPrompt {

	private ActivationPrompt() {
	}

	/** Tells the user that the program runs only once its licence is activated and its edition chosen. */
	public static void show(Window owner) {
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(owner, Messages2.get("license.activate.prompt"),
					Messages2.get("license.activate.title"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Opens the licence dialog on the licence of the settings, so that the user can activate it. */
	public static void show(Window owner, Settings settings) {
		AppInfo info = settings.getAppInfo();
		// Without app info there is nothing to build the dialog host from.
		if (info == null || GraphicsEnvironment.isHeadless()) {
			return;
		}
		LicenseDialog dialog = new LicenseDialog(owner, new A0Host(info, info.getProductName()));
		dialog.setVisible(true);
	}
}
