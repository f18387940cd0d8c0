/*
 * Gives FileDialogResult's confirmation flag a second name: isApproved returns exactly what
 * isConfirmed returns.
 */
package unnamed;

import java.io.File;

/** What the user chose in a file dialog: whether the choice was approved, and the file (a {@link FileDialogResult}). */
public class ChooserResult extends FileDialogResult {

	public ChooserResult(boolean approved, File file) {
		super(approved, file);
	}

	public boolean isApproved() {
		return isConfirmed();
	}
}
