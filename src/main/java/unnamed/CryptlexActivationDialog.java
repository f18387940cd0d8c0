/*
 * Builds the licence activation dialog by reusing the support dialog unchanged and only giving it
 * its own title.
 */
package unnamed;

import javax.swing.JDialog;

/** The manual activation dialog for licences that the Cryptlex provider issues: the support dialog with its title. */
public class CryptlexActivationDialog extends SupportDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog owner, boolean isRegistered, String lvl, String extraInfo, AppInfo ai) {
		super(owner, isRegistered, lvl, extraInfo, ai);
		// Runs after the superclass constructor, so this localized title replaces any title the
		// support dialog set.
		setTitle(Messages2.get("license.cryptlex.title"));
	}
}
