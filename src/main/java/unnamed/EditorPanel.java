package unnamed;

import javax.swing.JPanel;

/** The panel of an item's editor. */
public class EditorPanel extends JPanel {

	private static final long serialVersionUID = 1L;
}
