/*
 * Extends JFileChooser with a starting folder, plus a static rule that picks that folder from the
 * last one used, the settings and the item type.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file chooser of the scan window, opening in a folder (the user's home where it is null). */
public class FileChooserDialog extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public FileChooserDialog(File directory) {
		super(directory);
	}

	/** The folder a chooser opens in: the last one where it still exists, else the settings' import folder, else the type's folder. */
	public static File resolveDirectory(File last, Settings settings, ItemType type) {
		if (last != null && last.isDirectory()) {
			return last;
		}
		// Null settings skip this step. Each candidate must exist as a directory, so a deleted
		// folder falls through to the next one, and when all three fail the result is null.
		File imports = settings == null ? null : settings.getImportPath().toFile();
		if (imports != null && imports.isDirectory()) {
			return imports;
		}
		return type == null || type.getDirectory() == null ? null : type.getDirectory().toFile();
	}
}
