/*
 * A plain JFileChooser subtype that adds no behaviour of its own.
 */
package unnamed;

import javax.swing.JFileChooser;

/** The file chooser of the path fields. */
public class PathFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;
}
