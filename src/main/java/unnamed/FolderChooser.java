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
}
