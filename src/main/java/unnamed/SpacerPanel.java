/*
 * A panel with no content of its own; only its opacity is changed.
 */
package unnamed;

import javax.swing.JPanel;

/** An empty, see-through panel that takes up the free room of a layout. */
public class SpacerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SpacerPanel() {
		// Not opaque, so the parent's background shows through it.
		setOpaque(false);
	}
}
