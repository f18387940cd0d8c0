package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The program's file chooser. */
public class Cleaner extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public Cleaner() {
	}

	public Cleaner(File directory) {
		super(directory);
	}
}
