/*
 * A JFileChooser with only its two constructors, the second starting in the given folder.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The program's file chooser, opening in a given folder. */
public class Cleaner extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public Cleaner() {
		super();
	}

	public Cleaner(File folder) {
		super(folder);
	}
}
