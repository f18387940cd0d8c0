/*
 * A file chooser limited to folders, with a static helper that shows it once and returns the
 * picked folder as a Path.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** A chooser of folders, opening in a folder. */
public class FolderChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public FolderChooser(File folder) {
		super(folder);
		setFileSelectionMode(DIRECTORIES_ONLY);
	}

	/** Asks for a folder, starting in the given one; null where the user cancels. */
	public static java.nio.file.Path choose(String title, java.nio.file.Path start, java.awt.Component parent) {
		// A null start leaves the chooser in its default folder.
		FolderChooser chooser = new FolderChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		// A null button text keeps the look and feel's default. Any outcome but approve, such as
		// cancel, closing the dialog or an error, returns null.
		return chooser.showDialog(parent, null) == APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
	}
}
