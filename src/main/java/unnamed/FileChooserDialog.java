package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file chooser of the scan window, opening in a folder (the user's home where it is null). */
public class FileChooserDialog extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public FileChooserDialog(File directory) {
		super(directory);
	}
}
